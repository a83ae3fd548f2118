package com.taldera.monetize.znotification.interfaces;

import android.content.Context;

import com.taldera.monetize.znotification.model.ZNotification;

/**
 * Gives the behavior for a notification. Registered by class: implementations keep a public
 * no-argument constructor.
 */
public interface IZNotificationBehaviorFactory {

	IZNotificationBehavior get(Context context, ZNotification notification);
}
