/*
 * Bridges account actions to page scripts under the JS_BINDING_NAME binding. getMsisdn reads the
 * stored account and returns at once. setMsisdn starts a network sign-in and reports back later by
 * running methods on a named page object, through the posting helpers inherited from
 * TalderaJavaScript.
 */
package br.com.taldera.monetize.whitelabel.sdk.javascript;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import br.com.taldera.monetize.whitelabel.sdk.javascript.interfaces.TalderaAccountInterface;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpServiceCallback;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpSignInService;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;

public class TalderaAccount extends TalderaJavaScript implements TalderaAccountInterface {

    public static final String JS_BINDING_NAME = "TalderaAccount";

    /**
     * Kept only so that each setMsisdn call can build its sign-in service.
     */
    private Context context;

    public TalderaAccount(final Context context, final WebView webView) {
        super(webView);
        this.context = context;
    }

    @Override
    @JavascriptInterface
    public String getMsisdn() {
        // A new service loads the account on every call, so the page sees the latest stored state.
        // When no account is stored, the script gets null.
        AccountService service = new AccountService();

        AccountInfo info = service.load();

        return info == null ? null : info.getMsisdn();
    }

    @Override
    @JavascriptInterface
    public void setMsisdn(final String msisdn, final String callback) {
        // callback names a page object. For example, "auth" leads to auth.onSuccess() or
        // auth.onError('Can\'t sign in'). The error code is not passed on, and a null or empty
        // name means the page is not told at all.
        HttpServiceCallback<AccountInfo> signInCallback = new HttpServiceCallback<AccountInfo>() {

            @Override
            public void onSuccess(final AccountInfo result) {
                if(!TextUtils.isEmpty(callback)) {
                  callbackOnSuccess(callback);
                }
            }

            @Override
            public void onError(final int errorCode) {
                if(!TextUtils.isEmpty(callback)) {
                  callbackOnError(callback, "Can't sign in");
                }
            }
        };

        HttpSignInService service = new HttpSignInService(context, signInCallback);
        service.doSignIn(msisdn);
    }
}
