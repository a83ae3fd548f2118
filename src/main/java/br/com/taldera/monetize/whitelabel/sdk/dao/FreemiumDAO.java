package br.com.taldera.monetize.whitelabel.sdk.dao;

import br.com.taldera.monetize.whitelabel.sdk.models.Freemium;

public interface FreemiumDAO extends GenericDAO<Freemium> {

    /**
     * Null when no row has this externalId.
     */
    Freemium findByExternalId(String externalId);

}
