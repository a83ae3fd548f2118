/*
 * Builds the GET request that looks up which carrier an msisdn belongs to, signed with an access
 * key the caller supplies. The result type is Carrier, and a malformed URL is logged and turns
 * into a null request.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.carrier.Carrier;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.MsisdnUtil;

import java.net.MalformedURLException;

/**
 * Async request that fetches the carrier of a msisdn.
 */
class HttpCarrier extends AsyncRequest<Carrier> {
    private static final String API_VALIDATE_CARRIER = "/carriers/msisdn/<msisdn>";

    public HttpCarrier(OnHttpTaskCompleted<Carrier> taskCompleted) {
        super(taskCompleted);
    }

    public GET<Carrier> reqGet(String msisdn, String accessKey) {
        GET<Carrier> get;
        try {
            get = new GET<>(SdkManager.getApiHost(), API_VALIDATE_CARRIER, Carrier.class);
            // Fills the <msisdn> placeholder of the path with the number as formatted by
            // MsisdnUtil in its LARGE form.
            get.path("msisdn", MsisdnUtil.format(msisdn, MsisdnUtil.FormatType.LARGE));
            get.setAccessKey(accessKey);
        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
            get = null;
        }
        return get;
    }
}
