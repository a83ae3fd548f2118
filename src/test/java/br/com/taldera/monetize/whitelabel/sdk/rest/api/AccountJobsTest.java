/*
 * Runs the SDK's account calls (sign-in, app settings and the connection check) against the local
 * API that StandInRule starts for each test, on a new database each time. Every call reports
 * through a Result callback, and await idles the main looper until one of its three methods has
 * run, so each assertion reads the outcome of a finished call. The tests then read back what the
 * SDK stored, through AccountService, SharedPreferencesUtil and AppSettingsService, and what the
 * API recorded, through rule.api's calls and recipients.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import br.com.taldera.monetize.whitelabel.sdk.Result;
import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.StandInRule;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.recipient.AppSettings;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.services.AppSettingsService;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkapi.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public StandInRule rule = new StandInRule();

    /**
     * The caller must pass the same Result that the call reports to, or the wait never ends.
     * Returns null when the call ended in onError or onValidationError.
     */
    private AccountInfo signIn(Runnable call, Result<AccountInfo> result) {
        call.run();
        return result.await().body;
    }

    @Test
    public void signInStoresTheAccountAndKeepsTheRecipient() {
        Result<AccountInfo> first = new Result<>();
        // No account is stored yet, so the API creates a recipient and issues its access key.
        AccountInfo account = signIn(() -> new HttpSignInService(rule.context, first).doSignIn(), first);
        assertNotNull(account.getAccessKey());

        AccountInfo stored = new AccountService().load();
        assertEquals(account.getRecipientId(), stored.getRecipientId());
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(rule.context);
        assertEquals(account.getLogin(), prefs.getIdentifier());
        assertEquals(account.getAccessKey(), prefs.getAccessKey());
        // 20 must appear in both pagination sizes and again as the limit after a round trip
        // through a Parcel, so writeToParcel and CREATOR must carry that field.
        assertEquals(20, prefs.getContentPaginationSize());
        assertEquals(20, prefs.getCollectionPaginationSize());
        Parcel parcel = Parcel.obtain();
        stored.writeToParcel(parcel, 0);
        // Rewinds the parcel; without it createFromParcel would start reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        assertEquals(20, AccountInfo.CREATOR.createFromParcel(parcel).getLimit());

        // Again with the stored account: the same recipient, now with the key sent along.
        Result<AccountInfo> second = new Result<>();
        assertEquals(account.getRecipientId(),
                signIn(() -> new HttpSignInService(rule.context, second).doSignIn(), second).getRecipientId());
        // get(1) is the second recorded sign-in, the one made with the stored account. Its
        // AppAuthentication header must carry the key that the first call returned.
        assertEquals(account.getAccessKey(), rule.api.getCalls("POST", "/recipients/signin").get(1).header("AppAuthentication"));

        // With an msisdn: it is stored, and sent in the large format.
        Result<AccountInfo> third = new Result<>();
        AccountInfo withMsisdn = signIn(() -> new HttpSignInService(rule.context, third).doSignIn("11987654321"), third);
        // The eleven-digit number comes back with the 55 prefix added. The recipient id is
        // unchanged, so the msisdn is attached to the existing recipient.
        assertEquals("5511987654321", withMsisdn.getMsisdn());
        assertEquals(account.getRecipientId(), withMsisdn.getRecipientId());

        // Login, msisdn and key given.
        Result<AccountInfo> fourth = new Result<>();
        assertEquals(account.getRecipientId(), signIn(() -> new HttpSignInService(rule.context, fourth)
                .doSignIn("someone", "5511987654321", account.getAccessKey()), fourth).getRecipientId());
        // After four sign-ins the API holds one recipient, so none of the later calls created
        // another.
        assertEquals(1, rule.api.getRecipients().size());
    }

    /** The stand-in is the billing side: a data file's paid or trial status is not taken. */
    @Test
    public void aDataFileMakesNoRecipientPaid() throws IOException {
        // Started alongside the rule's API and seeded from paid.json. The finally block stops it
        // and restores nothing else, even when an assertion fails.
        ApiStandIn paid = ApiStandIn.start(new File("src/test/resources/sdkapi/paid.json"));
        try {
            SdkManager.setApiHost(paid.getHost());
            Result<AccountInfo> created = new Result<>();
            AccountInfo account = signIn(() -> new HttpSignInService(rule.context, created).doSignIn(), created);
            // The new recipient gets id 2, so the data file already holds recipient 1, which the
            // msisdn sign-in below finds.
            assertEquals("2", account.getRecipientId());
            assertEquals("NOT_SUBSCRIBED", account.getStatus());
            // Clearing the stored account makes the next call sign in afresh instead of sending
            // the key just issued.
            new SharedPreferencesUtil(rule.context).setAccountInfo(null);
            Result<AccountInfo> known = new Result<>();
            account = signIn(() -> new HttpSignInService(rule.context, known).doSignIn("11987654321"), known);
            assertEquals("1", account.getRecipientId());
            assertEquals("NOT_SUBSCRIBED", account.getStatus());
        } finally {
            paid.stop();
        }
    }

    @Test
    public void signInErrorsReachTheCallbackWithTheHttpCode() {
        Result<AccountInfo> refused = new Result<>();
        // The API refuses a key it never issued with 401, and no account is stored.
        new HttpSignInService(rule.context, refused).doSignIn("someone", null, "never-issued");
        assertEquals(Integer.valueOf(401), refused.await().error);
        assertNull(new AccountService().load());

        // Replacing /apps in the host sends the request to a path the API does not serve, which
        // ends in 404.
        SdkManager.setApiHost(rule.api.getHost().replace("/apps", "/elsewhere"));
        Result<AccountInfo> failed = new Result<>();
        new HttpSignInService(rule.context, failed).doSignIn();
        assertEquals(Integer.valueOf(404), failed.await().error);
    }

    /**
     * The type that getAppSettings reads the stored settings into; its two fields are what
     * appSettingsAreStoredAndRead checks.
     */
    public static class HomeSettings {
        public String homeBanner;
        public int refreshMinutes;
    }

    @Test
    public void appSettingsAreStoredAndRead() {
        Result<AccountInfo> signIn = new Result<>();
        new HttpSignInService(rule.context, signIn).doSignIn();
        // The settings call needs the key issued here; appSettingsNeedAnIssuedKey shows the 401
        // without it.
        signIn.await();

        Result<AppSettings> result = new Result<>();
        new HttpAppSettingsService(rule.context, result).syncAppSettings();
        assertNotNull(result.await().body);

        AppSettingsService service = new AppSettingsService(rule.context);
        // 1.1.9 needs an update, while 1.2.0 and 1.10.0 do not. 1.10.0 being false shows that
        // versions are compared part by part as numbers: compared as text, 1.10.0 would sort below
        // 1.2.0.
        assertTrue(service.needsUpdate("1.1.9"));
        assertFalse(service.needsUpdate("1.2.0"));
        assertFalse(service.needsUpdate("1.10.0"));
        HomeSettings settings = service.getAppSettings(HomeSettings.class);
        assertEquals("Vagas da semana", settings.homeBanner);
        assertEquals(30, settings.refreshMinutes);
    }

    @Test
    public void appSettingsNeedAnIssuedKey() {
        Result<AppSettings> result = new Result<>();
        new HttpAppSettingsService(rule.context, result).syncAppSettings();
        assertEquals(Integer.valueOf(401), result.await().error);
        // When the call is refused, no mandatory-update value is stored.
        assertNull(new AppSettingsService(rule.context).getMandatoryUpdate());
    }

    @Test
    public void checkConnectionReportsUpAndDown() throws IOException {
        Result<Boolean> up = new Result<>();
        new HttpStatusService(rule.context, up).checkConnection();
        assertEquals(Boolean.TRUE, up.await().body);

        rule.api.stop();
        Result<Boolean> down = new Result<>();
        // After stop the port refuses connections. The 500 is the timeout the check is given, and
        // the result comes back as FALSE through onSuccess.
        new HttpStatusService(rule.context, down).checkConnection(500);
        assertEquals(Boolean.FALSE, down.await().body);

        // A host that takes the connection and never answers is down once the timeout passes.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // A ServerSocket that never calls accept still completes connections through its
            // backlog of 50. The request therefore connects, gets no reply, and ends as FALSE once
            // the 500 timeout passes.
            SdkManager.setApiHost("http://127.0.0.1:" + silent.getLocalPort() + "/apps");
            Result<Boolean> slow = new Result<>();
            new HttpStatusService(rule.context, slow).checkConnection(500);
            assertEquals(Boolean.FALSE, slow.await().body);
        }
    }
}
