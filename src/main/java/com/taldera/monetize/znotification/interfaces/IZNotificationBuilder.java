package com.taldera.monetize.znotification.interfaces;

import android.app.Notification;
import android.content.Context;

import com.taldera.monetize.znotification.model.ZNotification;

/**
 * Builds what is shown for a notification. The library then sets its content and delete intents,
 * so that taps and dismissals come back to it. Registered by class: implementations keep a
 * public no-argument constructor.
 */
public interface IZNotificationBuilder {

	Notification build(Context context, ZNotification notification);
}
