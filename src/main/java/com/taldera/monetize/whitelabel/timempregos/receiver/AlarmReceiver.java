/*
 * Runs two periodic background jobs through alarms: an account sign-in and an analytics upload.
 * The static schedule methods build a PendingIntent that targets this receiver with one of two
 * action strings and register it as a repeating alarm that wakes the device. When the alarm fires,
 * onReceive matches the action and dispatches to the matching sync method. Each job has its own
 * request code, so the two alarms stay separate, while calling the same schedule method again
 * replaces that job's existing alarm.
 */
package com.taldera.monetize.whitelabel.timempregos.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpSignInService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpStatisticsService;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import com.taldera.monetize.whitelabel.timempregos.data.Config;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Distinct request codes keep the two PendingIntents apart even though both target this class,
     * so scheduling one job never overwrites the other.
     */
    public static final int REQ_CODE_ANALYTICS = 98799001;
    public static final int REQ_CODE_SIGNIN = 98799002;

    public static final String RECEIVER_ACTION_SIGNIN = "com.taldera.monetize.whitelabel.timempregos.receiver.RECEIVER_ACTION_SIGNIN";
    public static final String RECEIVER_SYNC_ANALYTICS = "com.taldera.monetize.whitelabel.timempregos.receiver.RECEIVER_SYNC_ANALYTICS";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger.d("Broadcast Received, now scheduling services...");
        String action = intent.getAction();
        // An action other than these two falls through both branches and does nothing.
        if (action.contentEquals(RECEIVER_ACTION_SIGNIN)) {
            Logger.d("Received RECEIVER_ACTION_SIGNIN");

            syncAccount(context);
        } else if (action.contentEquals(RECEIVER_SYNC_ANALYTICS)) {
            Logger.d("Received RECEIVER_SYNC_ANALYTICS");

            syncAnalytics(context);
        }
    }

    private void syncAccount(Context context) {
        Logger.d("Sync Account started!");
        // Sign-in runs only once an identifier has been stored; the msisdn and access key sent
        // with it come from the saved account info.
        String identifier = new SharedPreferencesUtil(context).getIdentifier();
        if (identifier != null) {
            AccountInfo accountInfo = new AccountService().load();
            new HttpSignInService(context).doSignIn(identifier, accountInfo.getMsisdn(), accountInfo.getAccessKey());
        }
    }

    private void syncAnalytics(Context context) {
        Logger.d("Sync Analytics started!");
        new HttpStatisticsService(context).sendAnalytics();
    }

    public static void scheduleAnalytics(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(AlarmReceiver.RECEIVER_SYNC_ANALYTICS);

        // FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and updates its extras
        // instead of creating a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, REQ_CODE_ANALYTICS, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first run is Config.ANALYTICS_SYNC_TRIGGERAT milliseconds from now, then it repeats
        // every Config.ANALYTICS_SYNC_INTERVAL milliseconds. RTC_WAKEUP uses wall-clock time and
        // wakes the device to deliver the broadcast.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + Config.ANALYTICS_SYNC_TRIGGERAT,
                Config.ANALYTICS_SYNC_INTERVAL,
                alarmIntent
        );
    }

    /**
     * This follows the same pattern as scheduleAnalytics but uses the sign-in action, the sign-in
     * request code and the Config.SIGNIN_* timings.
     */
    public static void scheduleSignIn(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(AlarmReceiver.RECEIVER_ACTION_SIGNIN);

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, REQ_CODE_SIGNIN, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + Config.SIGNIN_SYNC_TRIGGERAT,
                Config.SIGNIN_SYNC_INTERVAL,
                alarmIntent
        );
    }

}
