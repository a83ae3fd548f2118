/*
 * Checks the device's inventory, its push registration and Play Store billing under Robolectric.
 * The inventory built by DeviceManager must match the copy the inventory service loads. The
 * registration id stays empty until Play services are installed, then appears in preferences after
 * a wait and is fetched again once the app version code changes. A helper installs the Play
 * services and Play Store packages into the shadow package manager, signed with certificate bytes
 * read by reflection, and the billing test sets up the store, finds no subscription and sees a
 * purchase fail.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.StandInRule;
import br.com.taldera.monetize.whitelabel.sdk.services.DeviceInventoryService;
import br.com.taldera.monetize.whitelabel.sdk.services.PlayStoreService;
import br.com.taldera.monetize.whitelabel.sdk.utils.iabhelper.IabResult;
import br.com.taldera.monetize.whitelabel.sdk.utils.iabhelper.Inventory;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The device's jobs: its inventory, its push registration and the Play Store's billing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Rule
    public StandInRule rule = new StandInRule();

    @Test
    public void inventoryIsStoredAndThePushIdKeptPerAppVersion() throws Exception {
        DeviceManager device = new DeviceManager(rule.context);
        String inventory = JsonUtil.write(device.retrieveDeviceInventory());
        // Building the inventory also stores it, since the service loads identical JSON straight
        // after.
        assertEquals(inventory, JsonUtil.write(new DeviceInventoryService().load()));
        JsonNode json = new ObjectMapper().readTree(inventory);
        assertEquals("ANDROID", json.get("os").asText());
        assertFalse(json.get("identifier").asText().isEmpty());
        assertEquals(2, json.get("device_specs").size());
        // push_id is empty while no registration id exists.
        assertEquals("", json.get("push_id").asText());

        SharedPreferencesUtil prefs = new SharedPreferencesUtil(rule.context);
        // The sender id is reset to null in the finally block, so no later test sees one set.
        SdkManager.setGoogleCloudMessagingSenderId("sender-1");
        try {
            assertEquals("", device.getRegistrationId());
            // Without Play services getRegistrationId returns empty, logs this message and stores
            // no id.
            assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "GooglePlayServices unavailable!".equals(log.msg)));
            assertNull(prefs.getRegistrationId());

            ShadowPackageManager packages = shadowOf(rule.context.getPackageManager());
            installPlayServices(packages);
            // The first call after install still returns empty; the id is stored later, so the
            // test polls preferences for it.
            assertEquals("", device.getRegistrationId());
            StandInRule.await(() -> prefs.getRegistrationId() != null);
            String id = prefs.getRegistrationId();
            // The stored id starts with the sender id followed by a colon.
            assertTrue(id, id.startsWith("sender-1:"));
            assertEquals(id, device.getRegistrationId());

            // Raising the installed version code by one makes the stored id stale, so the next
            // call returns empty and a new registration follows.
            packages.getInternalMutablePackageInfo(rule.context.getPackageName()).versionCode = device.getAppVersionCode() + 1;
            assertEquals("", device.getRegistrationId());
            // The new version registers again.
            StandInRule.await(() -> prefs.getAppVersionCode() == device.getAppVersionCode());
            assertTrue(device.getRegistrationId().startsWith("sender-1:"));
        } finally {
            SdkManager.setGoogleCloudMessagingSenderId(null);
        }
    }

    /**
     * Installs Play services and the Play Store as a phone has them: enabled and signed with
     * Google's certificate, whose bytes play-services-basement holds (in an obfuscated field).
     */
    private static void installPlayServices(ShadowPackageManager packages) throws Exception {
        // The static field holds an array, and the method is invoked on its first element to get
        // the certificate bytes.
        Field certificates = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        // setAccessible lets the reflective get and invoke work on these declared members even if
        // they are not public.
        certificates.setAccessible(true);
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        for (String name : new String[] { "com.google.android.gms", "com.android.vending" }) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The highest possible version code, so no minimum version can be above it.
            info.versionCode = Integer.MAX_VALUE;
            info.signatures = new Signature[] { google };
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            packages.installPackage(info);
        }
    }

    @Test
    public void playStoreIsSetUpAndAnswersUnpaid() {
        SdkManager.setPlayStoreSubscriptionSku("weekly");
        IabResult[] setUp = new IabResult[1];
        PlayStoreService store = new PlayStoreService(rule.context, result -> setUp[0] = result);
        // The setup listener has already run when the constructor returns, so setUp[0] is filled
        // at this point.
        assertTrue(setUp[0].isSuccess());
        assertTrue(store.isPlayStoreAvailable());

        Inventory[] inventory = new Inventory[1];
        // The query listener likewise runs before queryPlayStoreData returns.
        store.queryPlayStoreData((result, owned) -> inventory[0] = owned);
        assertNotNull(inventory[0]);
        assertFalse(store.isUserSubscribed(inventory[0]));

        // purchase[1] starts as a non-null marker, so the later null check proves the listener ran
        // and passed no purchase.
        Object[] purchase = { null, "none" };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        store.subscribe(activity, 1, (result, bought) -> {
            purchase[0] = result;
            purchase[1] = bought;
        });
        assertFalse(((IabResult) purchase[0]).isSuccess());
        assertNull(purchase[1]);
        // The store is disposed at the end of the test.
        store.dispose();
    }
}
