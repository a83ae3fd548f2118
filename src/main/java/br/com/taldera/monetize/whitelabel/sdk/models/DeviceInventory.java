/*
 * Data object for device, network and app details, bound by Jackson to snake_case keys such as
 * app_version, os_version and push_id. It is filled through setters, while Jackson reads and
 * writes the private fields through their @JsonProperty annotations; only model and vendor have
 * getters. Unknown keys are ignored when reading, so JSON with extra keys still loads.
 */
package br.com.taldera.monetize.whitelabel.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * What the device, its network and the app are: sent with each sign-in and kept in preferences.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceInventory {

    /**
     * mcc and mnc are strings, so leading zeros in the values given are kept.
     */
    @JsonProperty("mcc")
    private String mcc;
    @JsonProperty("mnc")
    private String mnc;
    @JsonProperty("app_version")
    private String appVersion;
    @JsonProperty("os")
    private String os;
    @JsonProperty("platform")
    private String platform;
    @JsonProperty("os_version")
    private String osVersion;
    @JsonProperty("model")
    private String model;
    @JsonProperty("vendor")
    private String vendor;
    /**
     * A primitive, so an inventory whose type was never set is written as 0, not as null.
     */
    @JsonProperty("identifier_type")
    private int identifierType;
    @JsonProperty("push_id")
    private String pushId;
    @JsonProperty("language")
    private String language;
    @JsonProperty("identifier")
    private String identifier;
    /**
     * Written as a JSON array under device_specs, or as null when never set.
     */
    @JsonProperty("device_specs")
    private List<DeviceSpec> deviceSpecs;

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setIdentifierType(int identifierType) {
        this.identifierType = identifierType;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setDeviceSpecs(List<DeviceSpec> deviceSpecs) {
        this.deviceSpecs = deviceSpecs;
    }
}
