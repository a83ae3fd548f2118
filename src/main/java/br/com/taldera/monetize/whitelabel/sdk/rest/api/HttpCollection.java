/*
 * Builds the paginated POST that fetches device collections from the API host as a list of
 * Collection. reqPost needs a stored account for its access key; without one, or with a malformed
 * URL, it logs and returns null instead of a request. The paging values are sent in the body.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.Collection;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Http Request that handles the collections synchronization.
 */
class HttpCollection extends AsyncRequest<List<Collection>> {
    private static final String COLLECTIONS = "/devices/collections";

    public HttpCollection(OnHttpTaskCompleted<List<Collection>> taskCompleted) {
        super(taskCompleted);
    }

    public POST<List<Collection>> reqPost(long offset, int page, int perPage) {
        POST<List<Collection>> post;
        AccountInfo accountInfo = new AccountService().load();
        if (accountInfo == null) {
            Logger.v("account is null");
            post = null;
        } else {
            try {
                // The list class and the element class passed together give the List<Collection>
                // result type.
                post = new POST<>(SdkManager.getApiHost(),
                    COLLECTIONS, AsyncRequest.listClass(), Collection.class);
                post.setAccessKey(accountInfo.getAccessKey());
                // config your filters
                Map<String, Object> data = new HashMap<>();
                // All three paging values are sent as strings: for example, offset 0, page 2 and
                // per_page 50 become "0", "2" and "50".
                data.put("offset", String.valueOf(offset));
                data.put("page", String.valueOf(page));
                data.put("per_page", String.valueOf(perPage));
                post.setData(data);
            } catch (MalformedURLException ex) {
                Logger.e(ex, "Failed building request.");
                post = null;
            }
        }
        return post;
    }
}
