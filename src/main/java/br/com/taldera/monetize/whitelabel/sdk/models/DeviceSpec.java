package br.com.taldera.monetize.whitelabel.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One named property of the device, such as its display width.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceSpec {

    @JsonProperty("name")
    private String name;

    @JsonProperty("value")
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
