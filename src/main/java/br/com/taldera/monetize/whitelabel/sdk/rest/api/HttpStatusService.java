/*
 * Starts a status check with a new HttpStatus task on each call, because an AsyncTask runs only
 * once. The timeout defaults to 3000 ms, and the Boolean result goes to this service's callback.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

public class HttpStatusService
        extends HttpService<Boolean> {

    public HttpStatusService(Context context,
                             HttpServiceCallback<Boolean> callback) {
        super(context, callback);
    }

    public void checkConnection() {
        int timeout = 3000;
        this.checkConnection(timeout);
    }

    public void checkConnection(int timeout) {
        HttpStatus httpStatus = new HttpStatus(timeout, this.getCallback());
        httpStatus.checkConnection();
    }

}
