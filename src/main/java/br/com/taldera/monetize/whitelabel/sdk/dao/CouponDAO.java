/*
 * Adds Coupon queries to GenericDAO: all user coupons, winning coupons, and user coupons for one
 * drawing date.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao;

import br.com.taldera.monetize.whitelabel.sdk.models.lotto.Coupon;

import java.util.Date;
import java.util.List;

public interface CouponDAO extends GenericDAO<Coupon> {

    List<Coupon> findAllUserCoupons();

    List<Coupon> findAllWinnerCoupons();

    List<Coupon> findUserCouponsByDrawingAt(Date drawingAt);

}
