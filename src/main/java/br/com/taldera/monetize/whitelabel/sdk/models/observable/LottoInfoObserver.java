/*
 * Callback type for observers that receive a changed LottoInfo.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.observable;

import br.com.taldera.monetize.whitelabel.sdk.models.lotto.LottoInfo;

public interface LottoInfoObserver extends GenericObserver<LottoInfo> {
}
