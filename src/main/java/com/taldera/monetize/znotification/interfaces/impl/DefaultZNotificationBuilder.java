package com.taldera.monetize.znotification.interfaces.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.taldera.monetize.znotification.interfaces.IZNotificationBuilder;
import com.taldera.monetize.znotification.model.ZNotification;
import com.taldera.monetize.znotification.sync.ZNotificationSyncAdapter;

import java.io.File;

/**
 * Shows the notification's title and message with its small icon, and the icon the sync fetched
 * as large icon. It closes when tapped. From Android 8 it is posted on the library's channel,
 * named after the app.
 */
public class DefaultZNotificationBuilder implements IZNotificationBuilder {

	private static final String CHANNEL_ID = "znotification";

	@Override
	public Notification build(Context context, ZNotification notification) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
			context.getSystemService(NotificationManager.class).createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		File icon = ZNotificationSyncAdapter.getIconFile(context, notification);
		if (icon.exists()) {
			builder.setLargeIcon(BitmapFactory.decodeFile(icon.getPath()));
		}
		return builder.setSmallIcon(notification.getSmallIconId())
				.setContentTitle(notification.getTitle())
				.setContentText(notification.getMessage())
				.setAutoCancel(true)
				.build();
	}
}
