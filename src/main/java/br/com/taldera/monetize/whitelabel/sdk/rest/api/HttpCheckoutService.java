/*
 * Runs the two checkout steps asynchronously and reports each one through the HttpService
 * callback. getCheckoutUrl fetches the new-subscription response, reads it as JSON into
 * CheckoutUrl and passes on only its url. finishSubscription posts to an endpoint the caller
 * supplies and passes on the raw body. In both, an empty body ends in onError with the response's
 * error code; for the URL, so does a null parse result.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.models.CheckoutUrl;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;

public class HttpCheckoutService extends HttpService<String> {

    /**
     * Creates the httpcheckout service + callback.
     */
    public HttpCheckoutService(Context context, HttpServiceCallback<String> callback) {
        super(context, callback);
    }

    /**
     * Fetches the checkout url and passes it to the callback.
     */
    public void getCheckoutUrl() {
        HttpCheckout httpCheckout = new HttpCheckout(new OnHttpTaskCompleted<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.isNotEmpty()) {
                    CheckoutUrl checkoutUrl = JsonUtil.read(response.getBody(), CheckoutUrl.class);

                    // A null result from JsonUtil.read falls through to onError below, as does an
                    // empty body; the return stops a success from also being reported as an error.
                    if (checkoutUrl != null) {
                        getCallback().onSuccess(checkoutUrl.getUrl());
                        return;
                    }
                }

                onError(response);
            }

            @Override
            public void onError(Response<String> response) {
                getCallback().onError(response.getErrorCode());
            }
        });
        GET<String> get = httpCheckout.reqGetUrl();
        httpCheckout.execute(AsyncRequest.req(get));
    }

    /**
     * Finishes the subscription.
     * @param endpoint Url to post to.
     */
    public void finishSubscription(String endpoint) {
        HttpCheckout httpCheckout = new HttpCheckout(new OnHttpTaskCompleted<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // Unlike getCheckoutUrl, the body is passed on unparsed.
                if (response.isNotEmpty()) {
                    getCallback().onSuccess(response.getBody());
                }else{
                    onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                getCallback().onError(response.getErrorCode());
            }
        });
        POST<String> post = httpCheckout.reqPostApi(endpoint);
        httpCheckout.execute(AsyncRequest.req(post));
    }

}
