package br.com.taldera.monetize.whitelabel.sdk.enums;

/**
 * Status of the account's subscription, as the sign-in reply's "status" gives it. Each value is
 * the constant's name.
 */
public enum CobraStatus {

    FREE_PERIOD("FREE_PERIOD"),
    SUBSCRIBED("SUBSCRIBED"),
    NO_CREDITS("NO_CREDITS"),
    UNSUBSCRIBED_BY_CARRIER("UNSUBSCRIBED_BY_CARRIER"),
    UNSUBSCRIBED_BY_CARRIER_LIFECYCLE("UNSUBSCRIBED_BY_CARRIER_LIFECYCLE"),
    UNSUBSCRIBED_BY_EXPIRED_OPTIN("UNSUBSCRIBED_BY_EXPIRED_OPTIN"),
    UNSUBSCRIBED_BY_LIFECYCLE("UNSUBSCRIBED_BY_LIFECYCLE"),
    UNSUBSCRIBED_BY_NUMBER_PORTABILITY("UNSUBSCRIBED_BY_NUMBER_PORTABILITY"),
    UNSUBSCRIBED_BY_REFUSED_OPTIN("UNSUBSCRIBED_BY_REFUSED_OPTIN"),
    UNSUBSCRIBED_BY_USER("UNSUBSCRIBED_BY_USER");

    private String value;

    CobraStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null for a value no constant has, and for null.
     */
    public static CobraStatus getTypeByValue(String value) {
        for (CobraStatus status : values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }
        return null;
    }
}
