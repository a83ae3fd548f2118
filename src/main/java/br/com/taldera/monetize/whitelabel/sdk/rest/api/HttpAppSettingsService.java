/*
 * Synchronizes the recipient's app settings. syncAppSettings builds an HttpAppSettings GET and
 * runs it asynchronously, and the inner listener handles the reply. A non-empty reply is persisted
 * through AppSettingsService before the callback hears of success. Empty replies and failed saves
 * both end in the callback's onError with the response's error code.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.models.recipient.AppSettings;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.services.AppSettingsService;

/**
 * HTTP Service that synchronizes the user's app settings.
 */
public class HttpAppSettingsService extends HttpService<AppSettings> {

    public HttpAppSettingsService(Context context) {
        this(context, null);
    }

    public HttpAppSettingsService(Context context, HttpServiceCallback<AppSettings> callback) {
        super(context, callback);
    }

    /**
     * Synchronizes the AppSettings with the server.
     */
    public void syncAppSettings() {
        // creates an async request
        HttpAppSettings httpSettings = new HttpAppSettings(new OnRecipientConfigurationCompleted());
        GET<AppSettings> get = httpSettings.reqGet();
        httpSettings.execute(AsyncRequest.req(get));
    }

    private class OnRecipientConfigurationCompleted extends OnHttpTaskCompleted<AppSettings> {

        @Override
        public void onSuccess(Response<AppSettings> response) {
            // Order matters here because of short-circuiting: save runs only for a non-empty body,
            // and a save that returns false is reported exactly like an empty or failed response.
            if (response.isEmpty() || !new AppSettingsService(getContext()).save(response.getBody())) {
                onError(response);
            } else {
                getCallback().onSuccess(response.getBody());
            }
        }

        @Override
        public void onError(Response<AppSettings> response) {
            getCallback().onError(response.getErrorCode());
        }
    }
}
