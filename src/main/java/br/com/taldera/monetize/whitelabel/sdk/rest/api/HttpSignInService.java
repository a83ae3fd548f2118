/*
 * Signs the device's recipient in and stores what the server returns. Every doSignIn overload
 * leads to the three-string form, which builds the POST through HttpSignIn and executes it.
 * OnSignInPostCompleted then saves the returned account through AccountService. It also copies the
 * account's login, access key and limit into shared preferences before calling onSuccess. When no
 * account is stored, the login falls back to an identifier kept in shared preferences, created
 * once from the device's unique id.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.enums.HttpServiceErrorCode;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.DeviceManager;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

@SuppressWarnings("unchecked")
public class HttpSignInService extends HttpService<AccountInfo> {


    public HttpSignInService(Context context) {
        super(context);
    }

    public HttpSignInService(Context context, HttpServiceCallback<AccountInfo> callback) {
        super(context, callback);
    }

    public void doSignIn() {
        AccountInfo account = new AccountService().load();
        if (account != null) {
            doSignIn(account);
        } else {
            doSignIn(getIdentifier(), null, null);
        }
    }

    /**
     * The new msisdn is saved on the stored account before the request is sent, so it stays stored
     * even if sign-in fails.
     */
    public void doSignIn(String msisdn) {
        AccountService service = new AccountService();
        AccountInfo account = service.load();
        if (account != null) {
            account.setMsisdn(msisdn);
            service.save(account);
            doSignIn(account);
        } else {
            doSignIn(getIdentifier(), msisdn, null);
        }
    }

    public void doSignIn(AccountInfo accountInfo) {
        if (accountInfo == null) {
            getCallback().onError(HttpServiceErrorCode.DEFAULT.getCode());
        } else {
            doSignIn(accountInfo.getLogin(), accountInfo.getMsisdn(), accountInfo.getAccessKey());
        }
    }

    public void doSignIn(String login, String msisdn, String accessKey) {
        HttpSignIn httpSignIn = new HttpSignIn(new OnSignInPostCompleted());

        POST<AccountInfo> req = httpSignIn.reqPost(login, msisdn, accessKey);
        httpSignIn.execute(AsyncRequest.req(req));
    }

    /**
     * The first call stores the device's unique id as the identifier. Later calls return that
     * stored value, until a successful sign-in replaces it with the server's login.
     */
    private String getIdentifier() {
        String login = getSharedPreferencesUtil().getIdentifier();
        if (login == null) {
            login = new DeviceManager(getContext()).getAppUniqueId();
            getSharedPreferencesUtil().setIdentifier(login);
        }
        return login;
    }

    private class OnSignInPostCompleted extends OnHttpTaskCompleted<AccountInfo> {
        @Override
        public void onSuccess(Response<AccountInfo> response) {
            // An empty reply or a failed save is routed to onError. The caller then sees an error
            // code, and shared preferences are left untouched.
            if (response.isEmpty() || !new AccountService().save(response.getBody())) {
                this.onError(response);
            } else {
                SharedPreferencesUtil util = new SharedPreferencesUtil(getContext());
                util.setIdentifier(response.getBody().getLogin());
                util.setAccessKey(response.getBody().getAccessKey());
                // The single limit value sets both the content and the collection pagination
                // sizes.
                util.setContentPaginationSize(response.getBody().getLimit());
                util.setCollectionPaginationSize(response.getBody().getLimit());
                getCallback().onSuccess(response.getBody());
            }
        }

        @Override
        public void onError(Response<AccountInfo> response) {
            getCallback().onError(response.getErrorCode());
        }
    }
}
