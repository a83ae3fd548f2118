/*
 * Wraps one ZNotificationManager, kept in a static field shared by every instance, so the first
 * caller builds it and later instances reuse it. init sets the manager's package name, icon, sync
 * interval and account strings. startNotification and stopAndCancelNotification act only when the
 * manager reports itself valid, and starting also requires the loaded account to have push
 * enabled. Interaction records send the notification's external id, plus a JSON value with a
 * timestamp, to InteractionService.
 */
package com.taldera.monetize.whitelabel.timempregos.notification;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.services.InteractionService;
import br.com.taldera.monetize.whitelabel.sdk.utils.DateUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import com.taldera.monetize.whitelabel.timempregos.R;
import com.taldera.monetize.whitelabel.timempregos.data.Config;
import com.taldera.monetize.whitelabel.timempregos.model.NotificationValue;
import com.taldera.monetize.znotification.manager.ZNotificationManager;
import com.taldera.monetize.znotification.model.ZNotification;

public class TimEmpregosZNotificationService {

    /**
     * Static, so it outlives instances; it is built with the Context of whichever instance first
     * calls getZNotificationManager.
     */
    private static ZNotificationManager manager;

    private Context context;

    public TimEmpregosZNotificationService(Context context) {
        this.context = context;
    }

    public void startNotification() {
        if (getZNotificationManager().isValid()) {
            if (!isPushNotificationEnabled()) {
                Logger.v("Notification service not enabled");
            } else {
                Logger.v("Starting notification service");
                getZNotificationManager().start();
            }
        }
    }

    public void stopAndCancelNotification() {
        if (getZNotificationManager().isValid()) {
            Logger.v("Stopping notification service");
            getZNotificationManager().stopAndCancelNotifications();
        }
    }

    /**
     * Each setter goes through getZNotificationManager, so init also creates the shared manager if
     * it is absent. The interval comes from a new Config, which gives 28800 seconds.
     */
    public void init() {
        getZNotificationManager().setPackageName(context.getPackageName());
        getZNotificationManager().setSmallIconId(R.mipmap.ic_notification);
        getZNotificationManager().setPeriodicSyncIntervalInSeconds(
            new Config().getNotificationPeriodicSyncIntervalInSeconds());
        getZNotificationManager().setAccountType(
            context.getResources().getString(R.string.notification_timempregos_account_type));
        getZNotificationManager().setAccountUsername(
            context.getResources().getString(R.string.notification_timempregos_account_username));
        getZNotificationManager().setContentAuthority(
                context.getResources().getString(R.string.notification_timempregos_content_authority));
    }

    public boolean isPushNotificationEnabled() {
        AccountService accountService = new AccountService();
        AccountInfo account = accountService.load();
        // A missing account (load returns null) counts as disabled, so startNotification skips the
        // start rather than failing.
        return (account != null && account.isPushEnabled());
    }

    private ZNotificationManager getZNotificationManager() {
        // Built lazily once; the sync, resources-sync and behavior-factory types are registered as
        // Class objects, not instances.
        if (manager == null) {
            manager = new ZNotificationManager(context);
            manager.setZNotificationSyncClass(ZNotificationSync.class);
            manager.setZNotificationResourcesSyncClass(ZNotificationResourcesSync.class);
            manager.setZNotificationBehaviorFactoryClass(ZNotificationBehaviorFactory.class);
        }
        return manager;
    }

    public void addInteraction(ZNotification iZNotification, InteractionType type) {
        InteractionService service = new InteractionService();
        service.addNotificationInteraction(iZNotification.getExternalId(), type, getZNotificationValue(iZNotification));
    }

    /**
     * Serializes a NotificationValue holding the external id and the current time formatted as
     * yyyy-MM-dd HH:mm:ss. The id therefore reaches InteractionService both as its own argument
     * and inside this value.
     */
    private String getZNotificationValue(ZNotification iZNotification) {
        NotificationValue value = new NotificationValue();
        value.setExternalId(iZNotification.getExternalId());
        value.setDateTime(DateUtil.getFormattedNow("yyyy-MM-dd HH:mm:ss"));
        return JsonUtil.write(value);
    }

    public void sync() {
        getZNotificationManager().sync();
    }
}
