package br.com.taldera.monetize.whitelabel.sdk.models.pincode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The pin code the server issued, by its id, and the msisdn it validated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PinCodeResponse {

    @JsonProperty("id")
    private String id;

    @JsonProperty("msisdn")
    private String msisdn;

    public String getId() {
        return id;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
