/*
 * Fetches the app settings after the connectivity gate. getAppSettings goes through the base class
 * check, and run calls syncAppSettings on HttpAppSettingsService. The outcome is forwarded to the
 * base listener.
 */
package com.taldera.monetize.whitelabel.timempregos.rest;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.models.recipient.AppSettings;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpAppSettingsService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpServiceCallback;

import com.taldera.monetize.whitelabel.timempregos.ui.listener.OnStatusChangedListener;

public class TimEmpregosSettingsRestService extends DefaultRestService {

    public TimEmpregosSettingsRestService(Context context, OnStatusChangedListener onStatusChangedListener, Listener listener) {
        super(context, onStatusChangedListener, listener);
    }

    public void getAppSettings() {
        checkConnectivityAndRun();
    }

    @Override
    public void run() {
        new HttpAppSettingsService(getContext(), new HttpServiceCallback<AppSettings>() {
            @Override
            public void onSuccess(AppSettings appSettings) {
                // The returned AppSettings is not passed on; the listener learns only that the
                // sync succeeded.
                TimEmpregosSettingsRestService.this.getListener().onSuccess();
            }

            @Override
            public void onError(int error) {
                // The error code is dropped here as well.
                TimEmpregosSettingsRestService.this.getListener().onError();
            }
        }).syncAppSettings();
    }
}
