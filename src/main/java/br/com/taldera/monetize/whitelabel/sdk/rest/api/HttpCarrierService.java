/*
 * Checks an msisdn against an expected carrier. checkMsisdn loads the stored account and requests
 * the number's carrier with the account's access key. The inner listener then compares the
 * returned carrier id with the expected one. Outcomes reach the callback three ways: onSuccess for
 * a match, onValidationError with the fetched carrier for a mismatch, and onError with a code for
 * a missing account, an empty body or a failed request.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.enums.CarrierId;
import br.com.taldera.monetize.whitelabel.sdk.enums.HttpServiceErrorCode;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.carrier.Carrier;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

/**
 * Carrier Service that validates a msisdn and the specified carrier.
 */
public class HttpCarrierService extends HttpService<Carrier> {

    public HttpCarrierService(Context context, HttpServiceCallback<Carrier> callback) {
        super(context, callback);
    }

    /**
     * Fetches the carrier of the given msisdn and checks whether it matches the specified carrier.
     *
     * @param carrierId Specified carrier.
     * @param msisdn    the msisdn to look up.
     */
    public void checkMsisdn(CarrierId carrierId, String msisdn) {
        AccountInfo accountInfo = new AccountService().load();

        if (accountInfo == null) {
            Logger.v("Can't check msisdn, because accountInfo is null.");
            // Without a stored account there is no access key, so no request is sent and the
            // callback gets the DEFAULT error code directly, inside this call.
            getCallback().onError(HttpServiceErrorCode.DEFAULT.getCode());
        } else {
            HttpCarrier async = new HttpCarrier(new OnCarrierGetCompleted(carrierId));
            GET<Carrier> get = async.reqGet(msisdn, accountInfo.getAccessKey());
            async.execute(AsyncRequest.req(get));
        }
    }

    /**
     * @return whether the given carrier is the same as the specified type.
     */
    protected boolean isSameCarrier(Carrier carrier, CarrierId carrierId) {
        // Any null among the carrier, its id or the expected carrier counts as a mismatch rather
        // than an error, so that case reaches onValidationError.
        return carrier != null && carrier.getId() != null && carrierId != null
                && carrier.getId() == carrierId.getId();
    }

    private class OnCarrierGetCompleted extends OnHttpTaskCompleted<Carrier> {
        private CarrierId carrierId;

        public OnCarrierGetCompleted(CarrierId carrierId) {
            this.carrierId = carrierId;
        }

        @Override
        public void onSuccess(Response<Carrier> response) {
            if (response.isEmpty()) {
                onError(response);
            } else {
                Carrier carrier = response.getBody();

                // A mismatch is not treated as an error: the caller receives the fetched carrier,
                // so it can see which carrier the number actually belongs to.
                if (!isSameCarrier(carrier, carrierId)) {
                    getCallback().onValidationError(carrier);
                } else {
                    getCallback().onSuccess(carrier);
                }
            }

        }

        @Override
        public void onError(Response<Carrier> response) {
            getCallback().onError(response.getErrorCode());
        }
    }
}
