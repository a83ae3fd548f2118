package br.com.taldera.monetize.whitelabel.sdk.rest.core;

/**
 * The HTTP verbs a Request can carry.
 */
public enum Method {
    GET, POST, PUT, DELETE
}
