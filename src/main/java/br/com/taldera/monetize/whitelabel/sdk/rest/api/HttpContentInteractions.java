/*
 * Builds the requests for the recipient interactions endpoint. The POST records one interaction
 * type, with its values, for several owners at once; the DELETE removes one interaction from a
 * single content item. Both load the stored account for its access key. Both return null when
 * there is no account or the URL is malformed, so callers can receive null in place of a request.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.DELETE;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Async request that handles the interactions endpoint.
 */
public class HttpContentInteractions extends AsyncRequest<Void> {
    private static final String API_INTERACTIONS = "/recipients/interactions";

    public HttpContentInteractions(OnHttpTaskCompleted<Void> taskCompleted) {
        super(taskCompleted);
    }

    public POST<Void> reqPost(List<String> externalIds, OwnerType ownerType, String interactionType, List<String> values) {
        POST<Void> post;
        try {
            AccountInfo accountInfo = new AccountService().load();
            if (accountInfo == null) {
                Logger.v("account is null");
                // Returning from inside the try skips building the request altogether; the catch
                // only covers the failure of building the URL.
                return null;
            }

            post = new POST<>(SdkManager.getApiHost(), API_INTERACTIONS, Void.class);

            Map<String, Object> data = new HashMap<>();
            // owner_ids and values go into the body as lists, owner_type as the enum's value, and
            // the interaction type goes under the key alias.
            data.put("owner_ids", externalIds);
            data.put("owner_type", ownerType.getValue());
            data.put("alias", interactionType);
            data.put("values", values);

            post.setData(data);

            post.setAccessKey(accountInfo.getAccessKey());
            // Only the POST sets X-API-Version to 2; the DELETE below goes out without that
            // header.
            post.header("X-API-Version", "2");
        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
            post = null;
        }
        return post;
    }

    public DELETE<Void> reqDelete(String externalId, String interactionType) {
        DELETE<Void> delete;
        try {
            AccountInfo accountInfo = new AccountService().load();
            if (accountInfo == null) {
                Logger.v("account is null");
                return null;
            }

            delete = new DELETE<>(SdkManager.getApiHost(), API_INTERACTIONS, Void.class);
            // Unlike the POST, the DELETE carries its parameters in the query string, naming its
            // single id content_id.
            delete.query("content_id", externalId);
            delete.query("alias", interactionType);
            delete.setAccessKey(accountInfo.getAccessKey());
        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
            delete = null;
        }
        return delete;
    }
}
