/*
 * Offers recipient image upload, image delete and a subscribed check to app code, and reports each
 * outcome to the HttpServiceCallback held by HttpService. Each public method builds a fresh
 * HttpRecipient with a private completion listener, asks it for the request and executes it. The
 * listener then turns the Response into a single onSuccess or onError call. A successful upload or
 * delete also updates the fileId of the stored account through AccountService, so local state
 * follows the server. A missing file or an empty msisdn ends in onError with the DEFAULT code, and
 * no request is made.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.enums.HttpServiceErrorCode;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.FileImage;
import br.com.taldera.monetize.whitelabel.sdk.models.recipient.RecipientSubscribedResult;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.DELETE;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.FileToByteArrayConverter;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

@SuppressWarnings("unchecked")
public class HttpRecipientService extends HttpService {

    public HttpRecipientService(Context context, HttpServiceCallback callback) {
        super(context, callback);
    }

    /**
     * An existing file is read whole into memory and sent under its own name. A null or missing
     * file goes straight to onError with the DEFAULT code.
     */
    public void uploadImage(File file) {
        if (file != null && file.exists()) {
            reqUploadImage(file.getName(), new FileToByteArrayConverter().convert(file));
        } else {
            getCallback().onError(HttpServiceErrorCode.DEFAULT.getCode());
        }
    }

    /**
     * The download runs on its own thread because opening a URL connection blocks. A malformed
     * link or a failed download ends in onError with the DEFAULT code, on that thread.
     */
    public void uploadImage(final String imageLink) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataInputStream inputStream = null;
                try {
                    URL url = new URL(imageLink);
                    String fileName = url.getPath();
                    URLConnection uConn = url.openConnection(); //Cria uma conexao com a url parseada
                    inputStream = new DataInputStream(uConn.getInputStream());
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // Copies the stream in 4096-byte chunks. read returns -1 at end of stream, and
                    // only the bytes actually read into each chunk are written, since the last
                    // chunk is usually partial.
                    byte[] chunk = new byte[4096];
                    int read;
                    while ((read = inputStream.read(chunk)) != -1) {
                        output.write(chunk, 0, read);
                    }
                    // The upload is started from the download thread, once the whole body is in
                    // memory.
                    reqUploadImage(fileName, output.toByteArray());
                } catch (MalformedURLException e) {
                    Logger.e("Error when downloading image", e);
                    getCallback().onError(HttpServiceErrorCode.DEFAULT.getCode());
                } catch (IOException e) {
                    Logger.e("Error when parsing file to byte[]", e);
                    getCallback().onError(HttpServiceErrorCode.DEFAULT.getCode());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger.e("Error when closing stream.", e);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Shared by both uploadImage overloads. The reply is handled by HttpUploadRecipientCallback.
     */
    private void reqUploadImage(String fileName, byte[] file) {
        HttpRecipient httpRecipient = new HttpRecipient(new HttpUploadRecipientCallback());
        POST<String> req = httpRecipient.reqUploadImage(file, fileName);
        httpRecipient.execute(AsyncRequest.req(req));
    }

    public void deleteImage() {
        HttpRecipient httpRecipient = new HttpRecipient(new HttpUploadDeleteCallback());

        DELETE<String> req = httpRecipient.reqDeleteImage();
        httpRecipient.execute(AsyncRequest.req(req));
    }

    public void validateMsisdnSubscribed(String msisdn) {
        // A null or empty msisdn is rejected before any request is built.
        if (TextUtils.isEmpty(msisdn)) {
            getCallback().onError(HttpServiceErrorCode.DEFAULT.getCode());
            return;
        }
        HttpRecipient httpRecipient = new HttpRecipient(new HttpRecipientSubscribedCallback());

        GET<RecipientSubscribedResult> req = httpRecipient.reqValidateMsisdnSubscribed(msisdn);
        httpRecipient.execute(AsyncRequest.req(req));
    }

    /**
     * Uses the raw OnHttpTaskCompleted type, so the body is parsed as JSON from its toString().
     */
    private class HttpUploadRecipientCallback extends OnHttpTaskCompleted {

        @Override
        public void onSuccess(Response response) {
            try {
                // The body is read as a FileImage, and its fileId is saved onto the stored
                // account. Any failure in parsing, loading or saving is caught, including a null
                // account from load. It is reported as onError with the response's error code, and
                // onSuccess is then skipped.
                FileImage file = JsonUtil.read(response.getBody().toString(), FileImage.class);
                AccountInfo account = new AccountService().load();
                account.setFileId(file.getFileId());
                new AccountService().save(account);
            } catch (Exception e) {
                Logger.e("Error when saving account image");
                getCallback().onError(response.getErrorCode());
                return;
            }
            getCallback().onSuccess(response.getBody());
        }

        @Override
        public void onError(Response response) {
            getCallback().onError(response.getErrorCode());
        }
    }


    private class HttpRecipientSubscribedCallback extends OnHttpTaskCompleted<RecipientSubscribedResult> {
        @Override
        public void onSuccess(Response<RecipientSubscribedResult> response) {
            // Succeeds only when the reply has a body and that body says subscribed. An empty
            // reply or a false flag becomes onError with the DEFAULT code, not the HTTP status.
            if (!response.isEmpty() && response.getBody().isSubscribed()) {
                getCallback().onSuccess(response.getBody());
            } else {
                getCallback().onError(HttpServiceErrorCode.DEFAULT.getCode());
            }
        }

        @Override
        public void onError(Response<RecipientSubscribedResult> response) {
            getCallback().onError(response.getErrorCode());
        }
    }

    /**
     * Passes the body and the error code through unchanged, without touching stored state.
     */
    private class HttpRecipientCallback extends OnHttpTaskCompleted {
        @Override
        public void onSuccess(Response response) {
            getCallback().onSuccess(response.getBody());
        }

        @Override
        public void onError(Response response) {
            getCallback().onError(response.getErrorCode());
        }
    }

    private class HttpUploadDeleteCallback extends OnHttpTaskCompleted {
        @Override
        public void onSuccess(Response response) {
            // After a successful delete, the stored account's fileId is cleared before the
            // caller's onSuccess runs, so callers see local state already updated.
            AccountInfo account = new AccountService().load();
            account.setFileId(null);
            new AccountService().save(account);
            getCallback().onSuccess(response.getBody());
        }

        @Override
        public void onError(Response response) {
            getCallback().onError(response.getErrorCode());
        }
    }

}
