/*
 * Each test signs in against the API that StandInRule starts, then drives one Http service. It
 * checks three things: what the Result callback recorded, what the SDK stored through
 * AccountService or SharedPreferencesUtil, and which requests rule.api logged. Calls made before
 * any sign-in must fail without reaching the API. The checkout and headers tests also use
 * Robolectric shadows of the web view and the connectivity manager to play the browser's and the
 * network's part.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import br.com.taldera.monetize.whitelabel.sdk.Result;
import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.StandInRule;
import br.com.taldera.monetize.whitelabel.sdk.enums.CarrierId;
import br.com.taldera.monetize.whitelabel.sdk.enums.CobraStatus;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.carrier.Carrier;
import br.com.taldera.monetize.whitelabel.sdk.models.pincode.PinCodeResponse;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.ui.widget.CheckoutWebView;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The recipient's calls against the API stand-in: pin code, carrier, image, subscribed check,
 * unsubscribe, checkout and the headers gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipientJobsTest {

    @Rule
    public StandInRule rule = new StandInRule();

    /**
     * Passes the msisdn straight to doSignIn(String), even when it is null. StandInRule.signIn
     * instead switches to the no-argument call for null.
     */
    private AccountInfo signIn(String msisdn) {
        Result<AccountInfo> result = new Result<>();
        new HttpSignInService(rule.context, result).doSignIn(msisdn);
        return result.await().body;
    }

    /**
     * Reads the account as stored at this moment, so each check sees what the last finished
     * request saved.
     */
    private static AccountInfo account() {
        return new AccountService().load();
    }

    /**
     * Fetches a URL directly, outside the SDK, to check what the API serves there.
     */
    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void pinCodeConfirmsTheMsisdn() {
        // With no account stored, both calls end in an error and send nothing.
        Result<PinCodeResponse> unsent = new Result<>();
        // No account is stored, so both services end with 500 before sending. The isEmpty check
        // below confirms that no request reached the API.
        new HttpPinCodeService(rule.context).sendPinCode("11912345678", unsent);
        assertEquals(Integer.valueOf(500), unsent.await().error);
        Result<PinCodeResponse> unchecked = new Result<>();
        new HttpPinCodeService(rule.context).validatePinCode("0000", unchecked);
        assertEquals(Integer.valueOf(500), unchecked.await().error);
        assertTrue(rule.api.getCalls().isEmpty());

        signIn(null);
        // The API prints the SMS text to System.out. Swapping in a buffer captures the four-digit
        // code, and the finally block restores the stream even when the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        Result<PinCodeResponse> sent = new Result<>();
        System.setOut(new PrintStream(sms, true));
        try {
            new HttpPinCodeService(rule.context).sendPinCode("11912345678", sent);
            sent.await();
        } finally {
            System.setOut(out);
        }
        // The reply's pin code id is kept in preferences.
        assertEquals(sent.body.getId(), new SharedPreferencesUtil(rule.context).getPinCodeId());
        Matcher code = Pattern.compile("SMS to 5511912345678: your code is (\\d{4})").matcher(sms.toString());
        assertTrue(sms.toString(), code.find());

        Result<PinCodeResponse> wrong = new Result<>();
        // Picks a code that cannot match: 0001 when the real code happens to be 0000, otherwise
        // 0000.
        new HttpPinCodeService(rule.context).validatePinCode(code.group(1).equals("0000") ? "0001" : "0000", wrong);
        assertEquals(Integer.valueOf(422), wrong.await().error);
        // A rejected code ends in 422 and leaves the account without an msisdn.
        assertNull(account().getMsisdn());

        Result<PinCodeResponse> right = new Result<>();
        new HttpPinCodeService(rule.context).validatePinCode(code.group(1), right);
        // The confirmed number comes back with the 55 prefix and is saved on the account.
        assertEquals("5511912345678", right.await().body.getMsisdn());
        assertEquals("5511912345678", account().getMsisdn());
    }

    @Test
    public void carrierOfTheMsisdn() {
        Result<Carrier> noAccount = new Result<>();
        new HttpCarrierService(rule.context, noAccount).checkMsisdn(CarrierId.TIM, "11987654321");
        // Without an account the carrier check ends with -1 and sends nothing.
        assertEquals(Integer.valueOf(-1), noAccount.await().error);
        assertTrue(rule.api.getCalls().isEmpty());

        signIn(null);
        Result<Carrier> same = new Result<>();
        new HttpCarrierService(rule.context, same).checkMsisdn(CarrierId.TIM, "11987654321");
        // The number's carrier has id 130. Checked as TIM, the reply arrives through onSuccess.
        assertEquals(Long.valueOf(130), same.await().body.getId());
        Result<Carrier> other = new Result<>();
        new HttpCarrierService(rule.context, other).checkMsisdn(CarrierId.VIVO, "11987654321");
        // Checked as VIVO, the same carrier record arrives through onValidationError instead, so
        // body stays null.
        assertEquals(Long.valueOf(130), other.await().invalid.getId());
        assertNull(other.body);
    }

    @Test
    public void imageIsUploadedFromAFileAndALinkThenDeleted() throws IOException {
        signIn("11987654321");
        File file = new File(rule.context.getCacheDir(), "me.png");
        // Written into the cache directory so it can be uploaded as a file.
        byte[] image = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, (byte) 0xff };
        Files.write(file.toPath(), image);
        Result<Object> fromFile = new Result<>();
        new HttpRecipientService(rule.context, fromFile).uploadImage(file);
        fromFile.await();
        String first = account().getFileId();
        // The file id stored on the account must equal the file_id that the API recorded on its
        // first recipient.
        assertEquals(first, rule.api.getRecipients().get(0).get("file_id").asText());

        Result<Object> fromLink = new Result<>();
        // The second upload takes the URL that HttpFileService builds for the first file; the new
        // file must get a different id.
        new HttpRecipientService(rule.context, fromLink).uploadImage(new HttpFileService(rule.context).getFileUrlById(first));
        fromLink.await();
        String second = account().getFileId();
        assertNotEquals(first, second);
        Result<Object> badLink = new Result<>();
        // A string that is not a URL ends in -1.
        new HttpRecipientService(rule.context, badLink).uploadImage("no link");
        assertEquals(Integer.valueOf(-1), badLink.await().error);
        // ISO-8859-1 maps each byte to exactly one char, so comparing the strings compares the
        // served bytes with the bytes written.
        assertEquals(new String(image, "ISO-8859-1"),
                new String(read(new HttpFileService(rule.context).getFileUrlById(second)), "ISO-8859-1"));

        Result<Object> deleted = new Result<>();
        new HttpRecipientService(rule.context, deleted).deleteImage();
        // A null error means onError never ran, and the account no longer holds a file id.
        assertNull(deleted.await().error);
        assertNull(account().getFileId());

        Result<Object> notSubscribed = new Result<>();
        new HttpRecipientService(rule.context, notSubscribed).validateMsisdnSubscribed("11987654321");
        // The recipient is not subscribed, which gives -1. The empty msisdn below also gives -1,
        // but the count that follows shows that only the first check reached the API, with the
        // prefixed number.
        assertEquals(Integer.valueOf(-1), notSubscribed.await().error);
        Result<Object> empty = new Result<>();
        new HttpRecipientService(rule.context, empty).validateMsisdnSubscribed("");
        assertEquals(Integer.valueOf(-1), empty.await().error);
        assertEquals(1, rule.api.getCalls("GET", "/recipients/subscribed/5511987654321").size());

        // With no account to keep the file id on, the upload ends in onError alone.
        new SharedPreferencesUtil(rule.context).setAccountInfo(null);
        Result<Object> unkept = new Result<>();
        new HttpRecipientService(rule.context, unkept).uploadImage(file);
        // The upload itself succeeds with 200. With no account to keep the file id, the service
        // passes that code to onError and never calls onSuccess.
        assertEquals(Integer.valueOf(200), unkept.await().error);
        assertNull(unkept.body);
    }

    @Test
    public void unsubscribeStoresTheStatus() {
        signIn(null);
        Result<Object> result = new Result<>();
        new HttpUnsubscribeService(rule.context, result).unsubscribe();
        assertNull(result.await().error);
        // The unsubscribe must store UNSUBSCRIBED_BY_USER as the account's status.
        assertEquals(CobraStatus.UNSUBSCRIBED_BY_USER.getValue(), account().getStatus());
    }

    /** How the checkout web view ended. */
    public static class Ending implements CheckoutWebView.CheckoutWebViewCallback {
        /**
         * The last ending reported, as short text; it stays null until the view calls back.
         */
        String ended;

        public void onCheckoutError(int errorCode) {
            ended = "error " + errorCode;
        }

        public void onNoCreditsError() {
            ended = "no credits";
        }

        public void onSignatureSuccess() {
            ended = "subscribed";
        }

        public void onUnexpectedError() {
            ended = "unexpected";
        }
    }

    @Test
    public void checkoutEndsUnpaid() throws IOException {
        signIn("11987654321");
        // setup() takes the activity through create, start and resume so the view can be attached
        // and load.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckoutWebView view = new CheckoutWebView(activity);
        Ending ending = new Ending();
        view.setCheckoutWebViewCallback(ending);
        activity.setContentView(view);
        ShadowWebView web = shadowOf(view);
        // The view loads its checkout page after being attached. This waits until the shadow
        // records a URL, which must lie under the API's /checkout/ path.
        StandInRule.await(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl().startsWith(rule.api.getHost() + "/checkout/"));

        // The browser's part: it shows the page and follows its link.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(read(web.getLastLoadedUrl()), "UTF-8"));
        // The page's first href is the link the browser would follow.
        assertTrue(link.find());
        // Handing the link to the view's WebViewClient plays the navigation. It must return true
        // and end the checkout with no credits.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        assertEquals("no credits", ending.ended);

        // The sign-in that follows keeps the account unsubscribed.
        StandInRule.await(() -> rule.api.getCalls("POST", "/recipients/signin").size() == 2);
        // Waits for the second sign-in to leave the pool, then runs what it posted to the main
        // looper, so the account is read after it has been saved.
        StandInRule.await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new AccountService().isUserSubscribed());
        // The sign-in that follows must not change the ending already reported.
        assertEquals("no credits", ending.ended);
    }

    @Test
    public void richHeadersGiveTheMsisdn() {
        // Points the SDK at the API's headers gateway.
        SdkManager.setHeadersGatewayUrl(rule.api.getHeadersGatewayUrl());
        ConnectivityManager connectivity = rule.context.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Marks the mobile network disconnected; getRichHeaders must then end with -1 without
        // calling the gateway.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        Result<String> offMobile = new Result<>();
        new HttpHeadersService(rule.context, offMobile).getRichHeaders();
        assertEquals(Integer.valueOf(-1), offMobile.await().error);

        // Restoring the original mobile NetworkInfo lets the request go through the gateway, which
        // returns the msisdn and stores it on the account.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        Result<String> gateway = new Result<>();
        new HttpHeadersService(rule.context, gateway).getRichHeaders();
        assertEquals("5511976543210", gateway.await().body);
        assertEquals("5511976543210", account().getMsisdn());

        Result<String> stored = new Result<>();
        // The second call answers from the stored msisdn: the gateway path is logged only once.
        new HttpHeadersService(rule.context, stored).getRichHeaders();
        assertEquals("5511976543210", stored.await().body);
        assertEquals(1, rule.api.getCalls("GET", "/headers/json/").size());
    }
}
