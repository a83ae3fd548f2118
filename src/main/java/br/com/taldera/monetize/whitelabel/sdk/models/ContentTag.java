/*
 * Models one link row pairing a content id with a tag id, mapped to a table through the DAO
 * annotations and readable from JSON with unknown properties ignored. A static map, built once
 * when the class loads, indexes every field declared here by name. getCache returns that one
 * shared map from any instance. getTableName reads the table name from the class annotation.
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
 * Associated table for Tag and Content relationship
 *
 */
@Table(name = "content_tag")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentTag implements Identifiable, CacheableEntity {

    /**
     * Mapped columns
     */
    private static final Map<String, Field> cache = new HashMap<>();
    static {
        // getDeclaredFields covers fields declared in this class only, static ones such as this
        // map included, and not inherited ones. Field names are unique within a class, so no entry
        // overwrites another.
        for (Field f : ContentTag.class.getDeclaredFields())
            cache.put(f.getName(), f);
    }

    /**
     * @see CacheableEntity#getCache()
     */
    @Override
    public Map<String, Field> getCache() {
        // Every instance returns the same mutable map, not a copy, so a change made through one
        // instance is seen by all of them.
        return cache;
    }

    /**
     * @return The name of this model table
     */
    public static final String getTableName() {
        // With @Table(name = "content_tag") this returns "content_tag". A blank name, or no
        // annotation at all, falls back to "ContentTag".
        Table table = ContentTag.class.getAnnotation(Table.class);
        String name;
        if (table != null) {
            name = table.name();
            if (name.equals(""))
                name = ContentTag.class.getSimpleName();
        } else
            name = ContentTag.class.getSimpleName();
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
    private Long contentId;
    @Column
    private Long tagId;

    /// Getters & Setters ///

    @Override
    public Long getId() {
        // This class has no setter for _id, so the value can only be assigned through the field
        // itself.
        return _id;
    }


    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    @Override
    public String toString() {
        // Null fields are left out. With _id null, contentId 7 and tagId 3, the result is
        // "ContentTag [contentId=7, tagId=3]". The 32 is only an initial capacity, and the builder
        // grows past it.
        StringBuilder builder = new StringBuilder(32);
        builder.append("ContentTag [");

        if (_id != null) {
            builder.append("_id=");
            builder.append(_id);
            builder.append(", ");
        }
        if (contentId != null) {
            builder.append("contentId=");
            builder.append(contentId);
            builder.append(", ");
        }
        if (tagId != null) {
            builder.append("tagId=");
            builder.append(tagId);
        }

        builder.append(']');
        return builder.toString();
    }
}
