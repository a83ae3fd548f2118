/*
 * Numbers content template kinds with codes from 102 to 109. Since 103 and 106 are skipped, a code
 * cannot be derived from the ordinal by arithmetic.
 */
package br.com.taldera.monetize.whitelabel.sdk.enums;

public enum ContentTemplateType {

    TEMPLATE_TYPE_SMS(102),        //SMS
    TEMPLATE_TYPE_AUDIO(104),      //AUDIO
    TEMPLATE_TYPE_VIDEO(105),      //VIDEO
    TEMPLATE_TYPE_HTML(107),       //HTML
    TEMPLATE_TYPE_QUESTION(108),   //QUESTION
    TEMPLATE_TYPE_BOOK(109);       //BOOK

    private int value;

    ContentTemplateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
