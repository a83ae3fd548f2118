/*
 * Builds, but does not send, the GET, POST and DELETE requests for the interactions endpoint. Each
 * builder loads the stored account and creates a request against SdkManager's API host. It then
 * signs the request with that account's access key. A missing account or a MalformedURLException
 * makes the builder log and return null. The caller passes the result through AsyncRequest.req to
 * execute, and the listener given to the constructor receives the outcome.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.Interaction;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.DELETE;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Http calls java class with all logic about interactions API.
 */
public class HttpInteractions extends AsyncRequest {

    /**
     * INTERACTIONS routes
     * <p>
     * |POST|/interactions| |SEND INTERACTIONS (FAV, LIKE)|
     * <p>
     * |DELETE|/interactions| |REMOVE INTERACTIONS (FAV, LIKE)|
     * <p>
     * |GET|/interactions/{:owner_type}/{:external_id}| |GET INTERACTIONS (FAV, LIKE)|
     */
    private static final String API_INTERACTIONS = "/interactions";

    /**
     * The listener is handed to AsyncRequest and is the only place the response of an executed
     * request is delivered.
     */
    public HttpInteractions(OnHttpTaskCompleted taskCompleted) {
        super(taskCompleted);
    }

    /**
     * Picks one of two path templates: a null or empty externalId gives
     * "/interactions/<owner_type>", anything else gives
     * "/interactions/<owner_type>/<external_id>". Returns null on a missing account or a malformed
     * URL.
     */
    public GET<List<Interaction>> reqGet(OwnerType ownerType, String externalId) {
        AccountService accountService = new AccountService();
        AccountInfo accountInfo = accountService.load();
        GET<List<Interaction>> requestMethod;
        // A missing account is logged and turned into a null request rather than an exception.
        if (accountInfo == null) {
            Logger.e("Failed building GET request: null AccountInfo");
            requestMethod = null;
        } else {

            try {
                // The list class plus Interaction.class declares the body as a List of Interaction
                // rather than a single object.
                requestMethod = new GET<>(SdkManager.getApiHost(),
                        API_INTERACTIONS + "/<owner_type>" + (TextUtils.isEmpty(externalId) ? "" : "/<external_id>"),
                        AsyncRequest.listClass(),
                        Interaction.class);

                // Only MalformedURLException is caught, so a null ownerType throws out of this
                // method. toLowerCase uses the device's default locale.
                requestMethod.path("owner_type", ownerType.getValue().toLowerCase());
                // Uses the same emptiness test as the template above, so external_id is filled
                // exactly when its placeholder was included.
                if (!TextUtils.isEmpty(externalId)) {
                    requestMethod.path("external_id", externalId);
                }

                // Every request is signed with the stored account's key, the same way in all three
                // builders.
                requestMethod.setAccessKey(accountInfo.getAccessKey());

            } catch (MalformedURLException ex) {
                Logger.e(ex, "Failed building GET request");
                requestMethod = null;
            }
        }
        return requestMethod;
    }

    /**
     * One POST records the same interaction type for every id in contentExtIdList. The descriptor
     * is sent exactly as given. Returns null on a missing account or a malformed URL.
     */
    public POST<Void> reqPost(OwnerType ownerType, InteractionType interactionType, List<String> contentExtIdList, String descriptor) {
        AccountService accountService = new AccountService();
        AccountInfo accountInfo = accountService.load();
        POST<Void> requestMethod;
        if (accountInfo == null) {
            Logger.e("Failed building POST request: null AccountInfo");
            requestMethod = null;
        } else {
            try {
                Map<String, Object> params = new HashMap<String, Object>();

                // The body carries the whole id list, so one call covers any number of items that
                // share an owner type and interaction type.
                params.put("interaction_type_id", interactionType.getInteractionTypeId());
                params.put("owner_type", ownerType.getValue().toLowerCase());
                params.put("external_ids", contentExtIdList);
                // A null descriptor is still stored, since HashMap accepts null values.
                params.put("descriptor", descriptor);

                // Void.class declares that no response body is read.
                requestMethod = new POST<>(
                    SdkManager.getApiHost(),
                    API_INTERACTIONS,
                    Void.class);

                requestMethod.setData(params);

                requestMethod.setAccessKey(accountInfo.getAccessKey());
            } catch (MalformedURLException ex) {
                Logger.e(ex, "Failed building POST request");
                requestMethod = null;
            }
        }
        return requestMethod;
    }

    /**
     * Builds a DELETE whose body has the same keys as the POST except descriptor. Returns null on
     * a missing account or a malformed URL.
     */
    public DELETE<Void> reqDelete(OwnerType ownerType, InteractionType interactionType, List<String> contentExtIdList) {
        AccountService accountService = new AccountService();
        AccountInfo accountInfo = accountService.load();
        DELETE<Void> requestMethod;
        // Same null-account handling as the other builders: log and return null.
        if (accountInfo == null) {
            Logger.e("Failed building DELETE request: null AccountInfo");
            requestMethod = null;
        } else {
            try {
                // The ids travel in the DELETE body, not in the path as they do for GET.
                Map<String, Object> params = new HashMap<>();

                params.put("owner_type", ownerType.getValue().toLowerCase());
                params.put("interaction_type_id", interactionType.getInteractionTypeId());
                params.put("external_ids", contentExtIdList);

                requestMethod = new DELETE<>(SdkManager.getApiHost(),
                        API_INTERACTIONS,
                        Void.class);

                requestMethod.setData(params);

                requestMethod.setAccessKey(accountInfo.getAccessKey());

            } catch (MalformedURLException ex) {
                Logger.e(ex, "Failed building DELETE request");
                requestMethod = null;
            }
        }
        return requestMethod;
    }
}
