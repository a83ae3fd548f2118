package com.taldera.monetize.znotification.model.enumerate;

/**
 * Whom a notification is for, as its "profile" gives it. Each value is the constant's name; the
 * app's behavior decides what each one means for the account.
 */
public enum ZNotificationProfile {

	ALL,
	NOT_SUBSCRIBED,
	SUBSCRIBED,
	SUBSCRIBED_NO_CREDITS,
	SUBSCRIBED_FREE_PERIOD,
	UNSUBSCRIBED;

	/**
	 * Returns null for a value no constant has, and for null.
	 */
	public static ZNotificationProfile getTypeByValue(String value) {
		for (ZNotificationProfile profile : values()) {
			if (profile.name().equals(value)) {
				return profile;
			}
		}
		return null;
	}
}
