package br.com.taldera.monetize.whitelabel.sdk.enums;

/**
 * Android resource types, in the order Util.getResourceIdByString looks a name up: raw first,
 * as the templates it finds are opened as raw resources.
 */
public enum ResourceType {

    RAW("raw"), DRAWABLE("drawable");

    private String value;

    ResourceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
