/*
 * Describes each interaction kind with three values: a word label, a small sequence number and a
 * larger type id, each exposed by its own getter.
 */
package br.com.taldera.monetize.whitelabel.sdk.enums;

public enum InteractionType {

    /**
     * VIEW_CONTENT and VIEW carry identical values in all three fields, so looking up a constant
     * by any one value cannot tell them apart. Numbers then run from 2 to 8.
     */
    VIEW_CONTENT("VIEW", 1, 100),    // VIEW
    VIEW("VIEW", 1, 100),    // VIEW
    FAVORITE("FAVORITE", 2, 600),  // FAVORITE
    /**
     * The word label need not match the constant name: ANSWER uses CHOICE and NOTIFICATION_SHOWED
     * uses NOTIFICATION_SENT.
     */
    ANSWER("CHOICE", 3, 700),  // CHOICE
    NOTIFICATION_SHOWED("NOTIFICATION_SENT", 4, 1200),  // NOTIFICATION_SENT
    NOTIFICATION_RECEIVED("NOTIFICATION_RECEIVED", 5, 1201),  // NOTIFICATION_RECEIVED
    NOTIFICATION_CLICKED("NOTIFICATION_VIEWED", 6, 1202),  // NOTIFICATION_VIEWED
    NOTIFICATION_DISMISSED("NOTIFICATION_DISMISSED", 7, 1203),  // NOTIFICATION_DISMISSED
    LIKE("LIKE", 8, 400);  // LIKE

    private String wordTyped;
    private int intTyped;
    private int interactionTypeId;

    InteractionType(String wordTyped, int intTyped, int interactionTypeId) {
        this.wordTyped = wordTyped;
        this.intTyped = intTyped;
        this.interactionTypeId = interactionTypeId;
    }

    public String getWordTyped() {
        return wordTyped;
    }

    public int getIntTyped() {
        return intTyped;
    }

    public int getInteractionTypeId() {
        return interactionTypeId;
    }
}
