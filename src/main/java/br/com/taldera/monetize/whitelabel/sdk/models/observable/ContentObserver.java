/*
 * Callback type for observers that receive a changed Content.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.observable;

import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;

public interface ContentObserver extends GenericObserver<Content> {
}
