/*
 * Opens the notification's link in ActivityWebView when the notification is clicked.
 */
package com.taldera.monetize.whitelabel.timempregos.notification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import com.taldera.monetize.whitelabel.timempregos.ui.ActivityWebView;
import com.taldera.monetize.znotification.model.ZNotification;

public class ZNotificationBehaviorOpenLink extends ZNotificationBehavior {

    public ZNotificationBehaviorOpenLink(Context context) {
        super(context);
    }

    @Override
    protected void onClicked(ZNotification iZNotification) {
        // A null or empty link is only logged, so the click opens nothing extra.
        if (TextUtils.isEmpty(iZNotification.getLink())) {
            Logger.v("onClicked(ZNotification) - link: null or empty");
        } else {
            Intent intent = new Intent(getContext(), ActivityWebView.class);
            intent.putExtra("INTENT_EXTRA_LINK", iZNotification.getLink());
            // Required because the context may not be an Activity, and on Android starting an
            // activity from a non-Activity context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
