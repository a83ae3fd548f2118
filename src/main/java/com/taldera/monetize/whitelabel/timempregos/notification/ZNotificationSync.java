/*
 * Builds a GET for the notifications path with the offset query and the stored account's access
 * key, runs it on the calling thread, and returns the raw body as a string. The listener writes
 * its results into one-element arrays, since an anonymous class can only assign through
 * effectively final locals. Once the request returns, an error response is turned into an
 * IOException for the library.
 */
package com.taldera.monetize.whitelabel.timempregos.notification;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;

import com.taldera.monetize.znotification.interfaces.IZNotificationSync;

import java.io.IOException;

/**
 * Fetches the account's notifications after an offset from the API host
 * (GET /notifications?offset=n, with the account's access key). The library calls it on the sync
 * thread, so the request runs on that thread.
 */
public class ZNotificationSync implements IZNotificationSync {

    private static final String API_NOTIFICATIONS = "/notifications";

    @Override
    public String sync(Context context, Long offset) throws IOException {
        AccountInfo account = new AccountService().load();
        // Without a stored account there is no access key to send, so the sync fails as an I/O
        // error instead.
        if (account == null) {
            throw new IOException("No account to fetch the notifications of");
        }
        GET<String> get = new GET<>(SdkManager.getApiHost(), API_NOTIFICATIONS, String.class);
        get.query("offset", String.valueOf(offset));
        get.setAccessKey(account.getAccessKey());

        // Slot filled by onSuccess and read after executeOnSameThread returns.
        final String[] body = new String[1];
        final Response<?>[] error = new Response<?>[1];
        new AsyncRequest<String>(new OnHttpTaskCompleted<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                body[0] = response.getBody();
            }

            @Override
            public void onError(Response<String> response) {
                error[0] = response;
            }
        }).executeOnSameThread(AsyncRequest.<String>req(get));
        if (error[0] != null) {
            throw new IOException("Notifications not fetched: " + error[0]);
        }
        // Null if onSuccess never stored a body.
        return body[0];
    }
}
