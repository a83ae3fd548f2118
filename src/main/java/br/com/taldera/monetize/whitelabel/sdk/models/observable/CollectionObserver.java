/*
 * Callback type for observers that receive a changed Collection.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.observable;

import br.com.taldera.monetize.whitelabel.sdk.models.Collection;

public interface CollectionObserver extends GenericObserver<Collection> {
}
