/*
 * Adds Collection queries to GenericDAO: the highest stored offset, lookup by external id, and
 * favorites.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao;

import br.com.taldera.monetize.whitelabel.sdk.models.Collection;

import java.util.List;

public interface CollectionDAO extends GenericDAO<Collection> {

    long findMaxOffset();

    Collection findByExternalId(String uuid);

    List<Collection> findFavorites();

}
