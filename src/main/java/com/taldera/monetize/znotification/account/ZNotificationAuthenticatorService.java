package com.taldera.monetize.znotification.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the authenticator to the platform's account manager. To be declared in the application
 * manifest with the android.accounts.AccountAuthenticator action and its xml meta-data.
 */
public class ZNotificationAuthenticatorService extends Service {

	private ZNotificationAuthenticator authenticator;

	@Override
	public void onCreate() {
		super.onCreate();
		authenticator = new ZNotificationAuthenticator(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return authenticator.getIBinder();
	}
}
