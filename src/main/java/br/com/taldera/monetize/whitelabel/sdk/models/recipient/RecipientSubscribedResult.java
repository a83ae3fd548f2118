/*
 * Reads the "subscribed" flag of a server reply.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.recipient;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether an msisdn holds a subscription.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipientSubscribedResult {

    /**
     * Primitive, so a reply without the key leaves it false rather than null.
     */
    @JsonProperty("subscribed")
    private boolean subscribed;

    public boolean isSubscribed() {
        return subscribed;
    }
}
