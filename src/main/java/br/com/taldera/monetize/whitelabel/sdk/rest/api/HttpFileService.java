/*
 * Exposes file URL helpers by creating a short-lived HttpFile for each call; none of these methods
 * sends a request or uses the callback.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

public class HttpFileService extends HttpService<byte[]> {

    public HttpFileService(Context context) {
        super(context);
    }

    public HttpFileService(Context context, HttpServiceCallback<byte[]> callback) {
        super(context, callback);
    }

    public String getBaseUrl() {
        HttpFile httpFile = new HttpFile();
        return httpFile.getBaseUrl();
    }

    public String getFileUrlById(String fileId) {
        HttpFile httpFile = new HttpFile();
        return httpFile.getFileUrl(fileId);
    }

    /**
     * Applies the access-key appending to any URL; null, and URLs that already contain access_key,
     * come back unchanged.
     */
    public String getIconUrl(String iconUrl) {
        HttpFile httpFile = new HttpFile();
        return httpFile.addAccessKey(iconUrl);
    }

}
