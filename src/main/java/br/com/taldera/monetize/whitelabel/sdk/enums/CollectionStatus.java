/*
 * Pairs collection states with integer codes, PUBLISHED as 1 and DELETED as 0.
 */
package br.com.taldera.monetize.whitelabel.sdk.enums;

public enum CollectionStatus {

    PUBLISHED(1), DELETED(0);

    private int value;

    CollectionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
