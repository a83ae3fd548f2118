/*
 * Base behavior handed to the notification library. canShowZNotification filters a notification by
 * its profile against the stored account. The final lifecycle callbacks log, send an analytics
 * event and record an interaction for the received, showed, clicked and dismissed events. Only the
 * click path adds app-specific work, through the abstract onClicked that subclasses implement, and
 * expiry does nothing.
 */
package com.taldera.monetize.whitelabel.timempregos.notification;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.enums.AnalyticsEvent;
import br.com.taldera.monetize.whitelabel.sdk.enums.AnalyticsEventLabel;
import br.com.taldera.monetize.whitelabel.sdk.enums.CobraStatus;
import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import com.taldera.monetize.whitelabel.timempregos.util.AnalyticsUtil;
import com.taldera.monetize.znotification.interfaces.IZNotificationBehavior;
import com.taldera.monetize.znotification.model.ZNotification;
import com.taldera.monetize.znotification.model.enumerate.ZNotificationProfile;

/**
 * Analyzer service for notifications received. Implements behaviors to be performed when some notification event is received.
 * Typical implementation for handling push notifications.
 *
 */
public abstract class ZNotificationBehavior implements IZNotificationBehavior {

    private Context context;

    public ZNotificationBehavior(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public boolean canShowZNotification(ZNotification iZNotification) {
        boolean canShow;

        // A profile value with no matching constant maps to null and hides the notification.
        ZNotificationProfile type = ZNotificationProfile.getTypeByValue(iZNotification.getProfile());

        if (type == null) {
            Logger.v("canShowZNotification - notificationProfile = null");
            canShow = false;
        } else {
            AccountService accountService = new AccountService();
            AccountInfo account = accountService.load();

            switch (type) {
                case ALL:
                    canShow = true;
                    break;
                case NOT_SUBSCRIBED:
                    // NOT_SUBSCRIBED is the plain negation of isUserSubscribed, while UNSUBSCRIBED
                    // is decided by the separate isUserUnsubscribed call. The two profiles are
                    // therefore not computed from the same check.
                    canShow = !accountService.isUserSubscribed();
                    break;
                case SUBSCRIBED:
                    canShow = accountService.isUserSubscribed();
                    break;
                case SUBSCRIBED_NO_CREDITS:
                    // Both status cases require a loaded account. A null account, or a status that
                    // maps to a different CobraStatus or to none, yields false. Calling equals on
                    // the constant keeps a null mapping from throwing.
                    canShow = (account != null && CobraStatus.NO_CREDITS.equals(CobraStatus.getTypeByValue(account.getStatus())));
                    break;
                case SUBSCRIBED_FREE_PERIOD:
                    canShow = (account != null && CobraStatus.FREE_PERIOD.equals(CobraStatus.getTypeByValue(account.getStatus())));
                    break;
                case UNSUBSCRIBED:
                    canShow = accountService.isUserUnsubscribed();
                    break;
                // Any other profile constant falls here and is hidden.
                default:
                    canShow = false;
            }
        }

        return canShow;
    }

    @Override
    public final void onZNotificationReceived(ZNotification iZNotification) {
        Logger.v("onZNotificationReceived: " + iZNotification.getExternalId());
        // Each callback follows the same order: log, then an analytics event with the external id
        // and this label, then an interaction record of the matching type.
        registerEvent(iZNotification, AnalyticsEventLabel.NOTIFICATION_RECEIVED);
        addInteraction(iZNotification, InteractionType.NOTIFICATION_RECEIVED);
    }

    @Override
    public final void onZNotificationShowed(ZNotification iZNotification) {
        Logger.v("onZNotificationShowed: " + iZNotification.getExternalId());
        registerEvent(iZNotification, AnalyticsEventLabel.NOTIFICATION_SHOWED);
        addInteraction(iZNotification, InteractionType.NOTIFICATION_SHOWED);
    }

    @Override
    public final void onZNotificationClicked(ZNotification iZNotification) {
        Logger.v("onZNotificationClicked: " + iZNotification.getExternalId());
        registerEvent(iZNotification, AnalyticsEventLabel.NOTIFICATION_CLICKED);
        addInteraction(iZNotification, InteractionType.NOTIFICATION_CLICKED);
        // onClicked runs last, after both records are written, so a subclass that starts an
        // activity does so after tracking.
        onClicked(iZNotification);
    }

    @Override
    public final void onZNotificationDismissed(ZNotification iZNotification) {
        Logger.v("onZNotificationDismissed: " + iZNotification.getExternalId());
        registerEvent(iZNotification, AnalyticsEventLabel.NOTIFICATION_DISMISSED);
        addInteraction(iZNotification, InteractionType.NOTIFICATION_DISMISSED);
    }

    /**
     * Expiry is neither tracked nor recorded, and because the method is final, subclasses cannot
     * handle it.
     */
    @Override
    public final void onZNotificationExpired(ZNotification iZNotification) {

    }

    /**
     * Logic to handle when an iZNotification is clicked.
     * @param iZNotification iZNotification clicked.
     */
    protected abstract void onClicked(ZNotification iZNotification);

    private void registerEvent(ZNotification iZNotification, AnalyticsEventLabel analyticsEventLabel) {
        // Passes AnalyticsUtil an empty string as the second argument, then the NOTIFICATION event
        // value, the external id and the label's value.
        AnalyticsUtil.registerEvent(this.context, "", AnalyticsEvent.NOTIFICATION.getValue(), iZNotification.getExternalId(),
                analyticsEventLabel.getValue());
    }

    private void addInteraction(ZNotification iZNotification, InteractionType type) {
        // Creates a fresh service each time; its addInteraction does not touch the shared manager,
        // so this does not build one.
        TimEmpregosZNotificationService service = new TimEmpregosZNotificationService(getContext());
        service.addInteraction(iZNotification, type);
    }
}
