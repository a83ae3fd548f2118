/*
 * Pairs coupon states with integer codes: CURRENT as 300, LOSER as 600 and WINNER as 900.
 */
package br.com.taldera.monetize.whitelabel.sdk.enums;

public enum CouponStatus {

    CURRENT(300), LOSER(600), WINNER(900);

    private int value;

    CouponStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
