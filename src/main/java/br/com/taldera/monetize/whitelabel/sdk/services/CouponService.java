package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.dao.CouponDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.impl.CouponDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.Coupon;

import java.util.List;

/**
 * The user's coupons and the winner coupons, told apart by the userCoupon column (1 or 0).
 */
public class CouponService extends GenericService<Coupon> {

   public CouponService() {
      super(new CouponDAOImpl(getContext()));
   }

   public List<Coupon> findAllUserCoupons() {
      return ((CouponDAO) getDao()).findAllUserCoupons();
   }

   public List<Coupon> findAllWinnerCoupons() {
      return ((CouponDAO) getDao()).findAllWinnerCoupons();
   }

   /**
    * Replaces the stored user coupons with these.
    */
   public void refreshUserCoupons(List<Coupon> coupons) {
      refresh(coupons, true);
   }

   /**
    * Replaces the stored winner coupons with these.
    */
   public void refreshWinnerCoupons(List<Coupon> coupons) {
      refresh(coupons, false);
   }

   /**
    * Coupons are added one by one, so each one reaches the coupon observers.
    */
   private void refresh(List<Coupon> coupons, boolean userCoupon) {
      remove("userCoupon = ?", new String[]{userCoupon ? "1" : "0"});
      for (Coupon coupon : coupons) {
         coupon.setUserCoupon(userCoupon);
         getDao().add(coupon);
      }
   }
}
