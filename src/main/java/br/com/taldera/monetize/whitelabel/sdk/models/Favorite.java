/*
 * Maps a favorite content to the "favorite" table for the reflective DAO layer. The static block
 * fills a name-to-Field map that getCache hands out, and getTableName resolves the table name from
 * the Table annotation. Rows are keyed by the local _id and point at a content through externalId,
 * with active telling whether the mark still holds.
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

/**
 * A content the user marked as favorite; inactive once unmarked.
 */
@Table(name = "favorite")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Favorite implements Identifiable, CacheableEntity {

    /**
     * Mapped columns
     */
    private static final Map<String, Field> cache = new HashMap<>();

    static {
        // Runs once, when the class loads, after the map above is created, because static
        // initializers run in textual order. getDeclaredFields also returns static fields, so the
        // map holds "cache" as well as _id, externalId and active.
        for (Field f : Favorite.class.getDeclaredFields())
            cache.put(f.getName(), f);
    }

    /**
     * @return The name of this model table
     */
    public static final String getTableName() {
        // Returns "favorite" here. The simple class name "Favorite" is only the fallback, used
        // when the annotation is missing or its name is empty.
        Table table = Favorite.class.getAnnotation(Table.class);
        String name;
        if (table != null) {
            name = table.name();
            if (name.equals(""))
                name = Favorite.class.getSimpleName();
        } else
            name = Favorite.class.getSimpleName();
        return name;
    }

    /**
     * @see CacheableEntity#getCache()
     */
    @Override
    public Map<String, Field> getCache() {
        // Every instance returns the same shared map, so a change made through one is seen by all.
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
    @Column
    private Boolean active;

    /// Getters & Setters ///

    @Override
    public Long getId() {
        return _id;
    }

    public void setId(Long _id) {
        this._id = _id;
    }

    public String getExternalId() {
        return externalId;
    }

    @Override
    public String toString() {
        return "Favorite [_id=" + _id + ", externalId=" + externalId + ", active=" + active + "]";
    }
}
