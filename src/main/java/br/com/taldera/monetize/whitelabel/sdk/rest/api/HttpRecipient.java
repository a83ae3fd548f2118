/*
 * Builds the three recipient requests against the SDK's API host: a multipart image upload, an
 * image delete and a subscribed check for one msisdn. Each builder only constructs and configures
 * the request object. The caller passes that request to execute on this same instance, whose
 * completion listener was given to the constructor. Every request carries the access key read from
 * shared preferences through getContext(). Each builder logs and returns null if the URL cannot be
 * built.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.recipient.RecipientSubscribedResult;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncMultipartRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.multipart.MultipartBody;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.multipart.MultipartFileBody;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.DELETE;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.MsisdnUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

class HttpRecipient extends AsyncMultipartRequest {
    private static final String RECIPIENTS_IMAGE      = "/recipients/image";
    /**
     * The <msisdn> placeholder is filled by req.path(MSISDN, ...) in reqValidateMsisdnSubscribed,
     * so the MSISDN key must match the text inside the angle brackets.
     */
    private static final String RECIPIENTS_SUBSCRIBED = "/recipients/subscribed/<msisdn>";
    private static final String MSISDN                = "msisdn";

    public HttpRecipient(OnHttpTaskCompleted taskCompleted) {
        super(taskCompleted);
    }

    public POST<String> reqUploadImage(byte[] file, String fileName) {
        POST<String> req = null;
        try {
            req = new POST<>(SdkManager.getApiHost(), RECIPIENTS_IMAGE, String.class);

            Map<String, MultipartBody> multipartData = new HashMap<>();
            // The file goes in under the single part name "files[]". The map holds one entry, so a
            // second put with the same key would replace it rather than add a second file.
            multipartData.put("files[]", new MultipartFileBody(file, fileName));
            req.setMultipartData(multipartData);
            req.setAccessKey(new SharedPreferencesUtil(getContext()).getAccessKey());
        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
        }

        return req;
    }

    public DELETE<String> reqDeleteImage() {
        DELETE<String> req = null;
        try {
            req = new DELETE<>(SdkManager.getApiHost(), RECIPIENTS_IMAGE, String.class);

            req.setAccessKey(new SharedPreferencesUtil(getContext()).getAccessKey());
        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
        }

        return req;
    }

    public GET<RecipientSubscribedResult> reqValidateMsisdnSubscribed(String msisdn) {
        GET<RecipientSubscribedResult> req = null;
        try {
            req = new GET<>(SdkManager.getApiHost(), RECIPIENTS_SUBSCRIBED, RecipientSubscribedResult.class);
            // The msisdn is formatted with the LARGE format before it replaces the placeholder in
            // the path.
            req.path(MSISDN, MsisdnUtil.format(msisdn, MsisdnUtil.FormatType.LARGE));
            req.setAccessKey(new SharedPreferencesUtil(getContext()).getAccessKey());
        } catch (MalformedURLException e) {
            Logger.e("Failed building request.", e);
        }
        return req;
    }

}
