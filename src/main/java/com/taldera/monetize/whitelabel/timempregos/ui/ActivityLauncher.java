/*
 * An entry activity with no layout of its own; on creation it hands control to the action
 * registered for ACTION_ACTIVITY_LAUNCHER_FLOW and executes it.
 */
package com.taldera.monetize.whitelabel.timempregos.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import br.com.taldera.monetize.whitelabel.sdk.action.ActionFactory;

import com.taldera.monetize.whitelabel.timempregos.action.enumeration.ActionId;

public class ActivityLauncher extends ActionBarActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionFactory.get(this, ActionId.ACTION_ACTIVITY_LAUNCHER_FLOW).execute();
    }
}
