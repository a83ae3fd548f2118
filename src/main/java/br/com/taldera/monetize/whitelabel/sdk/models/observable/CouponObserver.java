/*
 * Callback type for observers that receive a changed Coupon.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.observable;

import br.com.taldera.monetize.whitelabel.sdk.models.lotto.Coupon;

public interface CouponObserver extends GenericObserver<Coupon> {
}
