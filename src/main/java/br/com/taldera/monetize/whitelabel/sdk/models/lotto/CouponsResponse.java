/*
 * Wraps the coupon list of a server reply so Jackson can read it from the "coupons" key.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.lotto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The server's answer to a coupons query: {"coupons": [...]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponsResponse {

    @JsonProperty("coupons")
    private List<Coupon> coupons;

    /**
     * Null when the reply has no "coupons" key.
     */
    public List<Coupon> getCoupons() {
        return coupons;
    }
}
