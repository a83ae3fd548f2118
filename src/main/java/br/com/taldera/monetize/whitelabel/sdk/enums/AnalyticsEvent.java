/*
 * The category strings of analytics events; getValue returns the text sent, such as
 * "notification".
 */
package br.com.taldera.monetize.whitelabel.sdk.enums;

/**
 * Categories of the analytics events.
 */
public enum AnalyticsEvent {

    NOTIFICATION("notification");

    private String value;

    AnalyticsEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
