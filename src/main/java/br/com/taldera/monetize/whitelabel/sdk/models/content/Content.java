/*
 * Mirrors a server content both as JSON, through the JsonProperty names, and as a row of the
 * "content" table, through Column, CustomColumn and the field map the DAO layer reads.
 * ContentService reads offset to track sync pages, status to decide deletion and tags to rebuild
 * tag links. getElementsByType filters the parsed elements by their type.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.content;

import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Column;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.CustomColumn;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Id;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Table;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.CacheableEntity;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.Identifiable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * A content the server publishes, kept in the "content" table. Its elements and tags are stored
 * as JSON text by ContentDAOImpl's mappers.
 */
@Table(name = "content")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Content extends Observable implements Identifiable, CacheableEntity {

    /**
     * Mapped columns
     */
    private static final Map<String, Field> cache = new HashMap<>();

    static {
        // getDeclaredFields lists only fields declared in Content, so nothing inherited from
        // Observable enters the map. The static cache field itself does enter it.
        for (Field f : Content.class.getDeclaredFields())
            cache.put(f.getName(), f);
    }

    /**
     * @return The name of this model table
     */
    public static final String getTableName() {
        // Returns "content". The simple class name is only the fallback, for a missing annotation
        // or an empty name.
        Table table = Content.class.getAnnotation(Table.class);
        String name;
        if (table != null) {
            name = table.name();
            if (name.equals(""))
                name = Content.class.getSimpleName();
        } else
            name = Content.class.getSimpleName();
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
    @JsonProperty("externalId")
    private String externalId;
    @Column
    @JsonProperty("templateTypeId")
    private Integer templateTypeId;
    @Column
    @JsonProperty("title")
    private String title;
    /**
     * Large, so it is not among the columns always loaded.
     */
    @CustomColumn(type = String.class, ignorable = true)
    @JsonProperty("elements")
    private List<Element> elements;
    /**
     * Stored through a String column, so the list is turned into text on write and parsed back on
     * read. Unlike elements, it is not marked ignorable.
     */
    @CustomColumn(type = String.class)
    @JsonProperty("tags")
    private List<String> tags;
    @Column
    @JsonProperty("serviceAlias")
    private String serviceAlias;
    @Column
    @JsonProperty("collectionOrder")
    private Integer collectionOrder;
    @Column
    @JsonProperty("contentOrder")
    private Integer contentOrder;
    /**
     * The sync's page position. ContentService.getMaxOffset takes the largest non-null value over
     * a page and skips nulls.
     */
    @Column
    @JsonProperty("offset")
    private Long offset;
    @Column
    @JsonProperty("favorite")
    private Boolean favorite;
    @Column
    @JsonProperty("viewed")
    private Boolean viewed;
    @Column
    @JsonProperty("collectionExternalId")
    private String collectionExternalId;
    @Column
    @JsonProperty("like")
    private Boolean like;
    @Column
    @JsonProperty("publish")
    private Integer publish;
    /**
     * One of ContentStatus's values.
     */
    @Column
    @JsonProperty("status")
    private Integer status;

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

    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * The elements of the given type, in their order; an empty list when there are none.
     */
    public List<Element> getElementsByType(String type) {
        // Builds a fresh list, so callers can change it without touching elements. The type is
        // compared with type.equals, so a null argument throws, while an element with a null type
        // never matches. For elements of types A, B, A, asking for "A" returns the first and
        // third, in that order.
        List<Element> result = new ArrayList<>();
        if (elements != null) {
            for (Element element : elements) {
                if (type.equals(element.getType())) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    public Long getOffset() {
        return offset;
    }

    /**
     * Boxed, so it is null when neither the row nor the JSON set it; callers that unbox it must
     * check first.
     */
    public Boolean isFavorite() {
        return favorite;
    }

    public Boolean isLike() {
        return like;
    }

    public String getCollectionExternalId() {
        return collectionExternalId;
    }

    /**
     * ContentService.handleFreshContentList compares this with ContentStatus.DELETED and skips
     * that check when the value is null.
     */
    public Integer getStatus() {
        return status;
    }
}
