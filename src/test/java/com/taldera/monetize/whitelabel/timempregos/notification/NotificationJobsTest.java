/*
 * Drives the push notifications through the paths Android would take: the app start, the sync
 * adapter bound through its service's binder, alarm broadcasts delivered to ZNotificationReceiver,
 * the shown notifications' tap and delete intents, and the boot broadcast. Before each test, setup
 * clears the static manager field and runs the application's onCreate for this test's context,
 * then points the SDK at rule.api. Helpers read back the notification and settings stores, the
 * alarm and notification managers, the stored analytics and the interaction calls recorded by
 * rule.api. Assertions compare exact lists.
 */
package com.taldera.monetize.whitelabel.timempregos.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.StandInRule;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.Analytics;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.services.AnalyticsService;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.taldera.monetize.whitelabel.timempregos.AppJobsTest;
import com.taldera.monetize.whitelabel.timempregos.R;
import com.taldera.monetize.whitelabel.timempregos.ui.ActivityLauncher;
import com.taldera.monetize.whitelabel.timempregos.ui.ActivityWebView;
import com.taldera.monetize.znotification.model.ZNotification;
import com.taldera.monetize.znotification.model.ZNotificationSettings;
import com.taldera.monetize.znotification.receiver.ZNotificationReceiver;
import com.taldera.monetize.znotification.service.ZNotificationService;
import com.taldera.monetize.znotification.service.ZNotificationSettingsService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The notification jobs through the app's start, the sync adapter as Android runs it, the alarms'
 * broadcasts, the shown notifications' intents and boot, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * The action under which the platform finds a sync adapter service; it is also the name of the
     * service's meta-data.
     */
    private static final String SYNC_ADAPTER = "android.content.SyncAdapter";

    @Rule
    public StandInRule rule = new StandInRule();

    /**
     * Set in setup. The authority and account come from the app's string resources, so they match
     * what the app registers.
     */
    private Context context;
    private String authority;
    private Account account;

    /**
     * The app's notification manager is static, one per process, and keeps the first context it
     * gets, while a test process makes an application per test: this test's application starts
     * as a new process's would.
     */
    @Before
    public void startTheApplicationInANewProcess() throws Exception {
        // Reflection clears the static manager so the next use builds one on this test's
        // application. It must run before onCreate, or the manager from an earlier test, holding
        // that test's context, would be reused.
        Field manager = TimEmpregosZNotificationService.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        rule.context.onCreate();
        // Every request after start-up goes to the rule's server.
        SdkManager.setApiHost(rule.api.getHost());
        context = rule.context;
        authority = context.getString(R.string.notification_timempregos_content_authority);
        account = new Account(context.getString(R.string.notification_timempregos_account_username),
                context.getString(R.string.notification_timempregos_account_type));
    }

    @Test
    public void theAppStartWithPushStoresTheSettingsAndStartsTheSync() throws Exception {
        startTheApp();
        ZNotificationSettings settings = settings();
        // The stored settings name the app's sync and behaviour classes; the offset starts at 0.
        assertEquals(ZNotificationSync.class, settings.getZNotificationSyncClass());
        assertEquals(ZNotificationBehaviorFactory.class, settings.getZNotificationBehaviorFactoryClass());
        assertEquals(Long.valueOf(0), settings.getOffset());
        assertEquals(account, AccountManager.get(context).getAccountsByType(account.type)[0]);
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(account, authority);
        // Periodic sync every 28800 s (8 h), plus one immediate sync request, with automatic sync
        // on.
        assertEquals(28800, sync.syncs.get(0).period);
        assertEquals(1, sync.syncRequests);
        assertTrue(ContentResolver.getSyncAutomatically(account, authority));
        // What the platform reads of the manifest's authenticator and sync adapter.
        assertEquals(account.type, serviceXml(AccountManager.ACTION_AUTHENTICATOR_INTENT, "accountType"));
        assertEquals(account.type, serviceXml(SYNC_ADAPTER, "accountType"));
        assertEquals(authority, serviceXml(SYNC_ADAPTER, "contentAuthority"));
    }

    @Test
    public void aLaunchWithPushTurnedOffStopsTheSyncAndCancelsTheNotifications() {
        startTheApp();
        store("set", "ALL", "OPEN_APP");
        // The first alarm's intent is kept before push is turned off, to show that a late delivery
        // of it shows nothing.
        Intent alarm = shadowOf(alarms().get(0).operation).getSavedIntent();
        ((ObjectNode) rule.api.getRecipients().get(0)).put("push_enabled", false);
        startTheApp();
        assertTrue(ContentResolver.getPeriodicSyncs(account, authority).isEmpty());
        assertTrue(new ZNotificationSettingsService(context).retrieveAll().getQueryResult().isEmpty());
        assertTrue(notifications().isEmpty());
        assertEquals(0, alarms().size());
        // Delivered after stop; the notification it points at is gone, so nothing is shown.
        new ZNotificationReceiver().onReceive(context, alarm);
        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void aSyncRunStoresTheNotificationsAndSetsTheirAlarmsAndTheNextFetchesOnlyNewerOnes() throws Exception {
        startNotifications();
        long before = System.currentTimeMillis();
        sync();
        // n-1 is due in 2099, n-2 is past but within its tolerance, n-3 has expired.
        assertEquals("[n-1, n-2]", stored().toString());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        // The past-due n-2 is set to fire at once, between the start of the sync and now; n-1
        // fires at its own time.
        assertTrue(alarms.get(0).triggerAtTime >= before && alarms.get(0).triggerAtTime <= System.currentTimeMillis());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2099-01-04 09:00:00").getTime(), alarms.get(1).triggerAtTime);
        // The stored offset becomes the highest offset received, 303.
        assertEquals(Long.valueOf(303), settings().getOffset());

        // An update to n-1 with a new title and offset, and a new n-4, are added to the server
        // data for the next sync.
        rule.api.getNotifications().addObject().put("externalId", "n-1").put("offset", 304).put("title", "Novas vagas")
                .put("dateTime", "2099-01-05 09:00:00").put("profile", "ALL").put("type", "OPEN_LINK");
        rule.api.getNotifications().addObject().put("externalId", "n-4").put("offset", 305).put("profile", "ALL");
        // The id is taken before the sync to show that n-1 is updated in place, not created again.
        int id = notifications().get(0).getId();
        sync();
        // The second sync asks only for offsets after 303.
        assertEquals("303", rule.api.getCalls("GET", "/notifications").get(1).query.get("offset"));
        assertEquals("[n-1, n-2, n-4]", stored().toString());
        assertEquals("Novas vagas", notifications().get(0).getTitle());
        assertEquals(id, (int) notifications().get(0).getId());
        assertEquals(Long.valueOf(305), settings().getOffset());
    }

    @Test
    public void theAlarmShowsWhatTheProfileAllowsAndReportsIt() {
        startNotifications();
        // Both notifications are due now. The account from rule.signIn(null) is expected to see
        // only the ALL one.
        ZNotification forAll = store("a", "ALL", "OPEN_LINK");
        store("b", "SUBSCRIBED", "OPEN_APP");
        fireAlarms();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Title a", manager.getActiveNotifications()[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(forAll.getId().intValue(), manager.getActiveNotifications()[0].getId());
        // Both are recorded as received, but only a as shown.
        assertEquals("[notification_received a, notification_showed a, notification_received b]", events().toString());
        assertEquals("[NOTIFICATION_RECEIVED a, NOTIFICATION_SENT a, NOTIFICATION_RECEIVED b]", interactions().toString());
        JsonNode value = rule.api.getCalls("POST", "/recipients/interactions").get(0).json().get("values").get(0);
        // Each value is a JSON string with the externalId and a "yyyy-MM-dd HH:mm:ss" time.
        assertTrue(value.asText(), value.asText().matches("\\{\"externalId\":\"a\",\"dateTime\":\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\"}"));
        // After firing, the notifications leave the store and no one-shot alarm remains.
        assertTrue(notifications().isEmpty());
        assertEquals(0, alarms().size());
    }

    @Test
    public void tapsOpenWhatTheTypeSaysAndDismissalsAreReported() {
        startNotifications();
        ZNotification link = store("link", "ALL", "OPEN_LINK");
        ZNotification app = store("app", "ALL", "OPEN_APP");
        ZNotification other = store("other", "ALL", "MARKETPLACE");
        fireAlarms();

        // A link tap starts two activities, the web view with the link and the launcher. They are
        // read from the start requests in the order shown.
        tap(link, false);
        // The latest start comes first: the link's web view, over the app.
        Intent started = shadowOf(rule.context).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), started.getComponent().getClassName());
        assertEquals("https://timempregos.example/link", started.getStringExtra(ActivityWebView.INTENT_EXTRA_LINK));
        assertLauncherStarted();
        tap(app, false);
        assertLauncherStarted();
        assertNull(shadowOf(rule.context).getNextStartedActivity());
        tap(other, false);
        assertLauncherStarted();
        // A dismissal starts no activity.
        tap(other, true);
        assertNull(shadowOf(rule.context).getNextStartedActivity());
        // Entries 0–5 are the received and sent reports from firing the three alarms; 6–9 are the
        // taps and the dismissal.
        assertEquals("[NOTIFICATION_VIEWED link, NOTIFICATION_VIEWED app, NOTIFICATION_VIEWED other, NOTIFICATION_DISMISSED other]",
                interactions().subList(6, 10).toString());
    }

    @Test
    public void notificationsDueAtOnceAreEachReportedOnceAndWhatTheApiMissedGoesOutOnceLater() throws Exception {
        startNotifications();
        List<ZNotification> due = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        // Five notifications due at once give ten expected reports, one received and one sent
        // each.
        for (int i = 1; i <= 5; i++) {
            due.add(store("n" + i, "ALL", "MARKETPLACE"));
            expected.add("NOTIFICATION_RECEIVED n" + i);
            expected.add("NOTIFICATION_SENT n" + i);
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            new ZNotificationReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        }
        // All alarms are delivered before one settle, so reports may arrive in any order; both
        // lists are sorted before comparing.
        StandInRule.settle();
        List<String> sent = interactions();
        sent.sort(null);
        expected.sort(null);
        assertEquals(expected, sent);

        // Binding port 0 picks a free port; closing it leaves nothing listening, so n1's dismissal
        // cannot reach the API.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        SdkManager.setApiHost("http://127.0.0.1:" + closed.getLocalPort() + "/apps");
        tap(due.get(0), true);
        SdkManager.setApiHost(rule.api.getHost());
        tap(due.get(1), true);
        tap(due.get(2), true);
        // n1's missed dismissal arrives after the host is restored, ahead of n2's. The total of 13
        // shows it went out only once.
        assertEquals("[NOTIFICATION_DISMISSED n1, NOTIFICATION_DISMISSED n2, NOTIFICATION_DISMISSED n3]",
                interactions().subList(10, 13).toString());
        assertEquals(13, interactions().size());
    }

    @Test
    public void afterBootTheSyncAndTheAlarmsAreBackAndStopCancelsEverything() throws Exception {
        startNotifications();
        // A future notification stored without an alarm, and the periodic sync removed, so only
        // the boot handling can bring both back.
        ZNotification later = new ZNotification();
        later.setExternalId("later");
        later.setDateTime(new SimpleDateFormat("yyyy-MM-dd").parse("2099-06-01"));
        new ZNotificationService(context).create(later);
        ContentResolver.removePeriodicSync(account, authority, new Bundle());

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast goes to the registered receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(28800, ContentResolver.getPeriodicSyncs(account, authority).get(0).period);
        assertEquals(later.getDateTime().getTime(), alarms().get(0).triggerAtTime);

        // Stop removes the sync, the alarms, the stored notifications and the settings.
        new TimEmpregosZNotificationService(context).stopAndCancelNotification();
        assertTrue(ContentResolver.getPeriodicSyncs(account, authority).isEmpty());
        assertEquals(0, alarms().size());
        assertTrue(notifications().isEmpty());
        assertTrue(new ZNotificationSettingsService(context).retrieveAll().getQueryResult().isEmpty());
    }

    /** Whom each profile is shown to, by the stored account's status. */
    @Test
    public void profilesAgainstTheAccountsStatus() {
        // Each profile row has one digit per status, in this order, with 1 meaning shown. For
        // example, "NOT_SUBSCRIBED 00111" shows to NO_CREDITS, UNSUBSCRIBED_BY_USER and
        // NOT_SUBSCRIBED.
        String[] statuses = { "SUBSCRIBED", "FREE_PERIOD", "NO_CREDITS", "UNSUBSCRIBED_BY_USER", "NOT_SUBSCRIBED" };
        String[] profiles = { "ALL", "NOT_SUBSCRIBED", "SUBSCRIBED", "SUBSCRIBED_NO_CREDITS", "SUBSCRIBED_FREE_PERIOD", "UNSUBSCRIBED", "VIP" };
        AccountInfo stored = new AccountInfo();
        StringBuilder shown = new StringBuilder();
        for (String profile : profiles) {
            shown.append(profile).append(' ');
            for (String status : statuses) {
                stored.setStatus(status);
                // The same AccountInfo is saved again with only the status changed, because the
                // behaviour reads the stored account.
                new AccountService().save(stored);
                ZNotification notification = new ZNotification();
                notification.setProfile(profile);
                shown.append(new ZNotificationBehaviorFactory().get(context, notification).canShowZNotification(notification) ? 1 : 0);
            }
            shown.append(' ');
        }
        assertEquals("ALL 11111 NOT_SUBSCRIBED 00111 SUBSCRIBED 11000 SUBSCRIBED_NO_CREDITS 00100 "
                + "SUBSCRIBED_FREE_PERIOD 01000 UNSUBSCRIBED 00010 VIP 00000 ", shown.toString());
    }

    /** Runs the app from its launcher until it shows the web view. */
    private void startTheApp() {
        Robolectric.buildActivity(ActivityLauncher.class).setup();
        // The first activity started is the splash; the second must be the web view.
        AppJobsTest.awaitNext(new ArrayList<String>(), null);
        assertEquals(ActivityWebView.class, AppJobsTest.awaitNext(new ArrayList<String>(), null).getClass());
    }

    private void startNotifications() {
        // Signs in, then starts notifications, which stores the settings and the sync the other
        // tests rely on.
        rule.signIn(null);
        new TimEmpregosZNotificationService(context).startNotification();
    }

    /** The next activity started is the app's launcher, in a task of its own. */
    private void assertLauncherStarted() {
        Intent started = shadowOf(rule.context).getNextStartedActivity();
        assertEquals(ActivityLauncher.class.getName(), started.getComponent().getClassName());
        // The start comes from a receiver's context, not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The manifest's service for the action. */
    private ServiceInfo service(String action) {
        // Restricted to this app's package. GET_META_DATA is needed for loadXmlMetaData to find
        // the XML; if no service matches, this throws a NullPointerException.
        return context.getPackageManager().resolveService(new Intent(action).setPackage(context.getPackageName()),
                PackageManager.GET_META_DATA).serviceInfo;
    }

    /** A string attribute of the xml that the service's meta-data (named as the action) names. */
    private String serviceXml(String action, String attribute) throws Exception {
        XmlResourceParser xml = service(action).loadXmlMetaData(context.getPackageManager(), action);
        // Skips to the root element's start tag, where the attributes are.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        // The attribute is read as a resource id in the android namespace and resolved with
        // getString. A literal value yields the default 0, and getString(0) throws.
        return context.getString(xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", attribute, 0));
    }

    /** One run of the sync adapter as the sync manager starts it, through its service's binder. */
    private void sync() throws Exception {
        // The class comes from the manifest entry, so this exercises the service the platform
        // would bind.
        Service service = Robolectric.setupService(Class.forName(service(SYNC_ADAPTER).name).asSubclass(Service.class));
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent(SYNC_ADAPTER)));
        final CountDownLatch finished = new CountDownLatch(1);
        // Makes the binder report the system uid, as when the sync manager is the caller.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        }, authority, account, new Bundle());
        // The sync finishes on another thread; the latch waits up to 10 s for onFinished.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
    }

    /** Stores a notification due now, with its alarm. */
    private ZNotification store(String externalId, String profile, String type) {
        ZNotification notification = new ZNotification();
        notification.setExternalId(externalId);
        notification.setProfile(profile);
        notification.setType(type);
        notification.setTitle("Title " + externalId);
        notification.setLink("https://timempregos.example/" + externalId);
        ZNotificationService service = new ZNotificationService(context);
        // create gives the notification the id that the alarm and the shown notification use.
        service.create(notification);
        service.scheduleZNotificationAlarm(notification);
        return notification;
    }

    /** Fires each alarm's broadcast in turn, as it falls due. */
    private void fireAlarms() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            new ZNotificationReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
            // Settles after each alarm, so one notification's reports complete before the next
            // fires.
            StandInRule.settle();
        }
    }

    /** Taps, or dismisses, the notification shown for this one. */
    private void tap(ZNotification notification, boolean dismiss) {
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(notification.getId());
        // The tap sends contentIntent and the dismissal sends deleteIntent; the saved intent goes
        // straight to a new receiver.
        PendingIntent intent = dismiss ? shown.deleteIntent : shown.contentIntent;
        new ZNotificationReceiver().onReceive(context, shadowOf(intent).getSavedIntent());
        StandInRule.settle();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Only one-shot alarms count; the app's repeating alarms have a non-zero interval.
            if (alarm.interval == 0) {
                alarms.add(alarm);
            }
        }
        // Ordered by trigger time, then by the notificationId extra, so alarms due at once come in
        // a fixed order.
        alarms.sort((a, b) -> a.triggerAtTime != b.triggerAtTime ? Long.compare(a.triggerAtTime, b.triggerAtTime)
                : Integer.compare(notificationId(a), notificationId(b)));
        return alarms;
    }

    private static int notificationId(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("notificationId", 0);
    }

    private ZNotificationSettings settings() {
        return new ZNotificationSettingsService(context).retrieveAll().getQueryResult().get(0);
    }

    private List<ZNotification> notifications() {
        return new ZNotificationService(context).retrieveAll().getQueryResult();
    }

    private List<String> stored() {
        List<String> ids = new ArrayList<>();
        for (ZNotification notification : notifications()) {
            ids.add(notification.getExternalId());
        }
        return ids;
    }

    /** The analytics events stored: label and notification. */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (Analytics hit : new AnalyticsService().findAll()) {
            // Turns each hit into its el value, a space and its ea value, such as
            // "notification_showed a"; hits lacking either field stay whole.
            events.add(hit.getJson().replaceAll(".*\"ea\":\"([^\"]*)\".*\"el\":\"([^\"]*)\".*", "$2 $1"));
        }
        return events;
    }

    /** The notification interactions the stand-in received: alias and notification. */
    private List<String> interactions() {
        List<String> interactions = new ArrayList<>();
        for (sdkapi.ApiStandIn.Call call : rule.api.getCalls("POST", "/recipients/interactions")) {
            JsonNode body = call.json();
            // One entry per owner id, so a call reporting several notifications gives several
            // entries, in body order.
            for (JsonNode id : body.get("owner_ids")) {
                interactions.add(body.get("alias").asText() + " " + id.asText());
            }
        }
        return interactions;
    }
}
