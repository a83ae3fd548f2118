/*
 * Checks whether the SDK API can be reached by sending a GET to the "/status" path of the
 * configured host on a background AsyncTask, then reports a Boolean to a callback. checkConnection
 * starts the task, doInBackground builds the URI and sends the request with the configured
 * timeout, and onPostExecute hands the outcome to the callback on the main thread. The callback's
 * onSuccess gets true when the requests finish without a caught exception and false otherwise;
 * onError is never called from here. Each instance can run only once, because an AsyncTask allows
 * a single execute.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

class HttpStatus
        extends AsyncTask<Integer, Void, Boolean> {

    private static final String API_STATUS = "/status";

    /**
     * Used in milliseconds for both the connect timeout and the socket read timeout.
     */
    private int timeOut;

    private HttpServiceCallback<Boolean> callback;

    public HttpStatus(int timeOut,
                      HttpServiceCallback<Boolean> callback) {
        this.timeOut = timeOut;
        this.callback = callback;
    }

    /**
     * From Honeycomb on, plain execute runs tasks one at a time on a shared serial executor, so
     * the thread pool executor keeps this check from waiting behind other AsyncTasks; older
     * releases already run tasks in parallel with execute.
     */
    @SuppressLint("NewApi")
    public void checkConnection() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            execute();
        } else {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        // Starts as true and becomes false only when one of the caught exceptions occurs; the
        // varargs params are never read.
        Boolean result = true;

        try {

            // A host value that makes this string unparseable raises URISyntaxException, which
            // yields false.
            URI url = new URI(SdkManager.getApiHost() + API_STATUS);
            HttpParams httpParameters = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters, this.timeOut);
            HttpConnectionParams.setSoTimeout(httpParameters, this.timeOut);
            HttpClient defaultClient = new DefaultHttpClient(httpParameters);
            HttpGet get = new HttpGet(url);
            // The same GET is sent twice, first through a default client and then through the
            // client from getHttpClient; the result stays true only if both calls return. Any HTTP
            // status counts, since execute does not throw on 4xx or 5xx, so a 500 reply still
            // reports true.
            defaultClient.execute(get);
            defaultClient.getConnectionManager().shutdown();

            HttpClient httpClient = this.getHttpClient(httpParameters);
            httpClient.execute(get);
            httpClient.getConnectionManager().shutdown();

        } catch (ConnectTimeoutException e) {
            Logger.e(e, e.toString());
            result = false;
        } catch (UnknownHostException e) {
            Logger.e(e, e.toString());
            result = false;
        } catch (URISyntaxException e) {
            Logger.e(e, e.toString());
            result = false;
        } catch (ClientProtocolException e) {
            Logger.e(e, e.toString());
            result = false;
        } catch (IOException e) {
            Logger.e(e, e.toString());
            result = false;
        }

        return result;
    }

    /**
     * Builds an HTTP/1.1 client with UTF-8 content charset, plain sockets on port 80 and a
     * CustomSSLSocketFactory over an empty key store on port 443, all behind one thread-safe
     * connection manager. The params object passed in is changed in place. If any step throws, the
     * error is logged and a default client is returned; that client has none of these params, and
     * so none of the caller's timeouts.
     */
    private HttpClient getHttpClient(HttpParams params) {

        try {

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and a null password creates an empty key store instead of
            // reading one.
            trustStore.load(null, null);

            SSLSocketFactory sf = new CustomSSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            if (params == null) {
                params = new BasicHttpParams();
            }

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);

        } catch (CertificateException e) {
            Logger.e(e, "Error on getHttpClient)");
        } catch (UnrecoverableKeyException e) {
            Logger.e(e, "Error on getHttpClient)");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(e, "Error on getHttpClient)");
        } catch (KeyStoreException e) {
            Logger.e(e, "Error on getHttpClient)");
        } catch (KeyManagementException e) {
            Logger.e(e, "Error on getHttpClient)");
        } catch (IOException e) {
            Logger.e(e, "Error on getHttpClient)");
        } catch (Exception e) {
            Logger.e(e, "Error on getHttpClient)");
        }

        return new DefaultHttpClient();

    }

    /**
     * Runs on the main thread after doInBackground; a false result is still delivered through
     * onSuccess.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        callback.onSuccess(result);
    }

}
