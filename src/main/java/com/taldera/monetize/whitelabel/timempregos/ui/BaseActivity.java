/*
 * Base activity that provides a Handler created with the activity, a flag set once onDestroy runs,
 * and an optional back action that replaces the default finish on back press.
 */
package com.taldera.monetize.whitelabel.timempregos.ui;

import android.app.Activity;
import android.os.Handler;

import br.com.taldera.monetize.whitelabel.sdk.action.Action;

public class BaseActivity extends Activity {
    private boolean destroyed;
    private Handler handler;
    private Action backAction;

    public BaseActivity() {
        // The Handler is bound to the looper of the thread that constructs the activity, and work
        // posted to it runs on that thread.
        handler = new Handler();
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public boolean isDestroyedCompat() {
        return destroyed;
    }

    @Override
    public void onBackPressed() {
        // When a back action is set, finish is not called here; the action alone decides what back
        // does.
        if(backAction != null) {
            backAction.execute();
        } else {
            finish();
        }
    }

    public void setBackAction(Action action) {
        this.backAction = action;
    }
}
