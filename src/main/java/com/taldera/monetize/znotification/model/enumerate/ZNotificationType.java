package com.taldera.monetize.znotification.model.enumerate;

/**
 * What a tap on a notification does, as its "type" gives it. Each value is the constant's name.
 */
public enum ZNotificationType {

	OPEN_APP,
	OPEN_LINK;

	/**
	 * Returns null for a value no constant has, and for null.
	 */
	public static ZNotificationType getTypeByValue(String value) {
		for (ZNotificationType type : values()) {
			if (type.name().equals(value)) {
				return type;
			}
		}
		return null;
	}
}
