package com.taldera.monetize.znotification.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.text.TextUtils;

import com.taldera.monetize.znotification.interfaces.IZNotificationResourcesSync;
import com.taldera.monetize.znotification.log.ZNotificationLog;
import com.taldera.monetize.znotification.model.DataResult;
import com.taldera.monetize.znotification.model.ZNotification;
import com.taldera.monetize.znotification.model.ZNotificationSettings;
import com.taldera.monetize.znotification.service.ZNotificationService;
import com.taldera.monetize.znotification.service.ZNotificationSettingsService;
import com.taldera.monetize.znotification.util.ClassUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * One sync of the notifications: fetches those after the stored offset through the registered
 * IZNotificationSync, stores the new and changed ones, fetches the icons they name, sets their
 * alarms and stores the new offset.
 */
public class ZNotificationSyncAdapter extends AbstractThreadedSyncAdapter {

	public ZNotificationSyncAdapter(Context context) {
		super(context, true);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
		ZNotificationSettingsService settingsService = new ZNotificationSettingsService(getContext());
		DataResult<ZNotificationSettings> settingsResult = settingsService.retrieveAll();
		if (!settingsResult.isOkAndNotEmpty()) {
			ZNotificationLog.v("ZNotificationSyncAdapter.onPerformSync: no settings");
			return;
		}
		ZNotificationSettings settings = settingsResult.getQueryResult().get(0);
		ZNotificationService service = new ZNotificationService(getContext());

		List<ZNotification> notifications;
		try {
			notifications = service.parseListFromJson(
					ClassUtil.newInstance(settings.getZNotificationSyncClass()).sync(getContext(), settings.getOffset()));
		} catch (IOException e) {
			ZNotificationLog.e("ZNotificationSyncAdapter.onPerformSync", e);
			syncResult.stats.numIoExceptions++;
			return;
		}

		for (ZNotification notification : notifications) {
			ZNotification stored = service.retrieveByExternalId(notification.getExternalId());
			DataResult<ZNotification> saved;
			if (stored == null) {
				saved = service.create(notification);
			} else {
				notification.setId(stored.getId());
				saved = service.update(notification);
			}
			if (saved.isNotOk()) {
				ZNotificationLog.e("ZNotificationSyncAdapter.onPerformSync: " + saved.getMessage());
				continue;
			}
			fetchIcon(settings, notification);
			// Sets the alarm, or deletes the notification when it has expired.
			service.scheduleZNotificationAlarm(notification);
		}

		Long offset = service.getMaxNotificationOffset(notifications);
		if (offset > settings.getOffset()) {
			settings.setOffset(offset);
			settingsService.createOrUpdate(settings);
		}
	}

	/**
	 * Where the icon a notification names is kept once fetched; builders read it from here.
	 */
	public static File getIconFile(Context context, ZNotification notification) {
		return new File(context.getCacheDir(), "znotification_icon_" + notification.getId());
	}

	/**
	 * Fetches the notification's icon through the registered IZNotificationResourcesSync. Without
	 * it (none named, or the fetch failed), the notification is shown with no large icon.
	 */
	protected void fetchIcon(ZNotificationSettings settings, ZNotification notification) {
		File file = getIconFile(getContext(), notification);
		if (TextUtils.isEmpty(notification.getIconUrl())) {
			// A changed notification may no longer name the icon it had.
			file.delete();
			return;
		}
		IZNotificationResourcesSync resources = ClassUtil.newInstance(settings.getZNotificationResourcesSyncClass());
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(resources.getURL(notification.getIconUrl())).openConnection();
			Map<String, String> headers = resources.getHeaders();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			try (InputStream in = connection.getInputStream();
				 OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int read; (read = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, read);
				}
			}
		} catch (IOException e) {
			ZNotificationLog.e("ZNotificationSyncAdapter.fetchIcon: " + notification.getIconUrl(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
