/*
 * Stores the answer the user gave to one question of one content in the "question" table, mapped
 * by the reflective DAO layer through the shared field map and getTableName. contentId links the
 * row to a stored content's _id and questionId names the question element. The setters fill those
 * keys and the answer before saving, and getAnswer reads the stored reply back.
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
 * The user's answer to one question element of a content.
 */
@Table(name = "question")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Question implements Identifiable, CacheableEntity {

    /**
     * Mapped columns
     */
    private static final Map<String, Field> cache = new HashMap<>();

    static {
        // The map must be declared above this block, since static initializers run in order.
        // getDeclaredFields includes the static "cache" field itself, along with _id, contentId,
        // questionId and answer.
        for (Field f : Question.class.getDeclaredFields())
            cache.put(f.getName(), f);
    }

    /**
     * @return The name of this model table
     */
    public static final String getTableName() {
        // Returns "question" here. With no annotation, or an empty name, it would return the
        // simple name "Question".
        Table table = Question.class.getAnnotation(Table.class);
        String name;
        if (table != null) {
            name = table.name();
            if (name.equals(""))
                name = Question.class.getSimpleName();
        } else
            name = Question.class.getSimpleName();
        return name;
    }

    /**
     * @see CacheableEntity#getCache()
     */
    @Override
    public Map<String, Field> getCache() {
        // Shared by every instance of the class, not copied per object.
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
    private Long contentId;
    @Column
    private String questionId;
    @Column
    private String answer;

    /// Getters & Setters ///

    @Override
    public Long getId() {
        return _id;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        return "Question [_id=" + _id + ", contentId=" + contentId + ", questionId=" + questionId + ", answer=" + answer + "]";
    }
}
