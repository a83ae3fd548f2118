/*
 * Base class for the Http*Service classes. It holds the Android Context, the caller's
 * HttpServiceCallback and a SharedPreferencesUtil that is created on first use and then reused.
 * getCallback never returns null: when no callback was given, it installs one whose methods do
 * nothing. Subclasses can therefore report results without null checks.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

public class HttpService<T> {
    private final Context context;

    private HttpServiceCallback<T> callback;
    private SharedPreferencesUtil sharedPreferencesUtil;

    protected HttpService(Context context) {
        this(context, null);
    }

    protected HttpService(Context context, HttpServiceCallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    protected Context getContext() {
        return context;
    }

    protected SharedPreferencesUtil getSharedPreferencesUtil() {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtil(context);
        }

        return sharedPreferencesUtil;
    }

    protected HttpServiceCallback<T> getCallback() {
        if (callback == null) {
            callback = new HttpServiceCallback<T>() {
                @Override
                public void onSuccess(T body) {
                }

                @Override
                public void onError(int httpStatus) {
                }
            };
        }
        return callback;
    }
}
