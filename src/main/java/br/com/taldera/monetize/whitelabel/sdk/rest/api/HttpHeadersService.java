/*
 * Finds the user's msisdn for the service callback, first from the stored account and otherwise by
 * asking the headers gateway. The gateway is only queried on a 3G connection; on other networks
 * the callback gets the default error code at once. A successful gateway reply stores the first
 * returned value as the msisdn on the saved account, creating the account if none exists, and then
 * reports it.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.enums.HttpServiceErrorCode;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.DeviceManager;

public class HttpHeadersService extends HttpService<String> {

    public HttpHeadersService(Context context) {
        super(context);
    }

    public HttpHeadersService(Context context, HttpServiceCallback<String> callback) {
        super(context, callback);
    }

    public void getRichHeaders() {
        AccountInfo account =  new AccountService().load();

        // A stored non-empty msisdn is returned synchronously, with no network request.
        if(account != null && !TextUtils.isEmpty(account.getMsisdn())) {
            getCallback().onSuccess(account.getMsisdn());
        } else {
            boolean network3g = new DeviceManager(getContext()).isOn3gNetwork();
            // When not on 3G, the default error code is reported immediately and no request is
            // made.
            if (!network3g) {
                getCallback().onError(HttpServiceErrorCode.DEFAULT.getCode());
            } else {
                HttpHeaders httpHeaders = new HttpHeaders(new OnHeadersGetCompleted());
                GET<String[]> method = httpHeaders.reqGet();
                httpHeaders.execute(AsyncRequest.req(method));
            }
        }
    }

    private class OnHeadersGetCompleted extends OnHttpTaskCompleted<String[]> {

        @Override
        public void onSuccess(Response<String[]> response) {
            // An empty response or an empty array is reported as an error through onError.
            if (response.isEmpty() || response.getBody().length == 0) {
                this.onError(response);
            } else {
                AccountService accountService = new AccountService();
                AccountInfo account = accountService.load();
                // A fresh account is created when none is stored, so the msisdn is saved even
                // before any other account data exists.
                if (account == null) {
                    account = new AccountInfo();
                }

                // Only the first element is used; any further values in the array are ignored.
                account.setMsisdn(response.getBody()[0]);
                accountService.save(account);

                // The callback gets the value read back from the account that was just saved.
                getCallback().onSuccess(account.getMsisdn());
            }
        }

        @Override
        public void onError(Response<String[]> response) {
            getCallback().onError(response.getErrorCode());
        }
    }
}
