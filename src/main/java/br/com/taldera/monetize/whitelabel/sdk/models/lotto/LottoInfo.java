/*
 * Models the user's lottery status: whether the user is overdue, the next drawing date and the
 * next prize. It is mapped to a table through the DAO annotations, read from JSON, and passed
 * between Android components as a Parcelable. A static name-to-field map is built at class load
 * and shared through getCache. The next drawing date is copied on get and set. The parcel carries
 * overdue, nextDrawing and nextPrize in that order, and leaves out _id.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.lotto;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Column;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Id;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Table;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.CacheableEntity;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.Identifiable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * User Lotto information
 *
 * By default:
 *
 *      overdue = true
 *      nextDrawing = null
 *      nextPrize = ""
 *
 */
@Table(name = "lotto_info")
@JsonIgnoreProperties(ignoreUnknown = true)
public class LottoInfo extends Observable implements Parcelable, Identifiable, CacheableEntity {

    /**
     * Mapped columns
     */
    private static final Map<String, Field> cache = new HashMap<>();

    static {
        // Keys every field declared in this class by name, including static ones, but not
        // inherited fields.
        for (Field f : LottoInfo.class.getDeclaredFields())
            cache.put(f.getName(), f);
    }

    /**
     * @return The name of this model table
     */
    public static final String getTableName() {
        // Returns "lotto_info" from the annotation. It returns "LottoInfo" if the name is blank or
        // the annotation is missing.
        Table table = LottoInfo.class.getAnnotation(Table.class);
        String name;
        if (table != null) {
            name = table.name();
            if (name.equals(""))
                name = LottoInfo.class.getSimpleName();
        } else
            name = LottoInfo.class.getSimpleName();
        return name;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /// Fields ///

    /**
     * Local only
     */
    @Column
    @Id
    private Long _id;

    /**
     * Mapped fields
     */
    @Column
    @JsonProperty("overdue")
    private boolean overdue;
    @Column
    @JsonProperty("nextDrawing")
    private Date nextDrawing;
    @Column
    @JsonProperty("nextPrize")
    private String nextPrize;

    /**
     * Sets the defaults used before any data arrives. The parcel constructor skips them and takes
     * every value from the parcel.
     */
    public LottoInfo() {

        overdue = true;
        nextDrawing = null;
        nextPrize = "";
    }

    /// Identifiable ///

    @Override
    public Long getId() {
        return _id;
    }

    public void setId(Long _id) {
        this._id = _id;
    }

    /// Getters && Setters ///

    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public Date getNextDrawing() {
        // Returns a copy, so a caller mutating it cannot change this object's stored date.
        return nextDrawing == null ? null : new Date(nextDrawing.getTime());
    }

    public void setNextDrawing(Date nextDrawing) {
        // Stores a copy of the argument. Null clears the date.
        this.nextDrawing = nextDrawing == null ? null : new Date(nextDrawing.getTime());
    }

    public String getNextPrize() {
        return nextPrize;
    }

    public void setNextPrize(String nextPrize) {
        this.nextPrize = nextPrize;
    }

    /// CacheableEntity ///

    @Override
    public Map<String, Field> getCache() {
        // The same static map is returned for every instance.
        return cache;
    }

    @Override
    public String toString() {
        // For a freshly constructed instance this yields "LottoInfo [overdue=true, nextPrize=]".
        // The _id and null nextDrawing are skipped, while the empty prize is still printed.
        StringBuilder stringBuilder = new StringBuilder(28);
        stringBuilder.append("LottoInfo [");

        if (_id != null)
            stringBuilder.append("_id=").append(_id).append(", ");
        stringBuilder.append("overdue=").append(overdue).append(", ");
        if (nextDrawing != null)
            stringBuilder.append("nextDrawing=").append(nextDrawing).append(", ");
        if (nextPrize != null)
            stringBuilder.append("nextPrize=").append(nextPrize);

        stringBuilder.append(']');
        return stringBuilder.toString();
    }

    /// Parcelable ///

    @Override
    public int describeContents() {
        // 0 means no file descriptors are included in the parcel.
        return 0;
    }

    /**
     * The reads follow writeToParcel's order: byte, long, string. _id is not carried, so it stays
     * null.
     */
    protected LottoInfo(Parcel in) {
        overdue = in.readByte() != 0;
        final long nextDrawingLong = in.readLong();
        // 0 stands for a missing date, so an epoch-zero drawing date also comes back as null.
        nextDrawing = nextDrawingLong == 0 ? null : new Date(nextDrawingLong);
        nextPrize = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, final int flags) {
        // overdue becomes 1 or 0. Reading treats any nonzero byte as true.
        dest.writeByte((byte) (overdue ? 1 : 0));
        dest.writeLong(nextDrawing == null ? 0 : nextDrawing.getTime());
        dest.writeString(nextPrize);
    }

    /**
     * Android looks up this public static field to recreate LottoInfo objects from a parcel.
     * newArray returns slots that are all null.
     */
    public static final Creator<LottoInfo> CREATOR = new Creator<LottoInfo>() {

        @Override
        public LottoInfo createFromParcel(final Parcel source) {
            return new LottoInfo(source);
        }

        @Override
        public LottoInfo[] newArray(final int size) {
            return new LottoInfo[size];
        }
    };

}
