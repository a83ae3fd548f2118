/*
 * Base class for the page-script bridges. It holds the WebView and turns Java-side results into
 * JavaScript that runs in the current page, by loading javascript: URLs. Each helper posts its
 * work to the WebView's thread, because bridge methods are called on a background thread and a
 * WebView must be driven from its own thread. As a result, the scripts run later, in the order
 * they were posted.
 */
package br.com.taldera.monetize.whitelabel.sdk.javascript;

import android.webkit.WebView;

public class TalderaJavaScript {

    private WebView webView;

    public TalderaJavaScript(final WebView webView) {
        // A null WebView is rejected here, so none of the helpers has to check for it.
        if(webView == null) {
            throw new RuntimeException("WebView cannot be null");
        }

        this.webView = webView;
    }

    // Escapes a value placed inside a single-quoted JavaScript string literal.
    private static String escape(final String value) {
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again; for example, a'b becomes a\'b. A null value passes through, and
        // the concatenation then writes the text null between the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The function name is inserted as written; "init" loads javascript:init().
     */
    protected void callFunction(final String function) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + "()");
            }
        });
    }

    protected void callFunction(final String function, final String arg) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + "('" + escape(arg) + "')");
            }
        });
    }

    protected void callbackOnSuccess(final String function) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + ".onSuccess()");
            }
        });
    }

    protected void callbackOnSuccess(final String function, final String arg) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + ".onSuccess('" + escape(arg) + "')");
            }
        });
    }

    protected void callbackOnError(final String function) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + ".onError()");
            }
        });
    }

    protected void callbackOnError(final String function, final String message) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + ".onError('" + escape(message) + "')");
            }
        });
    }

    protected WebView getWebView() {
        return this.webView;
    }
}
