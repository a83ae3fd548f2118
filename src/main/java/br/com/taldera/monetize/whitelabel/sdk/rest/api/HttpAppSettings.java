/*
 * Builds the GET request that fetches the recipient's app settings from the API host, for an async
 * task that reports to the listener given at construction. The access key is read from shared
 * preferences through the task's context each time a request is built.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.recipient.AppSettings;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import java.net.MalformedURLException;

public class HttpAppSettings extends AsyncRequest<AppSettings> {
    private static final String API_RECIPIENT_SETTINGS = "/recipients/settings";

    public HttpAppSettings(OnHttpTaskCompleted<AppSettings> taskCompleted) {
        super(taskCompleted);
    }

    public GET<AppSettings> reqGet() {
        GET<AppSettings> get;
        try {
            get = new GET<>(SdkManager.getApiHost(), API_RECIPIENT_SETTINGS, AppSettings.class);
            get.setAccessKey(new SharedPreferencesUtil(getContext()).getAccessKey());
        } catch (MalformedURLException ex) {
            Logger.e(ex, "Failed building GET request");
            // A malformed URL is logged and yields null rather than an exception, so the caller
            // receives null in place of a request.
            get = null;
        }
        return get;
    }
}
