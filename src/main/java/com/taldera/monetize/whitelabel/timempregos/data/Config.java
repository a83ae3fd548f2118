/*
 * App-specific timing: sync delays in milliseconds, and the notification interval in seconds.
 */
package com.taldera.monetize.whitelabel.timempregos.data;

public class Config extends ConfigCommon {

    /**
     * Computed in int, then widened to long; the largest, 12h, gives 43,200,000, well within int
     * range.
     */
    public static final long ANALYTICS_SYNC_TRIGGERAT = 1000 * 60 * 60; //1hora
    public static final long ANALYTICS_SYNC_INTERVAL  = 1000 * 60 * 60 * 4; //4horas
    public static final long SIGNIN_SYNC_TRIGGERAT = 1000 * 60 * 60 * 2; //2horas
    public static final long SIGNIN_SYNC_INTERVAL = 1000 * 60 * 60 * 12; //12horas

    @Override
    public Long getNotificationPeriodicSyncIntervalInSeconds() {
        return 28800L; //8h em segundos
    }
}
