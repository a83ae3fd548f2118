/*
 * Maps owner kinds to capitalized names, for example CONTENT to Content, returned by getValue.
 */
package br.com.taldera.monetize.whitelabel.sdk.enums;

public enum OwnerType {

    CONTENT("Content"), NOTIFICATION("Notification"), COLLECTION("Collection");

    private String value;

    OwnerType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
