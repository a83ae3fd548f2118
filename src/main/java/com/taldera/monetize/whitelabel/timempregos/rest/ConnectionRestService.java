/*
 * Runs a task only when the server can be reached, retrying with a visible countdown.
 * validateConnectionAndRun first checks that the device is online, then asks HttpStatusService to
 * reach the server, and runs the task on success. On any failure, retryValidateConnection starts a
 * once-per-second Timer that shows a countdown through the status listener and validates again
 * when it reaches zero. Retries happen only while no access key is stored and the per-instance
 * attempt budget lasts. Otherwise the listener's onError is called.
 */
package com.taldera.monetize.whitelabel.timempregos.rest;

import android.content.Context;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpServiceCallback;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpStatusService;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.NetworkUtils;

import com.taldera.monetize.whitelabel.timempregos.R;
import com.taldera.monetize.whitelabel.timempregos.data.ConfigCommon;
import com.taldera.monetize.whitelabel.timempregos.ui.listener.OnStatusChangedListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles connection and error situations
 */
public class ConnectionRestService {

    private final Context mContext;
    private final OnStatusChangedListener mOnStatusChangedListener;
    private final DefaultRestService.Listener mListener;
    /**
     * Remaining retries for this instance, which starts at ConfigCommon.MAX_ATTEMPTS_RETRY and is
     * never reset.
     */
    private int mMaxAttemptsToRetry;

    public ConnectionRestService(Context context, OnStatusChangedListener onStatusChangedListener, DefaultRestService.Listener listener) {
        mContext = context;
        mOnStatusChangedListener = onStatusChangedListener;
        mListener = listener;
        mMaxAttemptsToRetry = ConfigCommon.MAX_ATTEMPTS_RETRY;
    }

    public void validateConnectionAndRun(final Runnable runnable) {
        // A null runnable is ignored and no listener is called.
        if (runnable != null) {
            if (!NetworkUtils.isOnline(mContext)) {
                retryValidateConnection(runnable);
            } else {
                HttpServiceCallback httpStatusServiceCallback = new HttpServiceCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        runnable.run();
                    }

                    @Override
                    public void onError(int error) {
                        retryValidateConnection(runnable);
                    }
                };

                new HttpStatusService(mContext, httpStatusServiceCallback).checkConnection(ConfigCommon.TIMEOUT);
            }
        }
    }

    private void retryValidateConnection(final Runnable runnable) {
        // Because of the post-decrement, a budget of 3 allows retries at 3, 2 and 1; the fourth
        // failure sees 0 and reports onError. The counter only drops when shouldDoSignIn is true,
        // and an account that already has an access key goes straight to onError.
        if (shouldDoSignIn() && (mMaxAttemptsToRetry-- != 0)) {
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                // Counts down once per tick. With RETRY_SECONDS = 5, ticks at 0 to 5 seconds show
                // 5, 4, 3, 2, 1, 0, and the tick showing 0 triggers the next validation.
                private int count = ConfigCommon.RETRY_SECONDS;

                @Override
                public void run() {
                    // The plural form is chosen by count, and count is also the format argument,
                    // so the message shows the number of seconds left.
                    String status = mContext.getResources().getQuantityString(R.plurals.connection_error_status, count, count);
                    setStatus(status);

                    if (count-- == 0) {
                        // This runs on the Timer's background thread, so the next validation and
                        // any task or listener call it leads to also start off the main thread.
                        // The timer is then cancelled so it stops ticking.
                        validateConnectionAndRun(runnable);
                        timer.cancel();
                    }
                }
            };

            timer.schedule(task, 0, 1000);
        } else {
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    private void setStatus(String status) {
        if(mOnStatusChangedListener != null) {
            mOnStatusChangedListener.setStatus(status);
        }
    }

    private boolean shouldDoSignIn() {
        AccountInfo accountInfo = getAccountInfo();
        // True when there is no saved account or its access key is empty, so retrying applies only
        // before a successful sign-in.
        return (accountInfo == null || TextUtils.isEmpty(accountInfo.getAccessKey()));
    }

    private AccountInfo getAccountInfo() {
        return new AccountService().load();
    }
}
