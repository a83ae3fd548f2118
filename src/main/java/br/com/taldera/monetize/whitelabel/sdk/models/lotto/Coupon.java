/*
 * Models a lottery coupon: series, code, participant id, issue and draw dates, plus a locally set
 * userCoupon flag. It is mapped to a table through the DAO annotations, read from JSON, and passed
 * between Android components as a Parcelable. A static name-to-field map is built once when the
 * class loads and shared through getCache. Date fields are copied on both get and set, so callers
 * never hold the stored Date. writeToParcel and the Parcel constructor must read and write the
 * same fields in the same order, and neither of them carries _id or status.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.lotto;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Column;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Id;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Table;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.CacheableEntity;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.Identifiable;
import br.com.taldera.monetize.whitelabel.sdk.enums.CouponStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Coupon model
 *
 */
@Table(name = "coupon")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Coupon extends Observable implements Parcelable, Identifiable, CacheableEntity {

    /**
     * Mapped columns
     */
    private static final Map<String, Field> cache = new HashMap<>();

    static {
        // The map holds every field declared here, including the transient status and the static
        // CREATOR and cache fields.
        for (Field f : Coupon.class.getDeclaredFields())
            cache.put(f.getName(), f);
    }

    /**
     * @return The name of this model table
     */
    public static final String getTableName() {
        // Returns "coupon" from the annotation. It returns "Coupon" if the name is blank or the
        // annotation is absent.
        Table table = Coupon.class.getAnnotation(Table.class);
        String name;
        if (table != null) {
            name = table.name();
            if (name.equals(""))
                name = Coupon.class.getSimpleName();
        } else
            name = Coupon.class.getSimpleName();
        return name;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /// Fields ///

    /**
     * Local only
     */
    @Id
    @Column
    private Long _id;

    /**
     * Mapped fields
     */
    @Column
    @JsonProperty("series")
    private String series;
    @Column
    @JsonProperty("code")
    private String code;
    /**
     * Stored as a column but excluded from JSON, so a deserialized coupon always starts false
     * until setUserCoupon is called.
     */
    @Column
    @JsonIgnore
    private boolean userCoupon;
    @Column
    @JsonProperty("participantId")
    private String participantId;
    /**
     * The JSON property "issuedAt" fills this field.
     */
    @Column
    @JsonProperty("issuedAt")
    private Date createdAt;
    /**
     * The JSON property "drawAt" fills this field.
     */
    @Column
    @JsonProperty("drawAt")
    private Date drawingAt;

    /**
     * Temp fields
     */
    private transient CouponStatus status;

    /**
     * Every field starts as null or false. Its toString output is "Coupon [userCoupon=false, ]".
     */
    public Coupon() {
    }

    /// CacheableEntity & Identifiable ///

    /**
     * @see CacheableEntity#getCache()
     */
    @Override
    public Map<String, Field> getCache() {
        // One shared mutable map is returned for all instances.
        return cache;
    }

    @Override
    public Long getId() {
        return _id;
    }

    public void setId(Long _id) {
        this._id = _id;
    }

    /// Getters && Setters ///

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(boolean userCoupon) {
        this.userCoupon = userCoupon;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public Date getCreatedAt() {
        // Returns a fresh Date, so a caller that mutates the result leaves the stored value
        // unchanged.
        return createdAt == null ? null : new Date(createdAt.getTime());
    }

    public void setCreatedAt(Date createdAt) {
        // Copies the argument, so later changes to the caller's Date do not reach this coupon.
        this.createdAt = createdAt == null ? null : new Date(createdAt.getTime());
    }

    public Date getDrawingAt() {
        return drawingAt == null ? null : new Date(drawingAt.getTime());
    }

    public void setDrawingAt(Date drawingAt) {
        this.drawingAt = drawingAt == null ? null : new Date(drawingAt.getTime());
    }

    /// Getters & Setters (transient) ///

    public CouponStatus getStatus() {
        return status;
    }

    public void setStatus(CouponStatus status) {
        this.status = status;
    }


    @Override
    public String toString() {
        // userCoupon is always printed, because a primitive boolean cannot be null. The other
        // fields appear only when they are non-null.
        StringBuilder stringBuilder = new StringBuilder(32);
        stringBuilder.append("Coupon [");

        if (_id != null)
            stringBuilder.append("_id=").append(_id).append(", ");
        if (series != null)
            stringBuilder.append("series=").append(series).append(", ");
        if (code != null)
            stringBuilder.append("code=").append(code).append(", ");
        stringBuilder.append("userCoupon=").append(userCoupon).append(", ");
        if (participantId != null)
            stringBuilder.append("participantId=").append(participantId).append(", ");
        if (createdAt != null)
            stringBuilder.append("createdAt=").append(createdAt).append(", ");
        if (drawingAt != null)
            stringBuilder.append("drawingAt=").append(drawingAt);

        stringBuilder.append(']');
        return stringBuilder.toString();
    }

    /// Parcelable ///

    @Override
    public int describeContents() {
        // Returning 0 reports that no special objects, such as file descriptors, are written to
        // the parcel.
        return 0;
    }

    /**
     * The reads mirror writeToParcel step for step: string, string, byte, string, long, long.
     * Reordering either side would misassign the values. _id and status are not in the parcel, so
     * they come back null.
     */
    protected Coupon(Parcel in) {
        series = in.readString();
        code = in.readString();
        userCoupon = in.readByte() != 0;
        participantId = in.readString();
        final long createdAtLong = in.readLong();
        // A 0 written for a null date turns back into null here. A Date whose time is exactly the
        // epoch would also come back as null.
        createdAt = createdAtLong == 0 ? null : new Date(createdAtLong);
        final long drawingAtLong = in.readLong();
        drawingAt = drawingAtLong != 0 ? new Date(drawingAtLong) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, final int flags) {
        dest.writeString(series);
        dest.writeString(code);
        // A boolean is written as a byte, 1 or 0. Any nonzero byte reads back as true.
        dest.writeByte((byte) (userCoupon ? 1 : 0));
        dest.writeString(participantId);
        dest.writeLong(createdAt == null ? 0 : createdAt.getTime());
        dest.writeLong(drawingAt != null ? drawingAt.getTime() : 0);
    }

    /**
     * Android locates this public static field to rebuild Coupon objects from a parcel. newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {

        @Override
        public Coupon createFromParcel(final Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(final int size) {
            return new Coupon[size];
        }
    };
}
