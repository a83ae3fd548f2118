/*
 * Callback type for observers that receive a changed AccountInfo.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.observable;

import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;

public interface AccountInfoObserver extends GenericObserver<AccountInfo> {
}
