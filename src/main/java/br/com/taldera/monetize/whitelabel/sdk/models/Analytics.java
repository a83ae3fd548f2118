/*
 * Describes one stored analytics hit: a row id, the hit's JSON text and a numeric hit type, marked
 * with @Table and @Column for the data layer. The class collects its fields' reflection objects
 * once into a static name map, which getCache hands to that layer. getTableName resolves the table
 * name from the annotation.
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

@Table(name="analytics")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Analytics implements Identifiable, CacheableEntity {

    @Column
    @Id
    private Long _id;

    @Column
    private String json;

    @Column
    private Integer hitType;

    /**
     * Shared by all instances and filled once when the class loads; the keys are declared field
     * names such as _id, json and hitType.
     */
    private static final Map<String, Field> cache = new HashMap<String, Field>();

    static {
        Class<?> cls = Analytics.class;
        for(Field f : cls.getDeclaredFields()) {
            cache.put(f.getName(), f);
        }
    }

    @Override
    public Map<String, Field> getCache() {
        return cache;
    }

    /**
     *
     * @return the table name
     */
    public static final String getTableName() {

        Class<?> c = Analytics.class;

        String tableName = null;

        // A @Table with an empty name falls back to the class's simple name, and so does a missing
        // annotation; here the name resolves to analytics.
        Table table = c.getAnnotation(Table.class);

        if(table != null) {
            tableName = table.name();
            if(tableName.equals("")) {
                tableName = c.getSimpleName();
            }
        } else {
            tableName = c.getSimpleName();
        }

        return tableName;
    }

    @Override
    public Long getId() {
        return _id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Integer getHitType() {
        return hitType;
    }

    /**
     * Within this class, hitType is set only by these two methods: 1 for a screen view and 2 for
     * an event. A new instance holds null.
     */
    public void setHitTypeScreenView() {
        this.hitType = 1;
    }

    public void setHitTypeEvent() {
        this.hitType = 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Analytics [");
        // Null fields are left out; with all three set, the text reads Analytics [_id=7,
        // json={...}, hitType=1].
        if (_id != null) {
            builder.append("_id=");
            builder.append(_id);
            builder.append(", ");
        }
        if (json != null) {
            builder.append("json=");
            builder.append(json);
            builder.append(", ");
        }
        if (hitType != null) {
            builder.append("hitType=");
            builder.append(hitType);
        }
        builder.append(']');
        return builder.toString();
    }
}
