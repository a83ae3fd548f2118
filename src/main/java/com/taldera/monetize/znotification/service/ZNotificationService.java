/*
 * Stores notifications through a ZNotificationDAO and turns each stored one into an alarm that
 * broadcasts to ZNotificationReceiver. create and update fill in a default small icon from the
 * settings. scheduleZNotifications walks all stored notifications, and for each one
 * getZNotificationAlarmDate decides whether to arm an alarm at its time, fire it now, or cancel
 * and delete it as expired. Alarms are keyed by notification id through the PendingIntent request
 * code, so cancelling works by rebuilding the same intent. Settings and the alarm manager wrapper
 * are loaded lazily and cached on the instance, while the JSON helpers and the id lookup forward
 * to the DAO.
 */
package com.taldera.monetize.znotification.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.taldera.monetize.znotification.dao.ZNotificationDAO;
import com.taldera.monetize.znotification.log.ZNotificationLog;
import com.taldera.monetize.znotification.model.DataResult;
import com.taldera.monetize.znotification.model.ZNotification;
import com.taldera.monetize.znotification.model.ZNotificationSettings;
import com.taldera.monetize.znotification.receiver.ZNotificationReceiver;
import com.taldera.monetize.znotification.service.android.AlarmManagerService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * ZNotificationService is responsible for scheduling and canceling local notifications.
 * 
 *
 */
public class ZNotificationService extends CrudService<ZNotification> {

	/**
	 * Both fields stay null until first use and should be read through their lazy getters.
	 */
	private AlarmManagerService alarmManagerService;
	private ZNotificationSettings notificationSettings;

	public ZNotificationService(Context context) {
		super(new ZNotificationDAO(context));
	}

	@Override
	public DataResult<ZNotification> create(ZNotification znotification) {
		setSmallIconId(znotification);
		return super.create(znotification);
	}
	
	@Override
	public DataResult<ZNotification> update(ZNotification znotification) {
		setSmallIconId(znotification);
		return super.update(znotification);
	}
	
	protected void setSmallIconId(ZNotification znotification) {
		// An icon id of null or 0 counts as unset; with no stored settings the notification is
		// left unchanged.
		if ((znotification.getSmallIconId() == null || znotification.getSmallIconId() == 0) && getZNotificationSettings() != null) {
			znotification.setSmallIconId(getZNotificationSettings().getSmallIconId());
		}
	}
	
	public void scheduleZNotifications() {
		ZNotificationLog.v("ZNotificationService.scheduleZNotifications");
		// An error result is only logged, and in that case nothing is scheduled or cancelled.
		DataResult<ZNotification> result = retrieveAll();
		if (result.isNotOk()) {
			ZNotificationLog.e("ZNotificationService.scheduleZNotifications: " + result.getMessage());
		} else {
			for (ZNotification znotification : result.getQueryResult()) {
				scheduleZNotificationAlarm(znotification);
			}
		}
	}
	
	public void scheduleZNotificationAlarm(ZNotification znotification) {
		ZNotificationLog.v("ZNotificationService.scheduleZNotificationAlarm(ZNotification)");
		Calendar calendar = Calendar.getInstance();
		Date alarmDate = getZNotificationAlarmDate(znotification, calendar);
		if (alarmDate == null) {
			ZNotificationLog.v("ZNotificationService.scheduleZNotificationAlarm(ZNotification) - alarmDate: " + alarmDate);
			// A notification whose time and tolerance have both passed is removed instead of
			// scheduled.
			cancelAndDeleteZNotification(znotification);
		} else {
			PendingIntent pendingIntent = getPendingIntent(znotification);
			getAlarmManagerService().set(alarmDate.getTime(), pendingIntent);
		}
	}
	
	/**
	 * Takes the calendar as "now". A future dateTime is used as is, and a past dateTime with no
	 * tolerance fires now. A tolerance still in the future fires now, and so does a notification
	 * with neither field. Anything else gives null, meaning expired. Example: with dateTime 10:00
	 * and tolerance 12:00, now 11:00 gives 11:00, while now 13:00 gives null.
	 */
	protected Date getZNotificationAlarmDate(ZNotification znotification, Calendar calendar) {
		// has dateTime
		if (znotification.getDateTime() != null) {
			Calendar dateTimeCalendar = Calendar.getInstance();
			dateTimeCalendar.setTime(znotification.getDateTime());
			// dateTime is in the future
			if (dateTimeCalendar.after(calendar)) {
				return dateTimeCalendar.getTime();
			} else if (znotification.getDateTimeTolerance() == null) {
				// there is no dateTimeTolerance, so fire the notification immediately
				return calendar.getTime(); 
			}
		}
		
		if (znotification.getDateTimeTolerance() != null) {
			Calendar dateTimeToleranceCalendar = Calendar.getInstance();
			dateTimeToleranceCalendar.setTime(znotification.getDateTimeTolerance());
			if (dateTimeToleranceCalendar.after(calendar)) {
				return calendar.getTime();
			}
		}
		
		// if not have dateTime or dateTimeTolerance, so fire the notification immediately
		if (znotification.getDateTime() == null && znotification.getDateTimeTolerance() == null) {
			return calendar.getTime();
		}
		return null;
	}
	
