package com.taldera.monetize.whitelabel.timempregos.model;

/**
 * The value sent with a notification's interaction: the notification's external id and when the
 * step happened ("yyyy-MM-dd HH:mm:ss"), as JSON.
 */
public class NotificationValue {

    private String externalId;
    private String dateTime;

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
