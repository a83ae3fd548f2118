/*
 * Lets page scripts wipe the WebView's stored browsing data with one call.
 */
package br.com.taldera.monetize.whitelabel.sdk.javascript;

import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebStorage;
import android.webkit.WebView;

import br.com.taldera.monetize.whitelabel.sdk.javascript.interfaces.TalderaCacheInterface;

public class TalderaCache extends TalderaJavaScript implements TalderaCacheInterface {

    public static final String JS_BINDING_NAME = "TalderaCache";

    public TalderaCache(final WebView webView) {
        super(webView);
    }

    @Override
    @JavascriptInterface
    public void clear() {
        // Bridge calls arrive off the UI thread, so the wipe is posted to the WebView's thread and
        // clear() returns before it runs. clearCache(true) also removes disk files; then all
        // cookies and all Web Storage data are deleted.
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                getWebView().clearCache(true);
                CookieManager.getInstance().removeAllCookie();
                WebStorage.getInstance().deleteAllData();
            }
        });
    }
}
