/*
 * Builds file download URLs on the API host and appends the stored access key as a query
 * parameter; it sends no request itself.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

class HttpFile extends AsyncRequest<byte[]> {

    private static final String API_FILE = "/files/";

    public HttpFile() {
        this(null);
    }

    public HttpFile(OnHttpTaskCompleted<byte[]> taskCompleted) {
        super(taskCompleted);
    }

    public String getBaseUrl() {
        return SdkManager.getApiHost() + API_FILE;
    }

    public String getFileUrl(String fileId) {
        return addAccessKey(getBaseUrl() + fileId);
    }

    /**
     * Returns null, and any URL already holding access_key, unchanged. Otherwise "h/files/ab"
     * becomes "h/files/ab?access_key=K" and "h/files/ab?x=1" becomes
     * "h/files/ab?x=1&access_key=K", while "h/files/ab?" gets no extra '&'.
     */
    public String addAccessKey(String url) {
        if (url == null || url.contains("access_key=")) {
            return url;
        } else {
            StringBuilder result = new StringBuilder(url);
            if (!url.contains("?")) {
                result.append('?');
            }
            if (!result.toString().endsWith("?")) {
                result.append('&');
            }
            // The key is read from shared preferences on every call, so a changed key shows up in
            // the next URL built.
            return result.append("access_key=").append(new SharedPreferencesUtil(getContext()).getAccessKey()).toString();
        }
    }
}
