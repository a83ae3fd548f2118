/*
 * Shared constants plus one abstract hook that subclasses such as Config supply: the notification
 * sync interval, in seconds.
 */
package com.taldera.monetize.whitelabel.timempregos.data;

public abstract class ConfigCommon {

    public static final int TIMEOUT = 3 * 1000; //3 segundos
    public static final int MAX_ATTEMPTS_RETRY = 3;
    public static final int RETRY_SECONDS = 10;

    public abstract Long getNotificationPeriodicSyncIntervalInSeconds();
}
