package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.taldera.monetize.whitelabel.sdk.enums.Config;

/**
 * Utility to access shared preferences
 */
public class SharedPreferencesUtil {
    /**
     * Held for the whole life of this object. Every accessor opens the preferences through it.
     */
    private final Context context;

    public SharedPreferencesUtil(final Context context) {
        this.context = context;
    }

    /**
     * All keys live in one private file named by Config.PREFS. Getters and setters must use the
     * same file to see each other's values.
     */
    protected SharedPreferences getSharedPreferences() {
        return this.context.getSharedPreferences(Config.PREFS.getValue(), Context.MODE_PRIVATE);
    }

    /**
     * Get SharedPreferences user identifier
     *
     * @return {@link String} user identifier
     */
    public String getIdentifier() {
        // Returns null until setIdentifier has stored a value.
        return this.getSharedPreferences().getString(Config.USER_IDENTIFIER.getValue(), null);
    }

    /**
     * Store the user identifier to Shared Preferences
     *
     * @param identifier The user identifier
     * @return {@link Boolean} true, if the Shared Preference was correctly stored and false otherwise.
     */
    public boolean setIdentifier(final String identifier) {
        // commit() writes synchronously on the calling thread and reports whether the write
        // reached storage. apply() would return nothing, so the boolean result would be lost.
        return this.getSharedPreferences().edit().putString(Config.USER_IDENTIFIER.getValue(), identifier).commit();
    }

    /**
     * Store the access key to Shared Preferences
     *
     * @param accessKey The access key info
     * @return {@link Boolean} true, if the Shared Preference was correctly stored and false otherwise.
     */
    public boolean setAccessKey(final String accessKey) {
        return this.getSharedPreferences().edit().putString(Config.ACCESS_KEY.getValue(), accessKey).commit();
    }

    /**
     * Get SharedPreferences access key info
     *
     * @return {@link String} Access key info
     */
    public String getAccessKey() {
        return this.getSharedPreferences().getString(Config.ACCESS_KEY.getValue(), null);
    }


    /**
     * Store the Application Version to Shared Preferences
     *
     * @param appVersionName The Application Version of the initial start, example. 1.8.0
     * @return boolean The status.
     */
    public boolean setAppVersionName(final String appVersionName) {
        return this.getSharedPreferences().edit().putString(Config.APP_VERSION.getValue(), appVersionName).commit();
    }

    /**
     * Get SharedPreferences app version name
     *
     * @return {@link String} App version name, ex.: 1.8.0
     */
    public String getAppVersionName() {
        // Returns "1.0" when nothing is stored, never null.
        return this.getSharedPreferences().getString(Config.APP_VERSION.getValue(), "1.0");
    }

    /**
     * Store the Application VersionCode to Shared Preferences
     *
     * @param appVersionCode The Application VersionCode of the initial start.
     * @return boolean The status.
     */
    public boolean setAppVersionCode(final int appVersionCode) {
        return this.getSharedPreferences().edit().putInt(Config.APP_VERSION_CODE.getValue(), appVersionCode).commit();
    }

    /**
     * Get SharedPreferences app version code
     *
     * @return int App version code, Integer.MIN_VALUE if not stored
     */
    public int getAppVersionCode() {
        // Integer.MIN_VALUE is returned when the key is absent, so callers can tell "never stored"
        // apart from any stored code.
        return this.getSharedPreferences().getInt(Config.APP_VERSION_CODE.getValue(), Integer.MIN_VALUE);
    }

    /**
     * Store the Account Info to Shared Preferences
     *
     * @param accountInfo The account info
     * @return boolean The status.
     */
    public boolean setAccountInfo(final String accountInfo) {
        return this.getSharedPreferences().edit().putString(Config.ACCOUNT_INFO.getValue(), accountInfo).commit();
    }

    /**
     * Get SharedPreferences account info
     *
     * @return {@link String} account info
     */
    public String getAccountInfo() {
        return this.getSharedPreferences().getString(Config.ACCOUNT_INFO.getValue(), null);
    }

    /**
     * Save device inventory into preferences
     *
     * @param deviceInventory The device inventory
     */
    public boolean setDeviceInventory(final String deviceInventory) {
        return this.getSharedPreferences().edit().putString(Config.DEVICE_INVENTORY.getValue(), deviceInventory).commit();
    }

    /**
     * Get SharedPreferences device inventory info
     *
     * @return {@link String} device inventory info
     */
    public String getDeviceInventory() {
        return this.getSharedPreferences().getString(Config.DEVICE_INVENTORY.getValue(), null);
    }

    /**
     * Save registration id into preferences
     *
     * @param registrationId The registration id
     */
    public boolean setRegistrationId(final String registrationId) {
        return this.getSharedPreferences().edit().putString(Config.REGISTRATION_ID.getValue(), registrationId).commit();
    }

    /**
     * Get registration id from shared preferences
     *
     * @return {@link String} registration id
     */
    public String getRegistrationId() {
        return this.getSharedPreferences().getString(Config.REGISTRATION_ID.getValue(), null);
    }

    /**
     * Store the content pagination size
     *
     * @param contentPaginationSize
     * @return {@link boolean}
     */
    public boolean setContentPaginationSize(final int contentPaginationSize) {
        // Stored as an int. Reading the same key with a getter of another type throws
        // ClassCastException.
        return this.getSharedPreferences().edit().putInt(Config.CONTENT_PAGINATION_SIZE.getValue(), contentPaginationSize).commit();
    }

