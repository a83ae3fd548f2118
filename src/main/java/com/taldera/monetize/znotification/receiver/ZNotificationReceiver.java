package com.taldera.monetize.znotification.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldera.monetize.znotification.interfaces.IZNotificationBehavior;
import com.taldera.monetize.znotification.log.ZNotificationLog;
import com.taldera.monetize.znotification.model.DataResult;
import com.taldera.monetize.znotification.model.ZNotification;
import com.taldera.monetize.znotification.model.ZNotificationSettings;
import com.taldera.monetize.znotification.service.ZNotificationService;
import com.taldera.monetize.znotification.service.ZNotificationSettingsService;
import com.taldera.monetize.znotification.sync.ZNotificationSyncAdapter;
import com.taldera.monetize.znotification.util.ClassUtil;

/**
 * Receives a notification's alarm (ZNotificationService sets it), and the tap and dismissal of
 * the notification it showed. Each step goes to the behavior that the registered factory gives; a
 * tap first opens the app (the launch intent of the settings' package).
 * To be declared in the application manifest, unexported: every intent names it.
 */
public class ZNotificationReceiver extends BroadcastReceiver {

	/** A tap on the shown notification; its intent holds the notification's JSON. */
	private static final String ACTION_ZNOTIFICATION_CLICKED = "com.taldera.monetize.znotification.receiver.ZNOTIFICATION_CLICKED";
	/** The dismissal of the shown notification; its intent holds the notification's JSON. */
	private static final String ACTION_ZNOTIFICATION_DISMISSED = "com.taldera.monetize.znotification.receiver.ZNOTIFICATION_DISMISSED";
	/** Of the alarm's intent (action ...ZNOTIFICATION_RECEIVER): the stored notification's id. */
	private static final String EXTRA_NOTIFICATION_ID = "notificationId";
	private static final String EXTRA_NOTIFICATION = "notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		DataResult<ZNotificationSettings> settingsResult = new ZNotificationSettingsService(context).retrieveAll();
		if (!settingsResult.isOkAndNotEmpty()) {
			ZNotificationLog.v("ZNotificationReceiver.onReceive: no settings, " + intent.getAction() + " dropped");
			return;
		}
		ZNotificationSettings settings = settingsResult.getQueryResult().get(0);
		ZNotificationService service = new ZNotificationService(context);
		if (ACTION_ZNOTIFICATION_CLICKED.equals(intent.getAction())) {
			ZNotification znotification = service.parseFromJson(intent.getStringExtra(EXTRA_NOTIFICATION));
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(settings.getPackageName()));
			getBehavior(context, settings, znotification).onZNotificationClicked(znotification);
		} else if (ACTION_ZNOTIFICATION_DISMISSED.equals(intent.getAction())) {
			ZNotification znotification = service.parseFromJson(intent.getStringExtra(EXTRA_NOTIFICATION));
			getBehavior(context, settings, znotification).onZNotificationDismissed(znotification);
		} else {
			DataResult<ZNotification> result = service.retrieveById(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
			if (result.isOkAndNotEmpty()) {
				receive(context, settings, service, result.getQueryResult().get(0));
			} else {
				ZNotificationLog.v("ZNotificationReceiver.onReceive: no notification " + intent.getExtras());
			}
		}
	}

	/**
	 * Shows the notification unless it expired or the behavior hides it, then deletes it: it has
	 * been delivered, and a later boot must not fire it again.
	 */
	protected void receive(Context context, ZNotificationSettings settings, ZNotificationService service, ZNotification znotification) {
		IZNotificationBehavior behavior = getBehavior(context, settings, znotification);
		behavior.onZNotificationReceived(znotification);
		if (service.isZNotificationExpired(znotification)) {
			behavior.onZNotificationExpired(znotification);
		} else if (behavior.canShowZNotification(znotification)) {
			Notification notification = ClassUtil.newInstance(settings.getZNotificationBuilderClass()).build(context, znotification);
			notification.contentIntent = getPendingIntent(context, service, znotification, ACTION_ZNOTIFICATION_CLICKED);
			notification.deleteIntent = getPendingIntent(context, service, znotification, ACTION_ZNOTIFICATION_DISMISSED);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(znotification.getId(), notification);
			behavior.onZNotificationShowed(znotification);
		}
		service.cancelAndDeleteZNotification(znotification);
		ZNotificationSyncAdapter.getIconFile(context, znotification).delete();
	}

	protected IZNotificationBehavior getBehavior(Context context, ZNotificationSettings settings, ZNotification znotification) {
		return ClassUtil.newInstance(settings.getZNotificationBehaviorFactoryClass()).get(context, znotification);
	}

	/**
	 * A broadcast back to this receiver with the notification, which is no longer stored once
	 * shown. The action tells the tap from the dismissal.
	 */
	protected PendingIntent getPendingIntent(Context context, ZNotificationService service, ZNotification znotification, String action) {
		Intent intent = new Intent(context, ZNotificationReceiver.class);
		intent.setAction(action);
		intent.putExtra(EXTRA_NOTIFICATION, service.parseToJson(znotification));
		return PendingIntent.getBroadcast(context, znotification.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
