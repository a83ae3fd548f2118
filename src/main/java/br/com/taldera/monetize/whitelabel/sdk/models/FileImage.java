package br.com.taldera.monetize.whitelabel.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The file an uploaded image was stored as.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileImage {

    @JsonProperty("file_id")
    private String fileId;

    public String getFileId() {
        return fileId;
    }
}
