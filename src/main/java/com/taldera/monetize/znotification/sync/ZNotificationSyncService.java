package com.taldera.monetize.znotification.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the notifications' sync adapter to the platform's sync manager. To be declared in the
 * application manifest with the android.content.SyncAdapter action and its xml meta-data.
 */
public class ZNotificationSyncService extends Service {

	private ZNotificationSyncAdapter syncAdapter;

	@Override
	public void onCreate() {
		super.onCreate();
		syncAdapter = new ZNotificationSyncAdapter(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}
}
