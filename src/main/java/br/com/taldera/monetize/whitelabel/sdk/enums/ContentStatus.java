/*
 * Pairs content states with integer codes, PUBLISHED as 300 and DELETED as 900, codes unlike those
 * in CollectionStatus.
 */
package br.com.taldera.monetize.whitelabel.sdk.enums;

public enum ContentStatus {

    PUBLISHED(300), DELETED(900);

    private int value;

    ContentStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
