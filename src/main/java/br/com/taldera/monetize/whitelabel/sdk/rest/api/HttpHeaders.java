package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.net.MalformedURLException;

class HttpHeaders extends AsyncRequest<String[]> {

    private static final String RICH_HEADERS = "http://headers-gateway.example/headers/json/";

    public HttpHeaders(OnHttpTaskCompleted<String[]> taskCompleted) {
        super(taskCompleted);
    }

    public GET<String[]> reqGet() {
        GET<String[]> getRichHeaders = null;

        try {
            getRichHeaders = new GET<String[]>(RICH_HEADERS, "", String[].class);
        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
        }

        return getRichHeaders;
    }



}
