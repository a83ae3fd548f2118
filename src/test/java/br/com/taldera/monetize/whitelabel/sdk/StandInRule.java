package br.com.taldera.monetize.whitelabel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.services.DeviceInventoryService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import sdkapi.ApiStandIn;

/**
 * Starts the API stand-in on a free port of this machine for each test, points the SDK at it and
 * sets up the SDK's services as the application does.
 */
public class StandInRule extends ExternalResource {

    public ApiStandIn api;
    public Application context;

    @Override
    protected void before() throws Throwable {
        api = ApiStandIn.start(new File(ApiStandIn.DEFAULT_DATA));
        SdkManager.setApiHost(api.getHost());
        SdkManager.setOrganizationExternalId("org-test");
        context = RuntimeEnvironment.getApplication();
        AccountService.init(context);
        DeviceInventoryService.init(context);
        Util.init(context);
        AsyncRequest.init(context);
    }

    @Override
    protected void after() {
        api.stop();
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
}
