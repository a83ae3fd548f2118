package br.com.taldera.monetize.whitelabel.sdk.enums;

/**
 * Labels of the analytics events, one for each step of a notification's life.
 */
public enum AnalyticsEventLabel {

    NOTIFICATION_RECEIVED("notification_received"),
    NOTIFICATION_SHOWED("notification_showed"),
    NOTIFICATION_CLICKED("notification_clicked"),
    NOTIFICATION_DISMISSED("notification_dismissed");

    private String value;

    AnalyticsEventLabel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
