package com.taldera.monetize.whitelabel.timempregos.action;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.action.Action;

import com.taldera.monetize.whitelabel.timempregos.R;
import com.taldera.monetize.whitelabel.timempregos.analytics.Screen;
import com.taldera.monetize.whitelabel.timempregos.notification.TimEmpregosZNotificationService;
import com.taldera.monetize.whitelabel.timempregos.receiver.AlarmReceiver;
import com.taldera.monetize.whitelabel.timempregos.rest.DefaultRestService;
import com.taldera.monetize.whitelabel.timempregos.rest.SignInRestService;
import com.taldera.monetize.whitelabel.timempregos.rest.TimEmpregosSettingsRestService;
import com.taldera.monetize.whitelabel.timempregos.ui.ActivitySplash;
import com.taldera.monetize.whitelabel.timempregos.ui.ActivityWebView;
import com.taldera.monetize.whitelabel.timempregos.util.AnalyticsUtil;

/**
 * Signs in, starts the notifications when the account has push enabled (else stops them and
 * cancels the stored ones), then syncs the app settings; then registers the splash screen,
 * schedules the sign-in and analytics alarms and opens the web view in place of the splash. When
 * either service fails, the splash shows a final status whose tap runs this flow again.
 */
public class SplashFlowAction extends Action {

    public SplashFlowAction(Context context) {
        super(context);
    }

    @Override
    protected void doAction() {
        final ActivitySplash splash = (ActivitySplash) getContext();
        splash.setStatus(splash.getString(R.string.splash_status_connecting));
        new SignInRestService(splash, splash, new DefaultRestService.Listener() {
            @Override
            public void onSuccess() {
                TimEmpregosZNotificationService notifications = new TimEmpregosZNotificationService(splash);
                if (notifications.isPushNotificationEnabled()) {
                    notifications.startNotification();
                } else {
                    notifications.stopAndCancelNotification();
                }
                syncSettings(splash);
            }

            @Override
            public void onError() {
                showError(splash);
            }
        }).doSignIn();
    }

    private void syncSettings(final ActivitySplash splash) {
        new TimEmpregosSettingsRestService(splash, splash, new DefaultRestService.Listener() {
            @Override
            public void onSuccess() {
                AnalyticsUtil.registerScreen(splash, Screen.SPLASH);
                AlarmReceiver.scheduleSignIn(splash);
                AlarmReceiver.scheduleAnalytics(splash);
                startActivity(ActivityWebView.class);
                splash.finish();
            }

            @Override
            public void onError() {
                showError(splash);
            }
        }).getAppSettings();
    }

    private void showError(ActivitySplash splash) {
        splash.setFinalStatus(splash.getString(R.string.splash_status_error), this);
    }
}
