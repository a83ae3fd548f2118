package br.com.taldera.monetize.whitelabel.sdk.models.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One part of a content: its HTML body, an audio file or a question. The type is one of
 * ElementType's values and tells which parts of the data are filled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Element {

    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("data")
    private Data data;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    /**
     * What an element holds: the HTML value; the audio file; or the question, its title and its
     * answers.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {

        @JsonProperty("value")
        private String value;
        @JsonProperty("file")
        private File file;
        @JsonProperty("fileId")
        private List<String> fileId;
        @JsonProperty("title")
        private String title;
        @JsonProperty("question")
        private String question;
        @JsonProperty("singleAnswer")
        private Boolean singleAnswer;
        @JsonProperty("answers")
        private List<Answer> answers;

        public String getValue() {
            return value;
        }

        public File getFile() {
            return file;
        }

        public List<String> getFileId() {
            return fileId;
        }

        public String getTitle() {
            return title;
        }

        public String getQuestion() {
            return question;
        }

        public Boolean getSingleAnswer() {
            return singleAnswer;
        }

        public List<Answer> getAnswers() {
            return answers;
        }
    }

    /**
     * A file an element names.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class File {

        @JsonProperty("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
