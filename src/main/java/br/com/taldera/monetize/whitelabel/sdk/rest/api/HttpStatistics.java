/*
 * Builds the POST that sends stored analytics records to /usage_statistics as one JSON array. The
 * request returns its body from an overridden getRawData instead of from data set on it. It
 * carries the stored account's access key, and a URL that cannot be built is logged and yields
 * null.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.Analytics;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.net.MalformedURLException;
import java.util.List;

public class HttpStatistics extends AsyncRequest<String> {
    private static final String API_USAGE_STATISTICS = "/usage_statistics";

    public HttpStatistics(OnHttpTaskCompleted<String> taskCompleted) {
        super(taskCompleted);
    }

    /**
     * The access key comes from the stored account; with none, this returns null. The body is
     * built from the list each time getRawData is called.
     */
    public POST<String> reqPost(final List<Analytics> analyticsList) {
        POST<String> req = null;
        try {
            AccountInfo account = new AccountService().load();
            if (account == null) {
                Logger.v("account is null");
                return null;
            }
            req = new POST<String>(SdkManager.getApiHost(), API_USAGE_STATISTICS, String.class) {
                @Override
                public String getRawData() {
                    return prepareAnalyticsJsonList(analyticsList);
                }
            };
            req.setAccessKey(account.getAccessKey());
        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
        }

        return req;
    }

    /**
     * Joins each record's getJson() text with commas inside brackets, without re-encoding it. For
     * two records whose JSON is {"a":1} and {"b":2}, the result is [{"a":1},{"b":2}]; an empty
     * list gives [].
     */
    private String prepareAnalyticsJsonList(List<Analytics> analyticsList) {
        StringBuilder sb = new StringBuilder("[");
        if (!analyticsList.isEmpty()) {
            for (Analytics analytic : analyticsList) {
                sb.append(analytic.getJson()).append(',');
            }
            // Drops the trailing comma left by the loop. This runs only for a non-empty list, so
            // the opening "[" is never removed.
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(']');
        return sb.toString();
    }
}
