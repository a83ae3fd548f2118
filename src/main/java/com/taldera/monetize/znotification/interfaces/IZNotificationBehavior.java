package com.taldera.monetize.znotification.interfaces;

import com.taldera.monetize.znotification.model.ZNotification;

/**
 * What the app does at each step of a notification: its alarm fired (received), then it expired
 * or, if allowed, was shown; a shown one is then clicked or dismissed.
 */
public interface IZNotificationBehavior {

	/**
	 * Whether the received notification may be shown.
	 */
	boolean canShowZNotification(ZNotification notification);

	void onZNotificationReceived(ZNotification notification);

	void onZNotificationShowed(ZNotification notification);

	void onZNotificationClicked(ZNotification notification);

	void onZNotificationDismissed(ZNotification notification);

	void onZNotificationExpired(ZNotification notification);
}
