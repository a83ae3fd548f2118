/*
 * Model of a collection that Jackson fills from the server's JSON, ignoring unknown keys, and that
 * the DAO mappers store as the "collection" table. Each @Column field becomes a column named after
 * the field, and the mappers reach the fields through the static field cache instead of looking
 * them up by reflection each time. _id has no JSON property and comes only from the local
 * database. favorite, viewed and like are the user's marks, which setters change locally.
 */
package br.com.taldera.monetize.whitelabel.sdk.models;

import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Column;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Id;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Table;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.CacheableEntity;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.Identifiable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * A collection of contents the server publishes, with the user's marks on it.
 */
@Table(name = "collection")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Collection extends Observable implements Identifiable, CacheableEntity {

    /**
     * Mapped columns
     */
    private static final Map<String, Field> cache = new HashMap<>();

    static {
        // Built once per class load and shared by all instances; it is keyed by field name, which
        // is also the column name because no @Column here sets a name, and it also holds fields
        // without @Column, such as cache.
        for (Field f : Collection.class.getDeclaredFields())
            cache.put(f.getName(), f);
    }

    /**
     * @return The name of this model table
     */
    public static final String getTableName() {
        // With the annotation as written this resolves to "collection"; the simple-name fallback,
        // "Collection", applies only when the annotation is missing or its name is empty.
        Table table = Collection.class.getAnnotation(Table.class);
        String name;
        if (table != null) {
            name = table.name();
            if (name.equals(""))
                name = Collection.class.getSimpleName();
        } else
            name = Collection.class.getSimpleName();
        return name;
    }

    /**
     * @see CacheableEntity#getCache()
     */
    @Override
    public Map<String, Field> getCache() {
        // Returns the shared static map itself, so a change through one instance shows for all of
        // them.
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
    @JsonProperty("externalId")
    private String externalId;
    @Column
    @JsonProperty("offset")
    private Long offset;
    /**
     * One of CollectionStatus's values.
     */
    @Column
    @JsonProperty("status")
    private int status;
    @Column
    @JsonProperty("favorite")
    private boolean favorite;
    /**
     * favorite and like have setters but no getters here; the mappers read all three marks through
     * the field cache.
     */
    @Column
    @JsonProperty("viewed")
    private boolean viewed;
    @Column
    @JsonProperty("like")
    private boolean like;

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

    public Long getOffset() {
        return offset;
    }

    public int getStatus() {
        return status;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
