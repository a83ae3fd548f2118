/*
 * Supplies the behavior that every step of a notification goes through when the settings name no
 * other factory. Each call to get returns a new, stateless behavior. That behavior allows every
 * notification to be shown and writes each step to the verbose log, using ZNotification's toString
 * of id, externalId, type and profile.
 */
package com.taldera.monetize.znotification.interfaces.impl;

import android.content.Context;

import com.taldera.monetize.znotification.interfaces.IZNotificationBehavior;
import com.taldera.monetize.znotification.interfaces.IZNotificationBehaviorFactory;
import com.taldera.monetize.znotification.log.ZNotificationLog;
import com.taldera.monetize.znotification.model.ZNotification;

/**
 * The factory used until the app registers its own: every notification is shown, and each step
 * is only logged.
 */
public class DefaultZNotificationBehaviorFactory implements IZNotificationBehaviorFactory {

	@Override
	public IZNotificationBehavior get(Context context, ZNotification notification) {
		// Nothing is kept between calls, so one instance per receiver step is enough.
		return new IZNotificationBehavior() {
			@Override
			public boolean canShowZNotification(ZNotification notification) {
				// With true, ZNotificationReceiver.receive builds and posts every notification
				// that has not expired.
				return true;
			}

			@Override
			public void onZNotificationReceived(ZNotification notification) {
				ZNotificationLog.v("received: " + notification);
			}

			@Override
			public void onZNotificationShowed(ZNotification notification) {
				ZNotificationLog.v("showed: " + notification);
			}

			@Override
			public void onZNotificationClicked(ZNotification notification) {
				ZNotificationLog.v("clicked: " + notification);
			}

			@Override
			public void onZNotificationDismissed(ZNotification notification) {
				ZNotificationLog.v("dismissed: " + notification);
			}

			@Override
			public void onZNotificationExpired(ZNotification notification) {
				ZNotificationLog.v("expired: " + notification);
			}
		};
	}
}
