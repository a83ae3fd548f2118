package br.com.taldera.monetize.whitelabel.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import br.com.taldera.monetize.whitelabel.sdk.Result;
import br.com.taldera.monetize.whitelabel.sdk.StandInRule;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.Analytics;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.Coupon;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.CouponsResponse;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.LottoInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.CouponObserver;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.GenericObserver;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.LottoInfoObserver;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.ModelObserver;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.ObservableManager;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpCouponService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpLottoInfoService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpStatisticsService;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LottoAnalyticsJobsTest {

    @Rule
    public StandInRule rule = new StandInRule();

    /**
     * Collects each coupon code in list order, and the List's toString gives the bracketed,
     * comma-separated form the assertions expect.
     */
    private static String codes(List<Coupon> coupons) {
        List<String> codes = new ArrayList<>();
        for (Coupon coupon : coupons) {
            codes.add(coupon.getCode());
        }
        return codes.toString();
    }

    @Test
    public void analyticsGoOutAsOneArrayAndAreClearedOnlyAfterAReply() {
        AccountInfo account = rule.signIn(null);
        // With no analytics stored, the send makes no call at all.
        new HttpStatisticsService(rule.context).sendAnalytics();
        StandInRule.settle();
        assertEquals(0, rule.api.getCalls("POST", "/usage_statistics").size());

        AnalyticsService analytics = new AnalyticsService();
        analytics.registerScreen("{\"screen\":\"Home\"}");
        analytics.registerEvent("{\"category\":\"menu\",\"action\":\"open\"}");
        List<Analytics> stored = analytics.findAll();
        // A screen is stored with hit type 1 and an event with hit type 2, in the order they were
        // registered.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(stored.get(0).getHitType(), stored.get(1).getHitType()));

        AccountInfo revoked = new AccountService().load();
        revoked.setAccessKey("revoked");
        new AccountService().save(revoked);
        new HttpStatisticsService(rule.context).sendAnalytics();
        StandInRule.settle();
        // The refused call still counts as the first recorded POST, which is why the accepted one
        // is read at index 1.
        assertEquals(2, analytics.findAll().size());

        new AccountService().save(account);
        new HttpStatisticsService(rule.context).sendAnalytics();
        StandInRule.settle();
        // The body is the stored JSON strings joined into one array in stored order, with nothing
        // added around them.
        assertEquals("[{\"screen\":\"Home\"},{\"category\":\"menu\",\"action\":\"open\"}]",
                rule.api.getCalls("POST", "/usage_statistics").get(1).body);
        assertEquals(0, analytics.findAll().size());

        // With no account stored, nothing is sent and the analytics stay.
        new SharedPreferencesUtil(rule.context).setAccountInfo(null);
        analytics.registerScreen("{\"screen\":\"Home\"}");
        new HttpStatisticsService(rule.context).sendAnalytics();
        StandInRule.settle();
        assertEquals(1, analytics.findAll().size());
        // The POST count stays at two, so no call was made.
        assertEquals(2, rule.api.getCalls("POST", "/usage_statistics").size());
    }

    @Test
    public void lottoInfoKeepsOneRowAndCouponsAreToldApart() {
        // The coupons path later carries this number with 55 in front of it.
        rule.signIn("11987654321");
        List<String> heard = new ArrayList<>();
        ModelObserver observer = () -> Arrays.<GenericObserver>asList(
                (LottoInfoObserver) info -> heard.add(info.getNextPrize()),
                (CouponObserver) coupon -> heard.add(coupon.getCode()));
        ObservableManager.getInstance().registerModelObserver(observer);
        try {
            // Two info syncs still leave one stored row, and the observer hears the prize twice.
            for (int i = 0; i < 2; i++) {
                Result<LottoInfo> result = new Result<>();
                new HttpLottoInfoService(rule.context, result).syncInfo();
                result.await();
            }
            LottoInfoService lotto = new LottoInfoService();
            assertEquals(1, lotto.findAll().size());
            assertFalse(lotto.getLottoInfo().isOverdue());
            assertEquals("R$ 5.000,00", lotto.getLottoInfo().getNextPrize());

            // Both user-coupon syncs call the server and notify both coupons, yet only two rows
            // remain, listed in the reverse of the order they were heard.
            for (int i = 0; i < 2; i++) {
                Result<CouponsResponse> user = new Result<>();
                new HttpCouponService(rule.context, user).syncUserCoupons();
                user.await();
            }
            Result<CouponsResponse> winners = new Result<>();
            // The winner coupon is stored apart from the user coupons and is listed only by
            // findAllWinnerCoupons.
            new HttpCouponService(rule.context, winners).syncWinnerCoupons();
            winners.await();
            CouponService coupons = new CouponService();
            assertEquals("[0012346, 0012345]", codes(coupons.findAllUserCoupons()));
            assertEquals("[0098765]", codes(coupons.findAllWinnerCoupons()));
            assertEquals(2, rule.api.getCalls("GET", "/lotto/coupons/5511987654321").size());
            assertEquals("[R$ 5.000,00, R$ 5.000,00, 0012345, 0012346, 0012345, 0012346, 0098765]", heard.toString());
        } finally {
            ObservableManager.getInstance().unregisterModelObserver(observer);
        }
    }
}