    /**
     * Get the content pagination size
     *
     * @return {@link int} content pagination size
     */
    public int getContentPaginationSize() {
        // Returns 100 when no size has been stored.
        return this.getSharedPreferences().getInt(Config.CONTENT_PAGINATION_SIZE.getValue(), 100);
    }

    /**
     * Store the content offset
     *
     * @param contentOffset
     * @return {@link boolean}
     */
    public boolean setContentOffset(final long contentOffset) {
        // Offsets are stored as long and must be read back with getLong.
        return this.getSharedPreferences().edit().putLong(Config.CONTENT_OFFSET.getValue(), contentOffset).commit();
    }

    /**
     * Get the content offset
     *
     * @return {@link long} content offset
     */
    public long getContentOffset() {
        // Returns 0 when no offset has been stored.
        return this.getSharedPreferences().getLong(Config.CONTENT_OFFSET.getValue(), 0);
    }

    /**
     * Store the collection  offset
     *
     * @param collectionOffset
     * @return {@link boolean}
     */
    public boolean setCollectionOffset(final long collectionOffset) {
        return this.getSharedPreferences().edit().putLong(Config.COLLECTION_OFFSET.getValue(), collectionOffset).commit();
    }

    /**
     * Get the collection  offset
     *
     * @return {@link long} collection  offset
     */
    public long getCollectionOffset() {
        return this.getSharedPreferences().getLong(Config.COLLECTION_OFFSET.getValue(), 0);
    }

    /**
     * Store the collection pagination size
     *
     * @param collectionPaginationSize
     * @return {@link boolean}
     */
    public boolean setCollectionPaginationSize(final int collectionPaginationSize) {
        return this.getSharedPreferences().edit().putInt(Config.COLLECTION_PAGINATION_SIZE.getValue(), collectionPaginationSize).commit();
    }

    /**
     * Get the collection pagination size
     *
     * @return {@link int} collection pagination size
     */
    public int getCollectionPaginationSize() {
        // Returns 100 when no size has been stored.
        return this.getSharedPreferences().getInt(Config.COLLECTION_PAGINATION_SIZE.getValue(), 100);
    }

    /**
     * Store the user pinCodeId
     *
     * @param pinCodeId
     * @return {@link boolean}
     */
    public boolean setPinCodeId(final String pinCodeId) {
        return this.getSharedPreferences().edit().putString(Config.PIN_CODE_ID.getValue(), pinCodeId).commit();
    }

    /**
     * Get the PIN code id
     *
     * @return {@link String} PIN Code id
     */
    public String getPinCodeId() {
        // Returns null until setPinCodeId has stored a value.
        return this.getSharedPreferences().getString(Config.PIN_CODE_ID.getValue(), null);
    }

    /**
     * Store if same carrier was detected
     *
     * @param sameCarrier
     * @return {@link boolean}
     */
    public boolean setSameCarrier(final boolean sameCarrier) {
        return this.getSharedPreferences().edit().putBoolean(Config.SAME_CARRIER.getValue(), sameCarrier).commit();
    }

    /**
     * Is same carrier
     *
     * @return {@link boolean} if same carrier
     */
    public boolean isSameCarrier(boolean defaultValue) {
        // Reads defaultValue when nothing is stored. isSameCarrierExists tells that case apart
        // from a stored value.
        return this.getSharedPreferences().getBoolean(Config.SAME_CARRIER.getValue(), defaultValue);
    }

    public boolean isSameCarrierExists() {
        // True whenever the key was ever written, even with false.
        return this.getSharedPreferences().contains(Config.SAME_CARRIER.getValue());
    }

    /**
     * Store if first run was showed
     *
     * @param firstRunShowed {@link boolean} true for already showed
     * @return {@link boolean} the operation result
     */
    public boolean setFirstRunShowed(final boolean firstRunShowed) {
        return this.getSharedPreferences().edit().putBoolean(Config.FIRST_RUN.getValue(), firstRunShowed).commit();
    }

    /**
     * Return true if first run was showed before
     *
     * @return {@link boolean} true if showed
     */
    public boolean isFirstRunShowed() {
        // Stays false until setFirstRunShowed(true) has been committed.
        return this.getSharedPreferences().getBoolean(Config.FIRST_RUN.getValue(), false);
    }

    public boolean setCouponOffset(final long couponOffset) {
        return this.getSharedPreferences().edit().putLong(Config.COUPON_OFFSET.getValue(), couponOffset).commit();
    }

    public long getCouponOffset() {
        // Returns 0 when no coupon offset has been stored.
        return this.getSharedPreferences().getLong(Config.COUPON_OFFSET.getValue(), 0);
    }

    public boolean setCouponPaginationSize(final int couponPaginationSize) {
        return this.getSharedPreferences().edit().putInt(Config.COUPON_PAGINATION_SIZE.getValue(), couponPaginationSize).commit();
    }

    public int getCouponPaginationSize() {
        // Returns 100 when no coupon page size has been stored.
        return this.getSharedPreferences().getInt(Config.COUPON_PAGINATION_SIZE.getValue(), 100);
    }

    public boolean setAppSettings(String appConfiguration) {
        return this.getSharedPreferences().edit().putString(Config.APP_SETTINGS.getValue(), appConfiguration).commit();
    }

    public String getAppSettings() {
        // The configuration is kept as a raw string. Returns null when absent.
        return this.getSharedPreferences().getString(Config.APP_SETTINGS.getValue(), null);
    }

}
