/*
 * Fetches the user's coupons and the winning coupons from the API, then replaces the matching
 * local coupon sets with the results. Each sync builds its request through HttpCoupon and runs it
 * asynchronously with its own completion listener. On success the listener hands the coupon list
 * to CouponService, then passes the response body as received to the service callback. On error it
 * logs the code and reason and forwards the code.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.Coupon;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.CouponsResponse;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.services.CouponService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HttpCouponService extends HttpService<CouponsResponse> {

    public HttpCouponService(Context context) {
        this(context, null);
    }

    public HttpCouponService(Context context, HttpServiceCallback<CouponsResponse> callback) {
        super(context, callback);
    }

    public void syncUserCoupons() {
        AccountInfo account = new AccountService().load();

        // User coupons are keyed by msisdn. Without a stored account, or with an empty msisdn,
        // nothing is sent and the callback is not called.
        if(account != null && !TextUtils.isEmpty(account.getMsisdn())) {
            HttpCoupon httpCoupon = new HttpCoupon(new OnGetUserCouponsCompleted());
            GET<CouponsResponse> method = httpCoupon.requestGetUserCoupons();
            httpCoupon.execute(AsyncRequest.req(method));
        } else {
            Logger.d("account is null or msisdn is empty");
        }
    }

    public void syncWinnerCoupons() {
        // No account check happens here; HttpCoupon returns null for the request when no account
        // is stored.
        HttpCoupon httpCoupon = new HttpCoupon(new OnGetWinnerCouponsCompleted());
        GET<CouponsResponse> method = httpCoupon.requestGetWinnerCoupons();
        httpCoupon.execute(AsyncRequest.req(method));
    }

    private class OnGetWinnerCouponsCompleted extends OnHttpTaskCompleted<CouponsResponse> {

        public OnGetWinnerCouponsCompleted() {
            super();
        }

        @Override
        public void onSuccess(Response<CouponsResponse> response) {
            List<Coupon> coupons = new ArrayList<>();
            CouponsResponse couponsResponse = response.getBody();

            // A missing body or a null coupon list falls back to the empty list, so
            // refreshWinnerCoupons is still called.
            if(couponsResponse != null && couponsResponse.getCoupons() != null) {
                coupons = couponsResponse.getCoupons();
            }

            new CouponService().refreshWinnerCoupons(coupons);
            // The callback gets the body as received, which may be null even though the local
            // refresh ran.
            getCallback().onSuccess(couponsResponse);
        }

        @Override
        public void onError(Response<CouponsResponse> response) {
            Logger.e("Could not get winner coupons [%s, %s]", response.getErrorCode(), response.getReason());
            getCallback().onError(response.getErrorCode());
        }
    }

    private class OnGetUserCouponsCompleted extends OnHttpTaskCompleted<CouponsResponse> {

        public OnGetUserCouponsCompleted() {
            super();
        }

        @Override
        public void onSuccess(Response<CouponsResponse> response) {
            List<Coupon> coupons = new ArrayList<>();
            CouponsResponse couponsResponse = response.getBody();

            // Same fallback as for winners: a null body or a null coupon list refreshes the user
            // coupons with an empty list.
            if(couponsResponse != null && couponsResponse.getCoupons() != null) {
                coupons = couponsResponse.getCoupons();
            }

            // Local storage is refreshed before the callback runs.
            new CouponService().refreshUserCoupons(coupons);
            getCallback().onSuccess(couponsResponse);
        }

        @Override
        public void onError(Response<CouponsResponse> response) {
            Logger.e("Could not get user coupons [%s, %s]", response.getErrorCode(), response.getReason());
            getCallback().onError(response.getErrorCode());
        }
    }
}
