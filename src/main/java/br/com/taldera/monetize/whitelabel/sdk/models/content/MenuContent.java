/*
 * One menu link, read from JSON by name and link. It travels between Android components as a
 * Parcelable through CREATOR, writeToParcel and the Parcel constructor.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One link of the account's menu, as the sign-in reply's "menu_link" lists them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuContent implements Parcelable {

    @JsonProperty("name")
    private String name;

    @JsonProperty("link")
    private String link;

    public MenuContent() {
    }

    /**
     * Must read in the order writeToParcel writes, name then link; changing the order on one side
     * only would swap the two values.
     */
    protected MenuContent(Parcel in) {
        name = in.readString();
        link = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(link);
    }

    public static final Creator<MenuContent> CREATOR = new Creator<MenuContent>() {
        @Override
        public MenuContent createFromParcel(Parcel source) {
            return new MenuContent(source);
        }

        @Override
        public MenuContent[] newArray(int size) {
            return new MenuContent[size];
        }
    };
}
