/*
 * Holds one account, as parsed from JSON by Jackson and as passed between Android components in a
 * Parcel. Snake_case JSON keys map to fields through @JsonProperty. The Parcel constructor and
 * writeToParcel encode the same fields in the same order, and CREATOR is how Android rebuilds an
 * instance from that stream. The server's date fields stay as raw strings, except last_login,
 * which Jackson turns into a Date that the accessors copy in and out.
 */
package br.com.taldera.monetize.whitelabel.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.taldera.monetize.whitelabel.sdk.models.content.MenuContent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * ignoreUnknown lets new server keys arrive without failing deserialization. The observer list and
 * changed flag inherited from Observable are part of neither the JSON form nor the Parcel form.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class AccountInfo extends Observable implements Parcelable {

	@JsonProperty("name")
	private String name;
	@JsonProperty("recipient_id")
	private String recipientId;
	@JsonProperty("nickname")
	private String nickname;
	@JsonProperty("login")
	private String login;
	/**
	 * TalderaAccount.getMsisdn returns this value to page scripts.
	 */
	@JsonProperty("msisdn")
	private String msisdn;
	/**
	 * Read as a JSON number into an int; a missing key leaves 0 from the empty constructor.
	 */
	@JsonProperty("device_id")
	private int deviceId;
	@JsonProperty("access_key")
	private String accessKey;
	@JsonProperty("status")
	private String status;
	@JsonProperty("max_access")
	private int maxAccess;
	@JsonProperty("total_access")
	private int totalAccess;
	@JsonProperty("css")
	private String css;
	/**
	 * Kept as the server's text, like nextRenewalOn and expiresOn; no date parsing happens in this
	 * class.
	 */
	@JsonProperty("subscribed_on")
	private String subscribedOn;
	@JsonProperty("next_renewal_on")
	private String nextRenewalOn;
	@JsonProperty("expires_on")
	private String expiresOn;
	/**
	 * The JSON key is menu_link, so renaming the Java field does not change which key fills it.
	 */
	@JsonProperty("menu_link")
	private List<MenuContent> menuItems;
    @JsonProperty("sms_enabled")
    private boolean smsEnabled;
    @JsonProperty("push_enabled")
    private boolean pushEnabled;
    @JsonProperty("limit")
    private int limit;
    @JsonProperty("email")
    private String email;
    @JsonProperty("last_login")
    private Date lastLogin;
    /**
     * This is the last value in the Parcel stream, so any field added after it must be written and
     * read after it on both sides.
     */
    @JsonProperty("file_id")
    private String fileId;
	
	/**
	 * Empty constructor.  
	 */
	public AccountInfo() {
	}

	/**
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @param name the name
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return the menu items
	 */
	public List<MenuContent> getMenuItems() {
		// Returns the stored list itself rather than a copy, so changes made through it alter this
		// account.
		return menuItems;
	}

	/**
	 * 
	 * @param menuItems a list of menu items
	 */
	public void setMenuItems(final List<MenuContent> menuItems) {
		// Keeps the caller's list reference as given.
		this.menuItems = menuItems;
	}

	/**
	 * 
	 * @return the recipient id 
	 */
	public String getRecipientId() {
		return recipientId;
	}

	/**
	 * 
	 * @param recipientId the recipient id
	 */
	public void setRecipientId(final String recipientId) {
		this.recipientId = recipientId;
	}

	/**
	 * 
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * 
	 * @param nickname the nickname
	 */
	public void setNickname(final String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * 
	 * @param login the login
	 */
	public void setLogin(final String login) {
		this.login = login;
	}

	/**
	 * 
	 * @return the msisdn
	 */
	public String getMsisdn() {
		return msisdn;
	}

	/**
	 * 
	 * @param msisdn the msisdn
	 */
	public void setMsisdn(final String msisdn) {
		this.msisdn = msisdn;
	}

	/**
	 * 
	 * @return the device id
	 */
	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * 
	 * @param deviceId the device id
	 */
	public void setDeviceId(final int deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 
	 * @return the access key
	 */
	public String getAccessKey() {
		return accessKey;
	}

	/**
	 * 
	 * @param accessKey the access key
	 */
	public void setAccessKey(final String accessKey) {
		this.accessKey = accessKey;
	}

	/**
	 * 
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 
	 * @param status the status
	 */
	public void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * 
	 * @return the max access
	 */
	public int getMaxAccess() {
		return maxAccess;
	}

	/**
	 * 
	 * @param maxAccess the max access
	 */
	public void setMaxAccess(final int maxAccess) {
		this.maxAccess = maxAccess;
	}

	/**
	 * 
	 * @return the total access
	 */
	public int getTotalAccess() {
		return totalAccess;
	}

	/**
	 * 
	 * @param totalAccess the total access
	 */
	public void setTotalAccess(final int totalAccess) {
		this.totalAccess = totalAccess;
	}

	/**
	 * 
	 * @return the css
	 */
	public String getCss() {
		return css;
	}

	/**
	 * 
	 * @param css the css
	 */
	public void setCss(final String css) {
		this.css = css;
	}

	/**
	 * 
	 * @return the subscribed on
	 */
	public String getSubscribedOn() {
		return subscribedOn;
	}

	/**
	 * 
	 * @param subscribedOn the subscribed on
	 */
	public void setSubscribedOn(final String subscribedOn) {
		this.subscribedOn = subscribedOn;
	}

	/**
	 * 
	 * @return the next renewal on
	 */
	public String getNextRenewalOn() {
		return nextRenewalOn;
	}

	/**
	 * 
	 * @param nextRenewalOn the next renewal on
	 */
	public void setNextRenewalOn(final String nextRenewalOn) {
		this.nextRenewalOn = nextRenewalOn;
	}

	/**
	 * 
	 * @return the expires on 
	 */
	public String getExpiresOn() {
		return expiresOn;
	}

	/**
	 * 
	 * @param expiresOn the expires on
	 */
	public void setExpiresOn(final String expiresOn) {
		this.expiresOn = expiresOn;
	}

	/**
	 * 
	 * @return the sms enabled
	 */
	public boolean isSmsEnabled() {
		return smsEnabled;
	}

	/**
	 * 
	 * @param smsEnabled the status of the sms enabled
	 */
	public void setSmsEnabled(final boolean smsEnabled) {
		this.smsEnabled = smsEnabled;
	}

	/**
	 * 
	 * @return if the notifications push enabled
	 */
	public boolean isPushEnabled() {
		return pushEnabled;
	}

	/**
	 * 
	 * @param pushEnabled the status of the notifications push enabled
	 */
	public void setPushEnabled(final boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

    public void setLimit(final int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return this.limit;
    }

    public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Returns a copy because Date is mutable; changing the returned object leaves this account's
	 * value intact.
	 */
	public Date getLastLogin() {
		return lastLogin == null ? null : new Date(lastLogin.getTime());
	}

	/**
	 * Stores a copy of the argument for the same reason; null clears the field.
	 */
	public void setLastLogin(Date lastLogin) {
		if(lastLogin == null) {
			this.lastLogin = null;
		} else {
			this.lastLogin = new Date(lastLogin.getTime());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// menuItems and limit do not appear in this text.
		return "AccountInfo [name=" + name + ", recipientId=" + recipientId
				+ ", nickname=" + nickname + ", login=" + login + ", msisdn="
				+ msisdn + ", deviceId=" + deviceId + ", accessKey="
				+ accessKey + ", status=" + status + ", maxAccess=" + maxAccess
				+ ", totalAccess=" + totalAccess + ", css=" + css
				+ ", subscribedOn=" + subscribedOn + ", nextRenewalOn="
				+ nextRenewalOn + ", expiresOn=" + expiresOn + ", smsEnabled="
				+ smsEnabled + ", pushEnabled=" + pushEnabled + ", email=" + email + ", lastLogin=" + lastLogin + ", fileId=" + fileId + "]";
	}

    /**
     * Must read in exactly the order writeToParcel writes. A field added or moved on only one side
     * shifts every later read.
     */
    protected AccountInfo(Parcel in) {
        name = in.readString();
        recipientId = in.readString();
        nickname = in.readString();
        login = in.readString();
        msisdn = in.readString();
        deviceId = in.readInt();
        accessKey = in.readString();
        status = in.readString();
        maxAccess = in.readInt();
        totalAccess = in.readInt();
        css = in.readString();
        subscribedOn = in.readString();
        nextRenewalOn = in.readString();
        expiresOn = in.readString();
        // A presence byte comes before the list. 0x01 means a list follows, and any other value
        // restores null, so an empty list and null survive as different values.
        if (in.readByte() == 0x01) {
            menuItems = new ArrayList<>();
            in.readList(menuItems, MenuContent.class.getClassLoader());
        } else {
            menuItems = null;
        }
        // Booleans travel as bytes; any non-zero byte reads as true.
        smsEnabled = in.readByte() != 0x00;
        pushEnabled = in.readByte() != 0x00;
        limit = in.readInt();
        email = in.readString();
        long lastLoginLong = in.readLong();
		// 0 is the marker written for a null lastLogin, so it reads back as null.
		lastLogin = lastLoginLong == 0 ? null : new Date(lastLoginLong);
		fileId = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(recipientId);
        dest.writeString(nickname);
        dest.writeString(login);
        dest.writeString(msisdn);
        dest.writeInt(deviceId);
        dest.writeString(accessKey);
        dest.writeString(status);
        dest.writeInt(maxAccess);
        dest.writeInt(totalAccess);
        dest.writeString(css);
        dest.writeString(subscribedOn);
        dest.writeString(nextRenewalOn);
        dest.writeString(expiresOn);
        // Writes the presence byte that the Parcel constructor checks before calling readList.
        if (menuItems == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // Each element goes through Parcel.writeValue, so MenuContent must be a type Parcel
            // can write, such as Parcelable or Serializable.
            dest.writeList(menuItems);
        }
        dest.writeByte((byte) (smsEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (pushEnabled ? 0x01 : 0x00));
        dest.writeInt(limit);
        dest.writeString(email);
        // A null Date is written as 0 so the reader can restore null.
        dest.writeLong(lastLogin == null ? 0 : lastLogin.getTime());
        dest.writeString(fileId);
    }

    /**
     * Android looks up this static field by name to recreate instances from a Parcel; newArray
     * supports typed array unparceling.
     */
    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so all decoding lives in one place.
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
}
