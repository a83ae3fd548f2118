package br.com.taldera.monetize.whitelabel.sdk.dao;

import br.com.taldera.monetize.whitelabel.sdk.models.Favorite;

import java.util.List;

public interface FavoriteDAO extends GenericDAO<Favorite> {

    /**
     * Null when no row has this externalId.
     */
    Favorite findByExternalId(String externalId);

    List<Favorite> findActive();

}
