package br.com.taldera.monetize.whitelabel.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An interaction the server holds. Nothing reads its fields; it only needs to be read from the
 * server's list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Interaction {
}
