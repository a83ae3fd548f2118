/*
 * One selectable option of a question element, read from JSON: its id, shown value, feedback text
 * and correctness flag. Keys not listed here are ignored.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One option of a question element; the correct one is marked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Answer {

    @JsonProperty("id")
    private String id;
    @JsonProperty("value")
    private String value;
    @JsonProperty("feedback")
    private String feedback;
    @JsonProperty("correct")
    private Boolean correct;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getFeedback() {
        return feedback;
    }

    /**
     * Boxed, so it is null when the JSON omits "correct".
     */
    public Boolean getCorrect() {
        return correct;
    }
}
