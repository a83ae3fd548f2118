/*
 * Runs the SDK's sign-in, content sync and collection sync one after another under Robolectric
 * against a local ApiStandIn server, then lists what the two syncs stored through ContentService
 * and CollectionService. The API host is set on SdkManager before any HTTP service is built. Each
 * service reports to an Answer callback, and the test awaits each Answer before starting the next
 * call, which keeps the three requests in order. The server is stopped only after the stored rows
 * have been read.
 */
package br.com.taldera.monetize.whitelabel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.Collection;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpCollectionService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpContentService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpServiceCallback;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpSignInService;
import br.com.taldera.monetize.whitelabel.sdk.services.CollectionService;
import br.com.taldera.monetize.whitelabel.sdk.services.ContentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sdkapi.ApiStandIn;

/**
 * The SDK used as a library, against the API stand-in: sign in, sync the contents and the
 * collections, and print what was stored.
 *
 * mvn -q test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** Keeps what a call answered; null until it ends. */
    static class Answer<T> extends HttpServiceCallback<T> {
        /**
         * Volatile so that a write from whichever thread runs the callback is seen by the polling
         * loop in await; null means the call has not ended yet.
         */
        volatile String outcome;

        @Override
        public void onSuccess(T body) {
            outcome = "ok";
        }

        @Override
        public void onError(int httpStatus) {
            // The HTTP status is kept in the text, so a 404 reply reads "error 404".
            outcome = "error " + httpStatus;
        }

        /**
         * Loops with no time limit until onSuccess or onError sets outcome, and returns that text.
         */
        String await() throws InterruptedException {
            while (outcome == null) {
                // Idles the main looper so that any callback posted to it gets to run, then sleeps
                // 10 ms so background work can move on before the next check.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return outcome;
        }
    }

    @Test
    public void run() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        // Set before any service is created, so that the services' requests go to the local
        // server.
        SdkManager.setApiHost(api.getHost());
        Context context = RuntimeEnvironment.getApplication();

        Answer<AccountInfo> signIn = new Answer<>();
        new HttpSignInService(context, signIn).doSignIn();
        System.out.println("Sign-in: " + signIn.await());

        Answer<List<Content>> contents = new Answer<>();
        new HttpContentService(context, contents).syncContentList();
        System.out.println("Content sync: " + contents.await());

        Answer<List<Collection>> collections = new Answer<>();
        new HttpCollectionService(context, collections).syncCollectionList();
        System.out.println("Collection sync: " + collections.await());

        System.out.println("Contents stored:");
        // Reads back from the local store what the content sync wrote, one line per content with
        // its offset, tags and collection.
        for (Content content : new ContentService().findAll()) {
            System.out.println("  " + content.getExternalId() + " offset " + content.getOffset() + " tags " + content.getTags()
                    + " collection " + content.getCollectionExternalId());
        }
        System.out.println("Collections stored:");
        for (Collection collection : new CollectionService().findAll()) {
            System.out.println("  " + collection.getExternalId() + " offset " + collection.getOffset());
        }
        // Reached only after every call has been awaited and both stores read.
        api.stop();
    }
}
