package br.com.taldera.monetize.whitelabel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;

import br.com.taldera.monetize.whitelabel.sdk.action.ActionExecuter;
import br.com.taldera.monetize.whitelabel.sdk.application.SdkApplication;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpSignInService;
import br.com.taldera.monetize.whitelabel.sdk.services.InteractionService;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import sdkapi.ApiStandIn;

/**
 * Starts the API stand-in on a free port of this machine for each test and points the SDK at it.
 * The SDK is set up by the manifest's application, an SdkApplication.
 */
public class StandInRule extends ExternalResource {

    public ApiStandIn api;
    public Application context;
    private final String dataFile;

    public StandInRule() {
        this(ApiStandIn.DEFAULT_DATA);
    }

    /** With the stand-in seeded from another data file. */
    public StandInRule(String dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    protected void before() throws Throwable {
        context = RuntimeEnvironment.getApplication();
        if (!(context instanceof SdkApplication)) {
            throw new IllegalStateException("The manifest's application is no SdkApplication");
        }
        // SdkApplication keeps one database handle for the process, while a test process runs an
        // application per test: each test starts from a new database file.
        SQLiteDatabase db = SdkApplication.getWritableDatabase(context);
        db.close();
        SQLiteDatabase.deleteDatabase(new File(db.getPath()));

        // An action a former test left running would still hold the process-wide action lock.
        ActionExecuter.cancel();
        // Sends a former test left unanswered would still hold the ids that a new database gives.
        Field sending = InteractionService.class.getDeclaredField("SENDING");
        sending.setAccessible(true);
        ((Set<?>) sending.get(null)).clear();
        api = ApiStandIn.start(new File(dataFile));
        SdkManager.setApiHost(api.getHost());
    }

    @Override
    protected void after() {
        api.stop();
    }

    /** Signs in as a new recipient, with the msisdn when one is given. */
    public AccountInfo signIn(String msisdn) {
        Result<AccountInfo> result = new Result<>();
        if (msisdn == null) {
            new HttpSignInService(context, result).doSignIn();
        } else {
            new HttpSignInService(context, result).doSignIn(msisdn);
        }
        return result.await().body;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for every request task started so far (they run one after another) and for what
     * their results start in turn.
     */
    public static void settle() {
        boolean posted;
        do {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                if (!done.await(10, TimeUnit.SECONDS)) {
                    throw new AssertionError("Timed out waiting");
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            posted = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
        } while (posted);
    }
}
