/*
 * Models a row that records a user interaction: an external id, a numeric interaction type, an
 * insert/delete action flag, an owner type and a value. It is mapped through the DAO annotations
 * and read from JSON with unknown properties ignored. Like the other models, it builds a static
 * name-to-field map once and shares it through getCache. The isFavorite, isViewContent and
 * isAnswer checks compare the stored integer against codes taken from InteractionType. The action
 * flag is set only by the two named setters.
 */
package br.com.taldera.monetize.whitelabel.sdk.models;

import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Column;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Id;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Table;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.CacheableEntity;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.Identifiable;
import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Schedule model
 *
 */
@Table(name = "schedule")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Schedule implements Identifiable, CacheableEntity {

    /**
     * Mapped columns
     */
    private static final Map<String, Field> cache = new HashMap<>();
    static {
        // Each declared field is keyed by its name. That includes the static map, but not
        // inherited fields.
        for (Field f : Schedule.class.getDeclaredFields())
            cache.put(f.getName(), f);
    }

    /**
     * @see CacheableEntity#getCache()
     */
    @Override
    public Map<String, Field> getCache() {
        // One map is shared by every instance, and it is returned without copying.
        return cache;
    }

    /**
     * @return The name of this model table
     */
    public static String getTableName() {
        // Yields "schedule" from the annotation. It falls back to "Schedule" when the name is
        // blank or the annotation is missing.
        Table table = Schedule.class.getAnnotation(Table.class);
        String name;
        if (table != null) {
            name = table.name();
            if (name.equals(""))
                name = Schedule.class.getSimpleName();
        } else
            name = Schedule.class.getSimpleName();
        return name;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Local only
     */
    @Column
    @Id
    private Long _id;

    /**
     * Fields
     */
    @Column
    private String externalId;

    @Column
    private Integer interactionType;

    @Column
    private Boolean action;

    @Column
    private String ownerType;

    @Column
    private String value;

    /// Getters & Setters ///

    @Override
    public Long getId() {
        // No setter for _id exists here.
        return _id;
    }


    public Boolean isFavorite() {
        // Unboxing interactionType throws NullPointerException when it has not been set. A result
        // of true means the stored code equals the integer code of the FAVORITE constant.
        return interactionType.intValue() == InteractionType.FAVORITE.getIntTyped();
    }

    public Boolean isViewContent() {
        // Like isFavorite, this needs a non-null interactionType and compares it against the
        // VIEW_CONTENT code.
        return interactionType.intValue() == InteractionType.VIEW_CONTENT.getIntTyped();
    }

    public Boolean isAnswer() {
        // Like isFavorite, this needs a non-null interactionType and compares it against the
        // ANSWER code.
        return interactionType.intValue() == InteractionType.ANSWER.getIntTyped();
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public Integer getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(Integer interactionType) {
        this.interactionType = interactionType;
    }

    /**
     * Returns null until setActionInsert or setActionDelete has been called.
     */
    public Boolean getAction() {
        return action;
    }

    /**
     * Stores true, marking this record as an insertion.
     */
    public void setActionInsert(){
        this.action = true;
    }

    /**
     * Stores false, marking this record as a deletion.
     */
    public void setActionDelete(){
        this.action = false;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    @Override
    public String toString() {
        // Null fields are skipped. With only externalId "e9" and interactionType 2 set, the output
        // is "Schedule [externalId=e9, interactionType=2, ]".
        StringBuilder builder = new StringBuilder(32);
        builder.append("Schedule [");

        if (_id != null) {
            builder.append("_id=");
            builder.append(_id);
            builder.append(", ");
        }
        if (externalId != null) {
            builder.append("externalId=");
            builder.append(externalId);
            builder.append(", ");
        }
        if (interactionType != null) {
            builder.append("interactionType=");
            builder.append(interactionType);
            builder.append(", ");
        }
        if (action != null) {
            builder.append("action=");
            builder.append(action);
            builder.append(", ");
        }
        if (ownerType != null) {
            builder.append("ownerType=");
            builder.append(ownerType);
        }

        builder.append(']');
        return builder.toString();
    }
}
