/*
 * Offers typed get and set calls for strings, ints, booleans, longs and floats over one private
 * SharedPreferences file, plus removal of a single key or of every key. Each write opens an editor
 * and commits at once, so it blocks the calling thread until the value is on disk. Getters return
 * the given default when the key is absent. A key read back with a getter of another type than it
 * was written with throws ClassCastException.
 */
package br.com.taldera.monetize.whitelabel.sdk.javascript.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The key/value store behind the TalderaStorage JavaScript bridge. It keeps its own preferences
 * file, so clearAll leaves the SDK's preferences alone.
 */
public class TalderaSharedPreferences {

    private static final String PREFS = "br.com.taldera.monetize.talderastorage";

    private final Context context;

    public TalderaSharedPreferences(final Context context) {
        this.context = context;
    }

    /**
     * Looked up on every call instead of being held in a field; Android returns the same instance
     * for the same file name within a process.
     */
    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setString(final String key, final String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public String getString(final String key, final String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public void setInt(final String key, final int value) {
        getSharedPreferences().edit().putInt(key, value).commit();
    }

    public int getInt(final String key, final int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public void setBoolean(final String key, final boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public void setLong(final String key, final long value) {
        getSharedPreferences().edit().putLong(key, value).commit();
    }

    public long getLong(final String key, final long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public void setFloat(final String key, final float value) {
        getSharedPreferences().edit().putFloat(key, value).commit();
    }

    public float getFloat(final String key, final float defaultValue) {
        return getSharedPreferences().getFloat(key, defaultValue);
    }

    /**
     * Removing a key that is absent changes nothing, but a commit still happens.
     */
    public void clear(final String key) {
        getSharedPreferences().edit().remove(key).commit();
    }

    public void clearAll() {
        getSharedPreferences().edit().clear().commit();
    }
}
