/*
 * Models a row holding a local id and an external id string, mapped to a table through the DAO
 * annotations and read from JSON with unknown properties ignored. A static map, built once when
 * the class loads, keys each declared field by its name. getCache hands that same map to callers,
 * and getTableName resolves the table name from the annotation.
 */
package br.com.taldera.monetize.whitelabel.sdk.models;

import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Column;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Id;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Table;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.CacheableEntity;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.Identifiable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@Table(name = "freemium")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Freemium implements Identifiable, CacheableEntity {

    /**
     * Mapped columns
     */
    private static final Map<String, Field> cache = new HashMap<>();

    static {
        // The map includes every field declared in this class, static and private ones alike, but
        // no inherited fields.
        for (Field f : Freemium.class.getDeclaredFields())
            cache.put(f.getName(), f);
    }

    /**
     * @return The name of this model table
     */
    public static final String getTableName() {
        // Returns "freemium" while the annotation names it. If the annotation's name is blank or
        // the annotation is absent, it falls back to the simple class name "Freemium".
        Table table = Freemium.class.getAnnotation(Table.class);
        String name;
        if (table != null) {
            name = table.name();
            if (name.equals(""))
                name = Freemium.class.getSimpleName();
        } else
            name = Freemium.class.getSimpleName();
        return name;
    }

    /**
     * @see CacheableEntity#getCache()
     */
    @Override
    public Map<String, Field> getCache() {
        // The map is a single static instance shared by all objects, not a per-object copy.
        return cache;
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

    /// Getters & Setters ///

    @Override
    public Long getId() {
        // _id has no setter here, so it can only be filled through the field directly.
        return _id;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    @Override
    public String toString() {
        // With _id 4 and externalId "x1", the output is "Freemium [_id=4, externalId=x1]". Null
        // fields are skipped.
        StringBuilder builder = new StringBuilder();
        builder.append("Freemium [");

        if (_id != null) {
            builder.append("_id=");
            builder.append(_id);
            builder.append(", ");
        }
        if (externalId != null) {
            builder.append("externalId=");
            builder.append(externalId);
        }

        builder.append(']');
        return builder.toString();
    }
}
