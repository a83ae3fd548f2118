/*
 * Builds the DELETE request for "/subscriptions" on the configured API host, authenticated with
 * the access key of the locally stored account.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.DELETE;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.net.MalformedURLException;

/**
 * Unsubscription request
 */
class HttpUnsubscribe
        extends AsyncRequest<Void> {

    private static final String API_UNSUBSCRIBE = "/subscriptions";

    public HttpUnsubscribe(OnHttpTaskCompleted<Void> taskCompleted) {
        super(taskCompleted);
    }

    /**
     * Returns null when no account is stored or when building the request throws
     * MalformedURLException, which is logged. A request comes back only when both steps succeed.
     * The account is loaded again on every call, so the access key used is whatever is stored at
     * that moment.
     */
    public DELETE<Void> reqDelete() {

        DELETE<Void> delete = null;
        AccountService accountService;
        AccountInfo accountInfo;

        try {

            accountService = new AccountService();
            accountInfo = accountService.load();
            if (accountInfo == null) {
                Logger.v("account is null");
                return null;
            }

            delete = new DELETE<>(SdkManager.getApiHost(), API_UNSUBSCRIBE, Void.class);
            delete.setAccessKey(accountInfo.getAccessKey());

        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
        }

        return delete;
    }

}
