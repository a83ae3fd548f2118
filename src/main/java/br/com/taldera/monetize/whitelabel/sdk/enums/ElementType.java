package br.com.taldera.monetize.whitelabel.sdk.enums;

/**
 * Type of a content element: the "type" of each of the content's elements.
 */
public enum ElementType {

    HTML("html"), AUDIO("audio"), QUESTION("question");

    private String value;

    ElementType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
