package br.com.taldera.monetize.whitelabel.sdk.models.carrier;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The carrier of an msisdn; its id is one of CarrierId's.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Carrier {

    @JsonProperty("id")
    private Long id;

    public Long getId() {
        return id;
    }
}
