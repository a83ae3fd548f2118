package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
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
 * Posts to the server the content_ids to synchronize.
 */
class HttpContent extends AsyncRequest<List<Content>> {

    /**
     * <device_id> is filled by path("device_id", ...) with the stored account's device id.
     */
    private static final String CONTENT_LIST = "/devices/<device_id>/content_list";

    public HttpContent(OnHttpTaskCompleted<List<Content>> taskCompleted) {
        super(taskCompleted);
    }

    /**
     * Creates the content post request.
     *
     * @param offset                    the last update on content db.
     * @param page                      the current page for pagination.
     * @param perPage                   the pagination size.
     * @param contentListExternalIds    the contentListExternalIds that should be refreshed.
     * @return a POST request for {@link Content}s.
     */
    public POST<List<Content>> reqPost(long offset, int page, int perPage, List<String> contentListExternalIds) {
        // Returns null with no stored account, or after logging when the URL can't be built.
        POST<List<Content>> post;
        AccountInfo accountInfo = new AccountService().load();
        if (accountInfo == null) {
            Logger.v("account is null");
            post = null;
        } else {
            try {
                post = new POST<>(SdkManager.getApiHost(),
                    CONTENT_LIST, AsyncRequest.listClass(), Content.class);
                // String.valueOf turns the device id into path text.
                post.path("device_id", String.valueOf(accountInfo.getDeviceId()));
                post.setAccessKey(accountInfo.getAccessKey());

                // config your filters
                Map<String, Object> data = new HashMap<>();
                // Paging values go as strings while mobile_content_list goes as the list itself,
                // so the body mixes both kinds. The list names the content to refresh.
                data.put("offset", String.valueOf(offset));
                data.put("page", String.valueOf(page));
                data.put("per_page", String.valueOf(perPage));
                data.put("mobile_content_list", contentListExternalIds);
                post.setData(data);
            } catch (MalformedURLException ex) {
                Logger.e("Failed building request.", ex);
                post = null;
            }
        }
        return post;
    }
}
