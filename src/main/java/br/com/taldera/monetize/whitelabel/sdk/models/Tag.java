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
 * A tag name the contents carry. It has no template type or service alias of its own: those
 * columns are the content's in the tag, content_tag and content join.
 */
@Table(name = "tag")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tag implements Identifiable, CacheableEntity {

    /**
     * Mapped columns
     */
    private static final Map<String, Field> cache = new HashMap<>();

    static {
        for (Field f : Tag.class.getDeclaredFields())
            cache.put(f.getName(), f);
    }

    /**
     * @return The name of this model table
     */
    public static final String getTableName() {
        Table table = Tag.class.getAnnotation(Table.class);
        String name;
        if (table != null) {
            name = table.name();
            if (name.equals(""))
                name = Tag.class.getSimpleName();
        } else
            name = Tag.class.getSimpleName();
        return name;
    }

    /**
     * @see CacheableEntity#getCache()
     */
    @Override
    public Map<String, Field> getCache() {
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
    private String tagName;

    /// Getters & Setters ///

    @Override
    public Long getId() {
        return _id;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        return "Tag [_id=" + _id + ", tagName=" + tagName + "]";
    }
}
