/*
 * Registers both repeating alarms of AlarmReceiver again whenever a broadcast reaches this
 * receiver. The intent's action is not checked, so any broadcast routed here reschedules them.
 */
package com.taldera.monetize.whitelabel.timempregos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("Broadcast Received (PollReceiver), now scheduling services...");

        AlarmReceiver.scheduleSignIn(context);
        AlarmReceiver.scheduleAnalytics(context);
    }
}
