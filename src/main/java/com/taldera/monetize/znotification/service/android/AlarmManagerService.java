package com.taldera.monetize.znotification.service.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Sets and cancels the notifications' alarms on the AlarmManager.
 */
public class AlarmManagerService {

	private final AlarmManager alarmManager;

	public AlarmManagerService(Context context) {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Wakes the device at the wall-clock time given in epoch milliseconds. Since API 19 the
	 * platform may deliver it a little later, which the notifications' tolerance allows.
	 */
	public void set(long triggerAtMillis, PendingIntent operation) {
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
	}

	public void cancel(PendingIntent operation) {
		alarmManager.cancel(operation);
	}
}
