package br.com.taldera.monetize.whitelabel.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The page where a subscription is checked out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckoutUrl {

    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
