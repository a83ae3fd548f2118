package com.taldera.monetize.whitelabel.timempregos.action;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.action.Action;

import com.taldera.monetize.whitelabel.timempregos.ui.ActivitySplash;

/**
 * Opens the splash screen; the launcher finishes once this has run.
 */
public class LauncherFlowAction extends Action {

    public LauncherFlowAction(Context context) {
        super(context);
        setFinishActivityAfterExecute(true);
    }

    @Override
    protected void doAction() {
        startActivity(ActivitySplash.class);
    }
}