	public void cancelAndDeleteAllZNotifications() {
		DataResult<ZNotification> result = retrieveAll();
		if (result.isOkAndNotEmpty()) {
			for (ZNotification znotification : result.getQueryResult()) {
				cancelAndDeleteZNotification(znotification);
			}
		}
	}
	
	public void cancelAndDeleteZNotification(ZNotification znotification) {
		ZNotificationLog.v("ZNotificationService.cancelAndDeleteZNotification(ZNotification)");
		cancelZNotificationAlarm(znotification);
		// The alarm is cancelled before the record is deleted, using the id carried on the
		// notification object to rebuild the PendingIntent.
		delete(znotification);
	}
	
	protected void cancelZNotificationAlarm(ZNotification znotification) {
		PendingIntent pendingIntent = getPendingIntent(znotification);
		getAlarmManagerService().cancel(pendingIntent);
	}

	protected PendingIntent getPendingIntent(ZNotification znotification) {
		// The notification id is the request code, so each notification gets its own PendingIntent
		// and cancel finds the one set earlier. FLAG_CANCEL_CURRENT drops any existing one first,
		// so rescheduling replaces the alarm rather than adding a second one.
		return PendingIntent.getBroadcast(getContext(),
				znotification.getId(), getZNotificationReceiverIntent(znotification, getZNotificationSettings()), PendingIntent.FLAG_CANCEL_CURRENT);
	}
	
	protected Intent getZNotificationReceiverIntent(ZNotification znotification, ZNotificationSettings settings) {
		Intent intent = new Intent(getContext(), ZNotificationReceiver.class);
		intent.setAction("com.taldera.monetize.znotification.receiver.ZNOTIFICATION_RECEIVER");
		// Action and type take part in Intent.filterEquals, so they must stay the same for a
		// cancel to match the scheduled alarm.
		intent.setType(settings.getPackageName());
		// Extras are not part of PendingIntent matching; the request code is what tells
		// notifications apart.
		intent.putExtra("notificationId", znotification.getId());
		return intent;
	}
	
	public DataResult<ZNotification> retrieveById(Integer id) {
		return ((ZNotificationDAO) getDAO()).retrieveById(id);
	}
	
	public List<ZNotification> parseListFromJson(String json) {
		return ((ZNotificationDAO) getDAO()).parseListFromJson(json);
	}

	public ZNotification parseFromJson(String json) {
		return ((ZNotificationDAO) getDAO()).parseFromJson(json);
	}
	
	public String parseToJson(ZNotification znotification) {
		return ((ZNotificationDAO) getDAO()).parseToJson(znotification);
	}
	
	public Long getMaxNotificationOffset(List<ZNotification> notifications) {
		// Starts at 0, so an empty list, or one with only null or non-positive offsets, returns 0.
		Long offset = 0l;
		for (ZNotification notification : notifications) {
			if (notification.getOffset() != null && notification.getOffset() > offset) {
				offset = notification.getOffset();
			}
		}
		return offset;
	}
	
	public ZNotification retrieveByExternalId(String externalId) {
		ZNotification resultNotification = null;
		if (externalId != null) {
			DataResult<ZNotification> dataResult = retrieveAll();
			// Scans every stored notification in turn; the first match wins, and no match or a
			// null externalId returns null.
			for (ZNotification zNotification : dataResult.getQueryResult()) {
				if (externalId.equals(zNotification.getExternalId())) {
					resultNotification = zNotification;
					break;
				}
			}
		}
		return resultNotification;
	}
	
	public boolean isZNotificationExpired(ZNotification znotification) {
		Calendar calendar = Calendar.getInstance();
		Date alarmDate = getZNotificationAlarmDate(znotification, calendar);
		// Expired means getZNotificationAlarmDate found neither a usable time nor an open
		// tolerance.
		if (alarmDate == null) {
			return true;
		}
		return false;
	}
	
	protected ZNotificationSettings getZNotificationSettings() {
		// Only a found record is cached, so with no stored settings the lookup repeats on every
		// call.
		if (notificationSettings == null) {
			ZNotificationSettingsService settingsService = new ZNotificationSettingsService(getContext());
			DataResult<ZNotificationSettings> result = settingsService.retrieveAll();
			if (result.isOkAndNotEmpty()) {
				notificationSettings = result.getQueryResult().get(0);
			}
		}
		return notificationSettings;
	}
	
	protected AlarmManagerService getAlarmManagerService() {
		if (alarmManagerService == null) {
			alarmManagerService = new AlarmManagerService(getContext());
		}
		return alarmManagerService;
	}

}
