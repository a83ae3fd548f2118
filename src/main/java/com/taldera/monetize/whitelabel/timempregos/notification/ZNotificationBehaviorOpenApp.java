package com.taldera.monetize.whitelabel.timempregos.notification;

import android.content.Context;

import com.taldera.monetize.znotification.model.ZNotification;

/**
 * Opens the app, from its launcher, when the notification is clicked: the notification library
 * opens it on every tap, so the click needs nothing more here.
 */
public class ZNotificationBehaviorOpenApp extends ZNotificationBehavior {

    public ZNotificationBehaviorOpenApp(Context context) {
        super(context);
    }

    @Override
    protected void onClicked(ZNotification iZNotification) {
    }
}
