/*
 * Builds GET requests for the lotto coupon endpoints, filling in the number and access key from
 * the locally stored account. It only prepares the request objects; HttpCouponService passes them
 * to AsyncRequest.req and execute. Both builders return null when the URL cannot be formed.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.CouponsResponse;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.net.MalformedURLException;

class HttpCoupon extends AsyncRequest<CouponsResponse> {

    /**
     * The <user_id> placeholder is filled through path() using the USER_ID key.
     */
    private static final String GET_USER_COUPONS = "/lotto/coupons/<user_id>";
    private static final String GET_WINNER_COUPONS = "/lotto/coupons/winners";

    private static final String USER_ID = "user_id";

    public HttpCoupon(OnHttpTaskCompleted<CouponsResponse> taskCompleted) {
        super(taskCompleted);
    }

    /**
     * HttpCouponService calls this only after checking that the stored account exists and has a
     * non-empty msisdn.
     */
    public GET<CouponsResponse> requestGetUserCoupons() {
        GET<CouponsResponse> getUserCoupons = null;
        AccountInfo account = new AccountService().load();

        try {
            getUserCoupons = new GET<CouponsResponse>(SdkManager.getApiHost(), GET_USER_COUPONS, CouponsResponse.class, CouponsResponse.class);
            // The msisdn fills the user_id path segment, so the request targets /lotto/coupons/
            // followed by the account's msisdn.
            getUserCoupons.path(USER_ID, account.getMsisdn());
            getUserCoupons.setAccessKey(account.getAccessKey());
        } catch (MalformedURLException mue) {
            // On a malformed URL the exception is logged and the method returns null.
            Logger.e("Failed building request.", mue);
        }

        return getUserCoupons;
    }

    public GET<CouponsResponse> requestGetWinnerCoupons() {
        GET<CouponsResponse> getWinnerCoupons = null;
        AccountInfo account = new AccountService().load();

        // Without a stored account no request is built and null is returned, since the access key
        // comes from the account.
        if(account == null) {
            Logger.v("account is null");
        } else {
            try {
                getWinnerCoupons = new GET<CouponsResponse>(SdkManager.getApiHost(), GET_WINNER_COUPONS, CouponsResponse.class, CouponsResponse.class);
                getWinnerCoupons.setAccessKey(account.getAccessKey());
            } catch (MalformedURLException mue) {
                Logger.e("Failed building request.", mue);
            }
        }

        return getWinnerCoupons;
    }
}
