/*
 * Collects device, network, locale and app-version facts into a DeviceInventory, saves it through
 * DeviceInventoryService and returns it. The constructor looks up the window and telephony
 * services and reads the display metrics once; retrieveDeviceInventory combines those with static
 * Build fields. The push id comes from getRegistrationId, which reads SharedPreferencesUtil and
 * may start GoogleCloudMessagingUtil registration in the background. An inventory built before
 * that registration finishes therefore carries an empty push id. getAppUniqueId and isOn3gNetwork
 * are separate queries that use only the context.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.DeviceInventory;
import br.com.taldera.monetize.whitelabel.sdk.models.DeviceSpec;
import br.com.taldera.monetize.whitelabel.sdk.services.DeviceInventoryService;

import java.util.ArrayList;
import java.util.Locale;

public class DeviceManager {

	private static final String APP_VERSION_DEFAULT_VALUE = "1.0";

	private Context context;

	private WindowManager windowManager;

	private DisplayMetrics displayMetrics;

	private TelephonyManager telephonyManager;

	/**
	 * The display metrics are filled once here, so the width and height reported later are those
	 * of the display when this object was built.
	 */
	public DeviceManager(Context context) {
		this.context = context;
		this.windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		this.displayMetrics = new DisplayMetrics();
		this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
		this.telephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public DeviceInventory retrieveDeviceInventory() {
		DeviceInventory deviceInventory = new DeviceInventory();
		deviceInventory.setMcc(retrieveMcc());
		deviceInventory.setMnc(retrieveMnc());
		deviceInventory.setAppVersion(retrieveAppVersion());
		deviceInventory.setOs("ANDROID");
		deviceInventory.setPlatform("ANDROID");
		deviceInventory.setOsVersion(retrieveOSVersion());
		deviceInventory.setModel(retrieveDeviceModel());
		deviceInventory.setVendor(retrieveDeviceVendor());
		deviceInventory.setIdentifierType(1);
		// This may return "" and start background registration, in which case the inventory is
		// built and saved with an empty push id.
		deviceInventory.setPushId(getRegistrationId());

		// Language and country are joined with an underscore, so "pt" and "BR" give "pt_BR". With
		// no country, only the language is sent.
		String locale = Locale.getDefault().getLanguage();

		if (!TextUtils.isEmpty(Locale.getDefault().getCountry())) {
			locale = locale + "_" + Locale.getDefault().getCountry();
		}

		deviceInventory.setLanguage(locale);

		// The serial is used above Froyo when it is known. Otherwise ANDROID_ID is used, and
		// Installation.id if that is empty. The identifier type set above stays 1 whichever source
		// is chosen.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO
				&& !Build.SERIAL.contentEquals(Build.UNKNOWN)) {
			deviceInventory.setIdentifier(Build.SERIAL);
		} else {
			String id = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);

			if (TextUtils.isEmpty(id)) {
				id = Installation.id(this.context);
			}

			deviceInventory.setIdentifier(id);
		}

		ArrayList<DeviceSpec> deviceSpecs = new ArrayList<DeviceSpec>();

		deviceSpecs.add(retrieveDisplayWidth());
		deviceSpecs.add(retrieveDisplayHeight());

		deviceInventory.setDeviceSpecs(deviceSpecs);

		DeviceInventoryService inventoryService = new DeviceInventoryService();

		// Saving is part of retrieving: every call persists the newly built inventory before
		// returning it.
		inventoryService.save(deviceInventory);

		return deviceInventory;
	}

	private String retrieveAppVersion() {
		// Falls back to "1.0" when the package lookup fails.
		String versionName = APP_VERSION_DEFAULT_VALUE;
		try {
			versionName = this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("Could not get package name: " + e, e);
		}
		return versionName;
	}

	private String retrieveDeviceModel() {
		return Build.MODEL;
	}

	private String retrieveDeviceVendor() {
		return Build.MANUFACTURER;
	}

	private String retrieveMcc() {
		// getNetworkOperator gives the MCC followed by the MNC, as in "72405". The first three
		// characters are taken as the MCC and the rest, "05", as the MNC. With no operator, fixed
		// fallback values are sent instead.
		String networkOperator = this.telephonyManager.getNetworkOperator();
		return TextUtils.isEmpty(networkOperator) ? "012" : networkOperator.substring(0, 3);
	}

	private String retrieveMnc() {
		String networkOperator = this.telephonyManager.getNetworkOperator();
		return TextUtils.isEmpty(networkOperator) ? "1234" : networkOperator.substring(3);
	}

	private String retrieveOSVersion() {
		return Build.VERSION.RELEASE;
	}

	private DeviceSpec retrieveDisplayWidth() {
		int width = this.displayMetrics.widthPixels;

		DeviceSpec deviceSpec = new DeviceSpec();
		deviceSpec.setName("width");
		deviceSpec.setValue(String.valueOf(width));

		return deviceSpec;
	}

	private DeviceSpec retrieveDisplayHeight() {
		int height = this.displayMetrics.heightPixels;

		DeviceSpec deviceSpec = new DeviceSpec();
		deviceSpec.setName("height");
		deviceSpec.setValue(String.valueOf(height));

		return deviceSpec;
	}

	/**
	 * Returns "" when no id is stored, and starts background registration if a sender id is
	 * configured. It does the same when the id was stored under a different app version code.
	 */
	public String getRegistrationId() {
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
				this.context);
		String registrationId = sharedPreferencesUtil.getRegistrationId();
		if (TextUtils.isEmpty(registrationId)) {
			Logger.i("Registration id not found.");

			if( !TextUtils.isEmpty(SdkManager.getGoogleCloudMessagingSenderId()) ) {

				GoogleCloudMessagingUtil googleCloudMessagingUtil = new GoogleCloudMessagingUtil(this.context);
				googleCloudMessagingUtil.getRegistrationIdInBackground();
			}
			return "";
		}
		// GoogleCloudMessagingUtil stores this code together with the id. Comparing it here makes
		// an app update force a new registration.
		int registeredVersion = sharedPreferencesUtil.getAppVersionCode();
		int currentVersion = getAppVersionCode();
		if (registeredVersion != currentVersion) {
			Logger.i("App version changed.");
			if (!TextUtils.isEmpty(SdkManager.getGoogleCloudMessagingSenderId())) {
				new GoogleCloudMessagingUtil(this.context).getRegistrationIdInBackground();
			}
			return "";
		}
		return registrationId;
	}

	public int getAppVersionCode() {
		int versionCode = 0;
		try {
			versionCode = this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("Could not get package name: " + e, e);
		}
		return versionCode;
	}

	/**
	 * Tries each source in order, moving on only when the previous one gave an empty value:
	 * telephony device id, Wi-Fi MAC address, Build.SERIAL, then ANDROID_ID. Any exception from
	 * the telephony lookup is swallowed so the Wi-Fi step still runs. The last value is returned
	 * as is, even if it is empty or null.
	 */
	public String getAppUniqueId() {
		String deviceId = null;

		try {
			final TelephonyManager telephony = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephony.getDeviceId();
		} catch (Exception e) {
			Logger.v("Some devices doesn't support 3g.");
		}

		if (TextUtils.isEmpty(deviceId)) {
			final WifiManager wifiMan = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
			final WifiInfo wifiInf = wifiMan.getConnectionInfo();
			deviceId = wifiInf.getMacAddress();
		}

		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Build.SERIAL;
		}

		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * True when the mobile network of any type is connected or connecting. getNetworkInfo gives
	 * null on devices without mobile data; the resulting NullPointerException is caught and false
	 * is returned.
	 */
	public boolean isOn3gNetwork() {
		boolean on3g = false;
		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			on3g = mobileNetworkInfo.isConnectedOrConnecting();
		} catch (NullPointerException e) {
			Logger.v("Some devices doesn't support 3g.");
		}
		return on3g;
	}
}
