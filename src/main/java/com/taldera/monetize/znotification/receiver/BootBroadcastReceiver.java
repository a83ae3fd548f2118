/*
 * Handles a received broadcast by loading the first stored notification settings record. Only if
 * one exists does it make sure the sync account is there with periodic sync scheduled, and then
 * re-arm an alarm for every stored notification. With no settings it only logs. Each helper builds
 * its own service from the given context, so nothing is kept between broadcasts.
 */
package com.taldera.monetize.znotification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldera.monetize.znotification.account.exception.AccountNotFoundException;
import com.taldera.monetize.znotification.log.ZNotificationLog;
import com.taldera.monetize.znotification.model.DataResult;
import com.taldera.monetize.znotification.model.ZNotificationSettings;
import com.taldera.monetize.znotification.service.AccountService;
import com.taldera.monetize.znotification.service.ZNotificationService;
import com.taldera.monetize.znotification.service.ZNotificationSettingsService;

/**
 * BootBroadcastReceiver is a {@link BroadcastReceiver} to be configured into the application manifest.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Sync must not start without settings, because AccountService rejects a null settings
		// object with IllegalArgumentException.
		ZNotificationSettings settings = getZNotificationSettings(context);
		if (settings == null) {
			ZNotificationLog.v("BootBroadcastReceiver.onReceive(Context, Intent): " + "settings: " + settings);
		} else {
			startAccountPeriodicSync(context, settings);
			// Runs even when the account could not be found or created, because
			// startAccountPeriodicSync catches and logs that failure itself.
			scheduleZNotifications(context);
		}
	}

	protected void scheduleZNotifications(Context context) {
		ZNotificationService notificationService = new ZNotificationService(context);
		notificationService.scheduleZNotifications();
	}

	protected void startAccountPeriodicSync(Context context, ZNotificationSettings settings) {
		try {
			AccountService accountService = new AccountService(context, settings);
			accountService.sync();
		} catch (AccountNotFoundException e) {
			// Logged rather than rethrown so that onReceive still goes on to schedule the
			// notifications.
			ZNotificationLog.e("BootBroadcastReceiver.startAccountPeriodicSync", e);
		}
	}

	protected ZNotificationSettings getZNotificationSettings(Context context) {
		ZNotificationSettingsService settingsService = new ZNotificationSettingsService(context);
		DataResult<ZNotificationSettings> result = settingsService.retrieveAll();
		ZNotificationSettings settings = null;
		// Only the first record is used; an error result or an empty list leaves settings null.
		if (result.isOkAndNotEmpty()) {
			settings = result.getQueryResult().get(0);
		}
		return settings;
	}
	
}
