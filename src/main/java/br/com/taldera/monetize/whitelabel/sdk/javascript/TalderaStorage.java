/*
 * Exposes typed key/value reads and writes to page scripts under the JS_BINDING_NAME binding,
 * forwarding each call straight to the TalderaSharedPreferences given at construction. Each put
 * maps to the matching set call, each two-argument get passes its default through, and clear and
 * clearAll forward unchanged. The one-argument getters supply fixed defaults for keys that hold no
 * value.
 */
package br.com.taldera.monetize.whitelabel.sdk.javascript;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import br.com.taldera.monetize.whitelabel.sdk.javascript.interfaces.TalderaStorageInterface;
import br.com.taldera.monetize.whitelabel.sdk.javascript.storage.TalderaSharedPreferences;

public class TalderaStorage extends TalderaJavaScript implements TalderaStorageInterface {

    public static final String JS_BINDING_NAME = "TalderaStorage";

    /**
     * Not checked for null here, yet every bridge method calls through it.
     */
    private TalderaSharedPreferences talderaSharedPreferences;

    /**
     * In this class the WebView serves only the base class; storage goes through the preferences
     * object.
     */
    public TalderaStorage(final TalderaSharedPreferences talderaSharedPreferences, final WebView webView) {
        super(webView);
        this.talderaSharedPreferences = talderaSharedPreferences;
    }

    @Override
    @JavascriptInterface
    public void putString(final String key, final String value) {
        // Values arrive from the script unchecked, and a null value is passed on as it is.
        talderaSharedPreferences.setString(key, value);
    }

    @Override
    @JavascriptInterface
    public String getString(final String key, final String defaultValue) {
        return talderaSharedPreferences.getString(key, defaultValue);
    }

    @Override
    @JavascriptInterface
    public String getString(final String key) {
        // Defaults to null, so a script sees null for a missing key.
        return getString(key, null);
    }

    @Override
    @JavascriptInterface
    public void putInt(final String key, final int value) {
        talderaSharedPreferences.setInt(key, value);
    }

    @Override
    @JavascriptInterface
    public int getInt(final String key, final int defaultValue) {
        return talderaSharedPreferences.getInt(key, defaultValue);
    }

    @Override
    @JavascriptInterface
    public int getInt(final String key) {
        // A missing key reads as 0, the same as a stored 0. To tell them apart, use the
        // two-argument form with a sentinel such as -1.
        return getInt(key, 0);
    }

    @Override
    @JavascriptInterface
    public void putBoolean(final String key, final boolean value) {
        talderaSharedPreferences.setBoolean(key, value);
    }

    @Override
    @JavascriptInterface
    public boolean getBoolean(final String key, final boolean defaultValue) {
        return talderaSharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    @JavascriptInterface
    public boolean getBoolean(final String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    @Override
    @JavascriptInterface
    public void putLong(final String key, final long value) {
        talderaSharedPreferences.setLong(key, value);
    }

    @Override
    @JavascriptInterface
    public long getLong(final String key, final long defaultValue) {
        return talderaSharedPreferences.getLong(key, defaultValue);
    }

    @Override
    @JavascriptInterface
    public long getLong(final String key) {
        // A missing key reads as 0L.
        return getLong(key, 0L);
    }

    @Override
    @JavascriptInterface
    public void putFloat(final String key, final float value) {
        talderaSharedPreferences.setFloat(key, value);
    }

    @Override
    @JavascriptInterface
    public float getFloat(final String key, final float defaultValue) {
        return talderaSharedPreferences.getFloat(key, defaultValue);
    }

    @Override
    @JavascriptInterface
    public float getFloat(final String key) {
        // A missing key reads as 0f.
        return getFloat(key, 0f);
    }

    @Override
    @JavascriptInterface
    public void clear(final String key) {
        // Removes a single key through the preferences object; clearAll below forwards the
        // whole-store variant.
        talderaSharedPreferences.clear(key);
    }

    @Override
    @JavascriptInterface
    public void clearAll() {
        talderaSharedPreferences.clearAll();
    }
}
