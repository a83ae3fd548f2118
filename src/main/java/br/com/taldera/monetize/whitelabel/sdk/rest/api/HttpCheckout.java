/*
 * Builds the two checkout requests, both returning the raw response body as a String and both
 * signed with the access key read from shared preferences. One is a GET of the new-subscription
 * path on the API host; the other is a POST to an endpoint given by the caller. A malformed URL in
 * either is logged and returned as null.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import java.net.MalformedURLException;

class HttpCheckout extends AsyncRequest<String> {

    private static final String API_SUBSCRIPTIONS_NEW = "/subscriptions/new";

    public HttpCheckout(OnHttpTaskCompleted<String> taskCompleted) {
        super(taskCompleted);
    }

    public GET<String> reqGetUrl() {
        GET<String> get;
        try {
            get = new GET<>(SdkManager.getApiHost(), API_SUBSCRIPTIONS_NEW, String.class);
            get.setAccessKey(getAccessKey());
        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
            get = null;
        }
        return get;
    }

    public POST<String> reqPostApi(String endpoint) {
        POST<String> post;
        try {
            // The caller's endpoint takes the place of the API host and the path is empty, so this
            // POST goes to that endpoint rather than to the host used by the GET.
            post = new POST<>(endpoint, "", String.class);
            post.setAccessKey(getAccessKey());
        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
            post = null;
        }
        return post;
    }

    private String getAccessKey() {
        return new SharedPreferencesUtil(getContext()).getAccessKey();
    }
}
