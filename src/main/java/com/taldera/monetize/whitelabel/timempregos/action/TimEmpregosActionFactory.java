/*
 * Maps each of the app's ActionId values to its Action subclass and attaches the extras. The
 * two-argument get passes null extras, so both paths end in the same switch.
 */
package com.taldera.monetize.whitelabel.timempregos.action;

import android.content.Context;
import android.os.Bundle;

import br.com.taldera.monetize.whitelabel.sdk.action.Action;
import br.com.taldera.monetize.whitelabel.sdk.action.interfaces.IActionFactory;
import br.com.taldera.monetize.whitelabel.sdk.action.interfaces.IActionId;

import com.taldera.monetize.whitelabel.timempregos.action.enumeration.ActionId;

/**
 * Makes the action of each ActionId; the application registers it with ActionFactory.
 */
public class TimEmpregosActionFactory implements IActionFactory {

    @Override
    public Action get(Context context, IActionId actionId) {
        return get(context, actionId, null);
    }

    @Override
    public Action get(Context context, IActionId actionId, Bundle bundle) {
        Action action;
        // An IActionId that is not this app's ActionId enum fails the cast with a
        // ClassCastException before the switch.
        switch ((ActionId) actionId) {
            case ACTION_ACTIVITY_LAUNCHER_FLOW:
                action = new LauncherFlowAction(context);
                break;
            case ACTION_ACTIVITY_SPLASH_FLOW:
                action = new SplashFlowAction(context);
                break;
            default:
                throw new IllegalArgumentException("No action for " + actionId);
        }
        // Set after the switch, so every built action gets the bundle, null included.
        action.setExtras(bundle);
        return action;
    }
}
