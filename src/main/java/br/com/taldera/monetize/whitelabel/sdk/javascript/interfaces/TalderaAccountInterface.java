/*
 * Declares the account calls a page can make: read the stored msisdn, or sign in with one and a
 * callback name.
 */
package br.com.taldera.monetize.whitelabel.sdk.javascript.interfaces;

import android.webkit.JavascriptInterface;

public interface TalderaAccountInterface {

    @JavascriptInterface
    public String getMsisdn();

    @JavascriptInterface
    public void setMsisdn(final String msisdn, final String callback);
}
