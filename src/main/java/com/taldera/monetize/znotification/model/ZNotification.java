package com.taldera.monetize.znotification.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.taldera.monetize.znotification.util.CustomJsonDateDeserializer;

import java.util.Date;

/**
 * A notification as the server hands it out (JSON), stored with a local id that is also its alarm
 * request code and its id in the NotificationManager. Dates are epoch milliseconds or
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class ZNotification extends Entity {

	private String externalId;
	private Long offset;
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	private Date dateTime;
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	private Date dateTimeTolerance;
	/** A ZNotificationProfile value. */
	private String profile;
	/** A ZNotificationType value. */
	private String type;
	private String link;
	private String title;
	private String message;
	/** A resource that the registered IZNotificationResourcesSync resolves; shown as large icon. */
	private String iconUrl;
	/** Local: the settings' small icon unless the notification has one. */
	private Integer smallIconId;

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public Long getOffset() {
		return offset;
	}

	public void setOffset(Long offset) {
		this.offset = offset;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public Date getDateTimeTolerance() {
		return dateTimeTolerance;
	}

	public void setDateTimeTolerance(Date dateTimeTolerance) {
		this.dateTimeTolerance = dateTimeTolerance;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public Integer getSmallIconId() {
		return smallIconId;
	}

	public void setSmallIconId(Integer smallIconId) {
		this.smallIconId = smallIconId;
	}

	@Override
	public String toString() {
		return "ZNotification{id=" + getId() + ", externalId=" + externalId + ", type=" + type + ", profile=" + profile + "}";
	}
}
