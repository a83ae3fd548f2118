/*
 * Carries the minimum version string read from JSON and lets it travel between Android components
 * as a Parcelable. The Parcel constructor reads back the one string that writeToParcel writes.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.recipient;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The oldest app version that may still run: an older one must be updated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MandatoryUpdate implements Parcelable {

    @JsonProperty("version")
    private String version;

    public MandatoryUpdate() {
    }

    /**
     * The version stays raw text; nothing here parses or compares it.
     */
    public String getVersion() {
        return version;
    }

    protected MandatoryUpdate(Parcel in) {
        version = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
    }

    /**
     * Android finds this static field by name to rebuild instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<MandatoryUpdate> CREATOR = new Creator<MandatoryUpdate>() {
        @Override
        public MandatoryUpdate createFromParcel(Parcel source) {
            return new MandatoryUpdate(source);
        }

        @Override
        public MandatoryUpdate[] newArray(int size) {
            return new MandatoryUpdate[size];
        }
    };
}
