/*
 * Queries Coupon rows in the table named by Coupon.getTableName, on top of the inherited generic
 * DAO and reflective mappers bound to the Coupon class. The userCoupon column splits the rows: 1
 * marks coupons the user holds, and 0 marks the rows the winner query returns. Every query orders
 * by descending createdAt, is timed with a StopWatch and logs the list it found.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.taldera.monetize.whitelabel.sdk.dao.CouponDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.Coupon;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.StopWatch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponDAOImpl extends GenericDAOImpl<Coupon> implements CouponDAO {

    public static final String TAG = "TAG." + CouponDAOImpl.class.getSimpleName();
    public static final String TABLE_NAME = Coupon.getTableName();

    public CouponDAOImpl(final Context context) {
        super(context, new CouponRowMapper(), new CouponEntityMapper(), TABLE_NAME, TAG);
    }
    @Override
    public List<Coupon> findUserCouponsByDrawingAt(Date drawingAt) {
        List<Coupon> coupons = new ArrayList<Coupon>();

        // A null date skips the query and the timing and returns an empty list.
        if (drawingAt != null) {
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            // The date goes into the clause as its epoch-millisecond value, so only an exact match
            // counts; a Date at 1500 ms gives "userCoupon = 1 and drawingAt = 1500".
            String whereCaluse = " userCoupon = 1 and drawingAt = " + drawingAt.getTime();
            Cursor c = null;
            try {

                // Only the columns that findNotIgnored reports for Coupon are fetched, not every
                // column of the table.
                String[] columns = getRowMapper().findNotIgnored(Coupon.class);

                c = this.getSQLiteDatabase().query(TABLE_NAME, columns, whereCaluse, null,
                        null, null, "createdAt DESC");

                // If an exception is thrown partway through, it is logged and the coupons read so
                // far are still returned.
                while (c.moveToNext()) {
                    coupons.add(this.getRowMapper().mapRow(c));
                }
            } catch (Exception e) {
                Logger.e("EXCEPTION", e);
            } finally {
                closeCursor(c);
            }
            stopWatch.stop();
            Logger.d("[findUserCouponsByDrawingAt]" + stopWatch + "[size=" + coupons.size() + "], " + coupons);
        }

        return coupons;
    }

    @Override
    public List<Coupon> findAllUserCoupons() {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        String where = " userCoupon = ? ";
        String[] whereArgs = new String[]{"1"};
        // The flag is bound as the string "1", and the inherited find applies the filter together
        // with the createdAt DESC order.
        List<Coupon> coupons = super.find(where, whereArgs, null, null, "createdAt DESC");
        stopWatch.stop();
        Logger.d("[findAllUserCoupons]" + stopWatch + "[size=" + coupons.size() + "], " + coupons);
        return coupons;
    }

    @Override
    public List<Coupon> findAllWinnerCoupons() {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        String where = " userCoupon = ? ";
        // Same query as findAllUserCoupons, except that the flag is "0".
        String[] whereArgs = new String[]{"0"};
        List<Coupon> coupons = super.find(where, whereArgs, null, null, "createdAt DESC");
        stopWatch.stop();
        Logger.d("[findAllWinnerCoupons]" + stopWatch + "[size=" + coupons.size() + "], " + coupons);
        return coupons;
    }

    public static class CouponRowMapper extends RowMapper<Coupon> {
        @Override
        public Coupon mapRow(final Cursor c) {
            return super.mapRow(c, Coupon.class);
        }
    }

    public static class CouponEntityMapper extends EntityMapper<Coupon> {
        @Override
        public ContentValues mapEntity(final Coupon e) {
            return super.mapEntity(e);
        }
    }
}
