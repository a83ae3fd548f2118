/*
 * Signs the user in after the connectivity gate. doSignIn goes through the base class check, and
 * run calls HttpSignInService.doSignIn with a callback that forwards success or any error to the
 * base listener.
 */
package com.taldera.monetize.whitelabel.timempregos.rest;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpServiceCallback;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpSignInService;

import com.taldera.monetize.whitelabel.timempregos.ui.listener.OnStatusChangedListener;

public class SignInRestService extends DefaultRestService {

    public SignInRestService(Context context, OnStatusChangedListener onStatusChangedListener, Listener listener) {
        super(context, onStatusChangedListener, listener);
    }

    public void doSignIn() {
        checkConnectivityAndRun();
    }

    @Override
    public void run() {
        HttpServiceCallback callbackSignInService = new HttpServiceCallback() {
            @Override
            public void onSuccess(Object data) {
                SignInRestService.this.getListener().onSuccess();
            }

            @Override
            public void onError(int error) {
                // The error code is dropped, so the listener learns only that sign-in failed, not
                // why.
                SignInRestService.this.getListener().onError();
            }
        };

        new HttpSignInService(getContext(), callbackSignInService).doSignIn();
    }
}
