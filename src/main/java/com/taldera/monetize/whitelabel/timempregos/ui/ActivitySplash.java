/*
 * Splash screen that waits a fixed delay and then runs the splash flow action, showing status
 * messages along the way. setStatus shows a message with the spinner in a row that cannot be
 * clicked, fading the row in if it is hidden. setFinalStatus hides the spinner and makes the row
 * clickable. Both post their work to the BaseActivity handler, so they can be called from any
 * thread.
 */
package com.taldera.monetize.whitelabel.timempregos.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.taldera.monetize.whitelabel.sdk.action.Action;
import br.com.taldera.monetize.whitelabel.sdk.action.ActionFactory;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taldera.monetize.whitelabel.timempregos.R;
import com.taldera.monetize.whitelabel.timempregos.action.enumeration.ActionId;
import com.taldera.monetize.whitelabel.timempregos.ui.listener.OnStatusChangedListener;
import com.taldera.monetize.whitelabel.uilibrary.animation.ViewAnimation;

public class ActivitySplash extends BaseActivity implements OnStatusChangedListener{
    /**
     * Delay in milliseconds before the splash flow starts.
     */
    private static final long SPLASH_TIME_OUT = 2000L;

    /**
     * Package-private so the generated injector in this package can assign it.
     */
    @InjectView(R.id.activity_splash_status)
    TextView mStatus;

    @InjectView(R.id.activity_splash_progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.activity_splash_layout_status)
    LinearLayout mLayoutStatus;

    private Action action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must come after setContentView, since the injector looks up the views by id in the
        // inflated layout.
        ButterKnife.inject(this);

        initAfterDelay(SPLASH_TIME_OUT);
    }

    private void initAfterDelay(long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The action is stored in a field rather than a local variable, so the activity
                // keeps a reference to the flow it started.
                action = ActionFactory.get(ActivitySplash.this, ActionId.ACTION_ACTIVITY_SPLASH_FLOW);
                action.execute();
            }
        }, delayMillis);
    }

    public void setStatus(final String status) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                mStatus.setText(status);
                mProgressBar.setVisibility(View.VISIBLE);
                // Removes any click listener left by an earlier setFinalStatus, so a progress
                // message cannot be tapped.
                mLayoutStatus.setOnClickListener(null);
                // The fade-in is used only when the row is hidden; a row that is already showing
                // just updates its text.
                if(mLayoutStatus.getVisibility() != View.VISIBLE) {
                    ViewAnimation.fadeIn(mLayoutStatus);
                } else {
                    mLayoutStatus.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setFinalStatus(final String status, final View.OnClickListener onClickListener) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                mStatus.setText(status);
                // INVISIBLE rather than GONE keeps the bar's space, so the text does not shift
                // when the spinner disappears.
                mProgressBar.setVisibility(View.INVISIBLE);
                mLayoutStatus.setVisibility(View.VISIBLE);
                // The caller's listener decides what tapping the final message does, for example
                // retrying.
                mLayoutStatus.setOnClickListener(onClickListener);
            }
        });
    }
}
