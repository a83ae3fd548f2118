/*
 * Declares the typed key/value calls page scripts can make on the storage bridge. Each type has a
 * put, a get with a caller-supplied default and a get without one; there are also per-key and
 * whole-store clears.
 */
package br.com.taldera.monetize.whitelabel.sdk.javascript.interfaces;

import android.webkit.JavascriptInterface;

public interface TalderaStorageInterface {

    @JavascriptInterface
    public void putString(final String key, final String value);

    @JavascriptInterface
    public String getString(final String key, final String defaultValue);

    /**
     * Leaves the default to the implementation. TalderaStorage returns null here, and 0, false, 0L
     * or 0f in the other one-argument getters.
     */
    @JavascriptInterface
    public String getString(final String key);

    @JavascriptInterface
    public void putInt(final String key, final int value);

    @JavascriptInterface
    public int getInt(final String key, final int defaultValue);

    @JavascriptInterface
    public int getInt(final String key);

    @JavascriptInterface
    public void putBoolean(final String key, final boolean value);

    @JavascriptInterface
    public boolean getBoolean(final String key, final boolean defaultValue);

    @JavascriptInterface
    public boolean getBoolean(final String key);

    @JavascriptInterface
    public void putLong(final String key, final long value);

    @JavascriptInterface
    public long getLong(final String key, final long defaultValue);

    @JavascriptInterface
    public long getLong(final String key);

    @JavascriptInterface
    public void putFloat(final String key, final float value);

    @JavascriptInterface
    public float getFloat(final String key, final float defaultValue);

    @JavascriptInterface
    public float getFloat(final String key);

    @JavascriptInterface
    public void clear(final String key);

    @JavascriptInterface
    public void clearAll();
}
