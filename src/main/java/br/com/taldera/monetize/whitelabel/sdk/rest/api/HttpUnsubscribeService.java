/*
 * Runs the unsubscribe DELETE built by HttpUnsubscribe. On success it marks the locally stored
 * account as unsubscribed by the user, then notifies the service callback. On error it passes only
 * the error code to the callback and leaves the stored account as it was.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.enums.CobraStatus;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.DELETE;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;

/**
 * Service implementation to unsubscribe
 */
public class HttpUnsubscribeService
        extends HttpService {

    public HttpUnsubscribeService(Context context,
                                  HttpServiceCallback callback) {
        super(context, callback);
    }

    /**
     * Request method. This method builds the request and executes it
     */
    public void unsubscribe() {
        // reqDelete returns null when no account is stored, and that null is passed on to
        // AsyncRequest.req as it is.
        HttpUnsubscribe requestBuilder = new HttpUnsubscribe(new OnUnsubscribeDeleteCompleted());
        DELETE<Void> req = requestBuilder.reqDelete();
        requestBuilder.execute(AsyncRequest.req(req));
    }

    private class OnUnsubscribeDeleteCompleted
            extends OnHttpTaskCompleted<Void> {

        @Override
        public void onSuccess(Response<Void> resp) {

            AccountService accountService = new AccountService();
            AccountInfo info = accountService.load();

            // If no account is stored, a new AccountInfo is created so the unsubscribed status is
            // still saved.
            if (info == null) {
                info = new AccountInfo();
            }

            info.setStatus(CobraStatus.UNSUBSCRIBED_BY_USER.getValue());
            accountService.save(info);

            // The callback fires only after the save, so code that reacts to it and loads the
            // account sees the new status.
            getCallback().onSuccess(resp.getBody());
        }

        @Override
        public void onError(Response<Void> resp) {
            getCallback().onError(resp.getErrorCode());
        }

    }
}
