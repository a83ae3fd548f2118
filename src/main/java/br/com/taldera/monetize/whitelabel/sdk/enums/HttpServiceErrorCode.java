/*
 * Holds a single error code, DEFAULT, whose getCode returns -1.
 */
package br.com.taldera.monetize.whitelabel.sdk.enums;

public enum HttpServiceErrorCode {

    DEFAULT(-1);

    private int code;

    HttpServiceErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
