/*
 * Declares the single page-callable call that TalderaCache uses to clear WebView data.
 */
package br.com.taldera.monetize.whitelabel.sdk.javascript.interfaces;

import android.webkit.JavascriptInterface;

public interface TalderaCacheInterface {

    @JavascriptInterface
    public void clear();
}
