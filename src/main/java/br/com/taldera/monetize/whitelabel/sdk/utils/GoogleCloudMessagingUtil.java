/*
 * Registers with Google Cloud Messaging on an AsyncTask, but only when Play Services are available
 * and SdkManager has a sender id. On success it writes the current app version code and then the
 * id, which DeviceManager.getRegistrationId reads back.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Requests a push registration id and stores it, with the app version code it was registered
 * under, through SharedPreferencesUtil.
 */
public class GoogleCloudMessagingUtil {

	private final Context context;

	public GoogleCloudMessagingUtil(final Context context) {
		this.context = context;
	}

	public void getRegistrationIdInBackground() {

		if (!checkPlayServices()) {
			Logger.i("GooglePlayServices unavailable!");
		} else if( !TextUtils.isEmpty(SdkManager.getGoogleCloudMessagingSenderId()) ) {

			// On IOException nothing is stored, so getRegistrationId keeps returning "" and starts
			// another attempt on its next call.
			new AsyncTask<Object, Void, String>() {

				@Override
				protected String doInBackground(Object... params) {
					String msg = "";
					try {
						GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
						String regid = gcm.register(SdkManager.getGoogleCloudMessagingSenderId());
						msg = "Device registered, registration ID=" + regid;

						SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(context);
						preferencesUtil.setAppVersionCode(new DeviceManager(context).getAppVersionCode());
						preferencesUtil.setRegistrationId(regid);
					} catch (IOException ex) {
						msg = "Error: " + ex.getMessage();
					}
					return msg;
				}

				@Override
				protected void onPostExecute(String msg) {
					// Runs on the main thread after doInBackground and only logs the outcome
					// message.
					Logger.i(msg);
				}

            }.execute(null, null, null);
		}
	}

	private boolean checkPlayServices() {
		// Check device for Play Services APK. If check succeeds, proceed with
		// GCM registration.
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}
}
