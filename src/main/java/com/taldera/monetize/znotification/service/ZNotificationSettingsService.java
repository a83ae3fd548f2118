package com.taldera.monetize.znotification.service;

import android.content.Context;

import com.taldera.monetize.znotification.dao.BaseDAO;
import com.taldera.monetize.znotification.model.ZNotificationSettings;

/**
 * Stores the notification settings: one record, which every reader takes as the first.
 */
public class ZNotificationSettingsService extends CrudService<ZNotificationSettings> {

	public ZNotificationSettingsService(Context context) {
		super(new BaseDAO<ZNotificationSettings>(context, ZNotificationSettings.class, BaseDAO.TABLE_SETTINGS));
	}
}
