/*
 * Builds a GET to the headers gateway URL with an empty path, expecting the body to be an array of
 * strings. HttpHeadersService reads the first element of that array as the msisdn.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.net.MalformedURLException;

class HttpHeaders extends AsyncRequest<String[]> {

    public HttpHeaders(OnHttpTaskCompleted<String[]> taskCompleted) {
        super(taskCompleted);
    }

    /**
     * Returns null when the gateway URL is malformed, after logging the exception.
     */
    public GET<String[]> reqGet() {
        GET<String[]> getRichHeaders = null;

        try {
            getRichHeaders = new GET<String[]>(SdkManager.getHeadersGatewayUrl(), "", String[].class);
        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
        }

        return getRichHeaders;
    }



}
