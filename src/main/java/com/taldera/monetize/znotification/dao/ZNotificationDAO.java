package com.taldera.monetize.znotification.dao;

import android.content.Context;

import com.taldera.monetize.znotification.log.ZNotificationLog;
import com.taldera.monetize.znotification.model.ZNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the notifications, and reads and writes their JSON: the server's list, and the one that
 * a shown notification's tap and dismissal intents carry.
 */
public class ZNotificationDAO extends BaseDAO<ZNotification> {

	public ZNotificationDAO(Context context) {
		super(context, ZNotification.class, TABLE_ZNOTIFICATION);
	}

	/**
	 * Reads a JSON array; an empty list when the text is null or no such array.
	 */
	public List<ZNotification> parseListFromJson(String json) {
		try {
			return getMapper().readValue(json, getMapper().getTypeFactory().constructCollectionType(List.class, ZNotification.class));
		} catch (Exception e) {
			ZNotificationLog.e("ZNotificationDAO.parseListFromJson", e);
			return new ArrayList<ZNotification>();
		}
	}

	/**
	 * Returns null when the text is null or no notification.
	 */
	public ZNotification parseFromJson(String json) {
		try {
			return getMapper().readValue(json, ZNotification.class);
		} catch (Exception e) {
			ZNotificationLog.e("ZNotificationDAO.parseFromJson", e);
			return null;
		}
	}

	public String parseToJson(ZNotification znotification) {
		try {
			return getMapper().writeValueAsString(znotification);
		} catch (Exception e) {
			ZNotificationLog.e("ZNotificationDAO.parseToJson", e);
			return null;
		}
	}
}
