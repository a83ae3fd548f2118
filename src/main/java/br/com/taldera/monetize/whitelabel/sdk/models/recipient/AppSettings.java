/*
 * Holds app settings that arrive as JSON and travel between Android components as a Parcel.
 * Jackson fills the mandatoryUpdate object and keeps the "appSettings" JSON subtree as raw text in
 * customAppSettings, using custom (de)serializers. writeToParcel and the Parcel constructor must
 * keep the same field order: a presence flag byte, then the optional MandatoryUpdate, then the
 * string.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.recipient;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.taldera.monetize.whitelabel.sdk.models.recipient.serializer.AppSettingsDeserializer;
import br.com.taldera.monetize.whitelabel.sdk.models.recipient.serializer.AppSettingsSerializer;
import br.com.taldera.monetize.whitelabel.sdk.utils.ParcelUtil;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Unknown JSON keys are ignored, so new server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppSettings implements Parcelable {

    @JsonProperty("mandatoryUpdate")
    private MandatoryUpdate mandatoryUpdate;

    /**
     * Kept as unparsed JSON text. For example, {"appSettings":{"a":1}} yields the string {"a":1},
     * which callers parse themselves.
     */
    @JsonProperty("appSettings")
    @JsonDeserialize(using = AppSettingsDeserializer.class)
    @JsonSerialize(using = AppSettingsSerializer.class)
    private String customAppSettings;

    public AppSettings() {
    }

    public MandatoryUpdate getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public void setMandatoryUpdate(MandatoryUpdate mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public String getCustomAppSettings() {
        return customAppSettings;
    }

    public void setCustomAppSettings(String customAppSettings) {
        this.customAppSettings = customAppSettings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. The flag byte decides whether a value
     * follows, so a null mandatoryUpdate survives the round trip.
     */
    protected AppSettings(Parcel in) {
        if (ParcelUtil.readBoolean(in.readByte())) {
            mandatoryUpdate = (MandatoryUpdate) in.readValue(MandatoryUpdate.class.getClassLoader());
        } else {
            mandatoryUpdate = null;
        }
        customAppSettings = in.readString();
    }

    /**
     * A null mandatoryUpdate writes only the false flag, so no value is written for the reader to
     * consume.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mandatoryUpdate == null) {
            dest.writeByte(ParcelUtil.BOOLEAN_FALSE_AS_BYTE);
        } else {
            dest.writeByte(ParcelUtil.BOOLEAN_TRUE_AS_BYTE);
            dest.writeValue(mandatoryUpdate);
        }
        dest.writeString(customAppSettings);
    }

    /**
     * Android uses this to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<AppSettings> CREATOR = new Creator<AppSettings>() {
        @Override
        public AppSettings createFromParcel(Parcel source) {
            return new AppSettings(source);
        }

        @Override
        public AppSettings[] newArray(int size) {
            return new AppSettings[size];
        }
    };
}
