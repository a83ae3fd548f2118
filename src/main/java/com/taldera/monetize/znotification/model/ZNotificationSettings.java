/*
 * Holds the library's settings as one row of the settings table, which BaseDAO stores as JSON.
 * ZNotificationReceiver reads the first row of retrieveAll and drops its intent when there is
 * none, so the settings must be saved before any alarm or tap arrives. Jackson writes the Class
 * fields as class names and loads them through the class loader of this library's types.
 * ClassUtil.newInstance then creates a fresh instance for each use, so each registered class needs
 * a public no-argument constructor.
 */
package com.taldera.monetize.znotification.model;

import com.taldera.monetize.znotification.interfaces.IZNotificationBehaviorFactory;
import com.taldera.monetize.znotification.interfaces.IZNotificationBuilder;
import com.taldera.monetize.znotification.interfaces.IZNotificationResourcesSync;
import com.taldera.monetize.znotification.interfaces.IZNotificationSync;

/**
 * What the sync adapter, the receivers and the alarms need in any process: the account and
 * authority of the sync, the sync cursor (offset) and the app's registered classes, which are
 * stored by name.
 */
public class ZNotificationSettings extends Entity {

	/**
	 * The sync cursor: IZNotificationSync.sync returns only notifications whose offset is greater
	 * than this one.
	 */
	private Long offset;
	/**
	 * The small icon given to a notification that has none of its own.
	 */
	private Integer smallIconId;
	private Long periodicSyncIntervalInSeconds;
	/**
	 * Names the account that carries the sync, together with accountUsername; an
	 * AccountNotFoundException means it can be neither found nor created.
	 */
	private String accountType;
	private String accountUsername;
	private String contentAuthority;
	/**
	 * On a tap, the receiver opens the launch intent of this package before calling the behavior.
	 */
	private String packageName;
	/**
	 * Fetches the server's notification list on the sync adapter's thread.
	 */
	private Class<? extends IZNotificationSync> zNotificationSyncClass;
	/**
	 * Resolves each notification's iconUrl into the URL and headers used to fetch its icon file.
	 */
	private Class<? extends IZNotificationResourcesSync> zNotificationResourcesSyncClass;
	/**
	 * Read again on every receiver step, so each alarm, tap or dismissal gets a behavior from a
	 * new factory instance.
	 */
	private Class<? extends IZNotificationBehaviorFactory> zNotificationBehaviorFactoryClass;
	/**
	 * Builds the Notification; the receiver then replaces its content and delete intents with
	 * broadcasts back to itself.
	 */
	private Class<? extends IZNotificationBuilder> zNotificationBuilderClass;

	public Long getOffset() {
		return offset;
	}

	public void setOffset(Long offset) {
		this.offset = offset;
	}

	public Integer getSmallIconId() {
		return smallIconId;
	}

	public void setSmallIconId(Integer smallIconId) {
		this.smallIconId = smallIconId;
	}

	public Long getPeriodicSyncIntervalInSeconds() {
		return periodicSyncIntervalInSeconds;
	}

	public void setPeriodicSyncIntervalInSeconds(Long periodicSyncIntervalInSeconds) {
		this.periodicSyncIntervalInSeconds = periodicSyncIntervalInSeconds;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAccountUsername() {
		return accountUsername;
	}

	public void setAccountUsername(String accountUsername) {
		this.accountUsername = accountUsername;
	}

	public String getContentAuthority() {
		return contentAuthority;
	}

	public void setContentAuthority(String contentAuthority) {
		this.contentAuthority = contentAuthority;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Class<? extends IZNotificationSync> getZNotificationSyncClass() {
		return zNotificationSyncClass;
	}

	public void setZNotificationSyncClass(Class<? extends IZNotificationSync> zNotificationSyncClass) {
		this.zNotificationSyncClass = zNotificationSyncClass;
	}

	public Class<? extends IZNotificationResourcesSync> getZNotificationResourcesSyncClass() {
		return zNotificationResourcesSyncClass;
	}

	public void setZNotificationResourcesSyncClass(Class<? extends IZNotificationResourcesSync> zNotificationResourcesSyncClass) {
		this.zNotificationResourcesSyncClass = zNotificationResourcesSyncClass;
	}

	public Class<? extends IZNotificationBehaviorFactory> getZNotificationBehaviorFactoryClass() {
		return zNotificationBehaviorFactoryClass;
	}

	public void setZNotificationBehaviorFactoryClass(Class<? extends IZNotificationBehaviorFactory> zNotificationBehaviorFactoryClass) {
		this.zNotificationBehaviorFactoryClass = zNotificationBehaviorFactoryClass;
	}

	public Class<? extends IZNotificationBuilder> getZNotificationBuilderClass() {
		return zNotificationBuilderClass;
	}

	public void setZNotificationBuilderClass(Class<? extends IZNotificationBuilder> zNotificationBuilderClass) {
		this.zNotificationBuilderClass = zNotificationBuilderClass;
	}
}
