package com.taldera.monetize.whitelabel.timempregos.notification;

import android.content.Context;

import com.taldera.monetize.znotification.model.ZNotification;

/**
 * Opens the app, from its launcher, when the notification is clicked.
 */
public class ZNotificationBehaviorOpenApp extends ZNotificationBehavior {

    public ZNotificationBehaviorOpenApp(Context context) {
        super(context);
    }

    @Override
    protected void onClicked(ZNotification iZNotification) {
        // The launch intent has FLAG_ACTIVITY_NEW_TASK, which a start from the click's broadcast
        // (no Activity) needs.
        getContext().startActivity(getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()));
    }
}
