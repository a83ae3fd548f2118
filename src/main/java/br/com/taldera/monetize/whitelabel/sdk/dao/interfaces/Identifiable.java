package br.com.taldera.monetize.whitelabel.sdk.dao.interfaces;

/**
 * An entity with a local id: null until the row is added.
 */
public interface Identifiable {
    Long getId();
}
