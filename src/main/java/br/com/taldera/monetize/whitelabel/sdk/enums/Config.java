/*
 * Maps each constant to a fixed string key that getValue returns unchanged.
 */
package br.com.taldera.monetize.whitelabel.sdk.enums;

public enum Config {

	/**
	 * TAG and PREFS are deprecated but still resolve to their strings.
	 */
	@Deprecated
    TAG("APP_LOG"),
	@Deprecated
	PREFS("br.com.taldera.monetize.sharedprefs"),
    SHOWED_HINT("showed_hint"),
    GOOGLE("com.google"),
    APP_VERSION("app_version"),
    CONTENT_LAST_EXTERNAL_ID("last_external_id"),
    CONTENT_OFFSET("offset"),
    CONTENT_PAGINATION_SIZE("content_pagination_size"),
    COLLECTION_OFFSET("collection_offset"),
    COLLECTION_PAGINATION_SIZE("collection_pagination_size"),
    FIRST_RUN("first_run"),
    USER_IDENTIFIER("identifier"),
    ACCOUNT_INFO("account_info"),
    DEVICE_INVENTORY("device_inventory"),
    ACCESS_KEY("access_key"),
    TOTAL_CLICK("total_click"),
    MAX_CLICK("max_click"),
    SAME_CARRIER("same_carrier"),
    REGISTRATION_ID("registration_id"),
    /**
     * APP_VERSION_CODE yields appVersion while APP_VERSION yields app_version, so the two keys
     * never collide despite similar names.
     */
    APP_VERSION_CODE("appVersion"),
    PIN_CODE_ID("pin_code_id"),
    COUPON_OFFSET("coupon_offset"),
    COUPON_PAGINATION_SIZE("coupon_pagination_size"),
    /**
     * The semicolon ends the constant list, and the field, constructor and getter follow it.
     */
    APP_SETTINGS("app_settings");

    private String value;

    Config(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
