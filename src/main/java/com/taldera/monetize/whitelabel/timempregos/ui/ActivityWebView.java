/*
 * Builds a WebView in code as the whole content view and enables JavaScript. Before the first load
 * it exposes three SDK objects to page scripts under their binding names. Because the page is
 * loaded only after the bridges are added, the first page can already reach them. The screen is
 * reported to analytics on each creation of the activity.
 */
package com.taldera.monetize.whitelabel.timempregos.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.taldera.monetize.whitelabel.sdk.javascript.TalderaAccount;
import br.com.taldera.monetize.whitelabel.sdk.javascript.TalderaCache;
import br.com.taldera.monetize.whitelabel.sdk.javascript.TalderaStorage;
import br.com.taldera.monetize.whitelabel.sdk.javascript.storage.TalderaSharedPreferences;

import com.taldera.monetize.whitelabel.timempregos.R;
import com.taldera.monetize.whitelabel.timempregos.analytics.Screen;
import com.taldera.monetize.whitelabel.timempregos.util.AnalyticsUtil;

/**
 * Shows the page of the INTENT_EXTRA_LINK extra, or the app's home page, with the SDK's JavaScript
 * bridges. Back goes back in the page's history before it leaves the screen.
 */
public class ActivityWebView extends BaseActivity {

    public static final String INTENT_EXTRA_LINK = "INTENT_EXTRA_LINK";

    private WebView webView;

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new TalderaAccount(this, webView), TalderaAccount.JS_BINDING_NAME);
        webView.addJavascriptInterface(new TalderaCache(webView), TalderaCache.JS_BINDING_NAME);
        // TalderaStorage is given a TalderaSharedPreferences store built on this activity.
        webView.addJavascriptInterface(new TalderaStorage(new TalderaSharedPreferences(this), webView),
                TalderaStorage.JS_BINDING_NAME);

        String link = getIntent().getStringExtra(INTENT_EXTRA_LINK);
        // A missing extra falls back to the home_url string resource, while an empty string extra
        // is still loaded as given.
        webView.loadUrl(link != null ? link : getString(R.string.home_url));

        AnalyticsUtil.registerScreen(this, Screen.WEB_VIEW);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
