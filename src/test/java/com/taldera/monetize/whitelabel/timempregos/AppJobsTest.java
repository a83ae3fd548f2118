/*
 * Drives the app from its launcher as Android would, building each activity the app asks to start,
 * so the tests follow the real path from launcher to splash to web view. The static helpers
 * advance the main looper in 100 ms steps, sleep briefly so background threads progress, and
 * record each new text of the splash status. The tests check the API calls made, the analytics
 * screens stored, the repeating alarms scheduled, the ordering of Action jobs, the offline
 * countdown with its retry tap, and a failed sign-in. SplashSettingsErrorTest and
 * NotificationJobsTest reuse the package-visible helpers.
 */
package com.taldera.monetize.whitelabel.timempregos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.taldera.monetize.whitelabel.sdk.StandInRule;
import br.com.taldera.monetize.whitelabel.sdk.action.Action;
import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.Analytics;
import br.com.taldera.monetize.whitelabel.sdk.services.AnalyticsService;

import com.taldera.monetize.whitelabel.timempregos.receiver.AlarmReceiver;
import com.taldera.monetize.whitelabel.timempregos.ui.ActivityLauncher;
import com.taldera.monetize.whitelabel.timempregos.ui.ActivitySplash;
import com.taldera.monetize.whitelabel.timempregos.ui.ActivityWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, run as the host runs it: each activity the app starts is created in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * A JUnit rule wrapping each test; its context and api fields are the application and the
     * recorded server that the assertions read.
     */
    @Rule
    public StandInRule rule = new StandInRule();

    /**
     * Lets the flows run, the splash's delay included, until the app starts an activity, and
     * creates it; meanwhile keeps each new text of the status view.
     */
    public static Activity awaitNext(List<String> statuses, TextView status) {
        // Wall-clock limit of 60 s. Each round advances 100 ms of looper time and sleeps 20 ms of
        // real time, so delayed posts such as the splash's delay and background threads both move
        // forward.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle(statuses, status);
            // Takes the oldest start request not yet consumed, so successive calls walk through
            // the activities in the order the app started them.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                try {
                    Class<?> type = Class.forName(intent.getComponent().getClassName());
                    // setup() runs create, start and resume. Building with the app's own intent
                    // keeps its extras visible to the new activity.
                    return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // The recorded statuses go into the failure message to show how far the flow got.
        throw new AssertionError("No activity started; statuses " + statuses);
    }

    /** Lets the splash flow run until its final status, which a tap runs again. */
    static void awaitFinalStatus(List<String> statuses, ActivitySplash splash) {
        TextView status = splash.findViewById(R.id.activity_splash_status);
        long end = System.currentTimeMillis() + 60000;
        // The final status is recognised by the status layout gaining a click listener, the tap
        // that reruns the flow; the loop has a 60 s limit.
        while (!splash.findViewById(R.id.activity_splash_layout_status).hasOnClickListeners()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("No final status; statuses " + statuses);
            }
            idle(statuses, status);
        }
        // One more round after the listener appears, so the status text shown with it is recorded
        // as well.
        idle(statuses, status);
    }

    private static void idle(List<String> statuses, TextView status) {
        // Advancing virtual time runs posted and delayed main-thread work that is due within the
        // next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only non-empty texts not yet seen are kept, so the list holds distinct statuses in
        // first-seen order. A null view skips recording.
        if (status != null && status.getText().length() > 0 && !statuses.contains(status.getText().toString())) {
            statuses.add(status.getText().toString());
        }
        // Sleeps in real time so threads outside the looper can run.
        sleep();
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static WebView webView(Activity activity) {
        // The web view is expected to be the first child of the content frame; otherwise the cast
        // fails.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Sorted in the same form as alarmActions() returns. The intervals are 43200000 ms (12 h) for
     * sign-in and 14400000 ms (4 h) for the analytics upload.
     */
    static final String ALARMS = "[" + AlarmReceiver.RECEIVER_ACTION_SIGNIN + " every 43200000, "
            + AlarmReceiver.RECEIVER_SYNC_ANALYTICS + " every 14400000]";

    /** The scheduled alarms' actions and intervals. */
    static String alarmActions() {
        // Each alarm becomes "action every interval", read from its pending intent. The list is
        // sorted so the order of scheduling does not matter to the comparison.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction() + " every " + alarm.interval);
        }
        Collections.sort(actions);
        return actions.toString();
    }

    /** The screens of the stored analytics hits. */
    static List<String> screens() {
        List<String> screens = new ArrayList<>();
        for (Analytics hit : new AnalyticsService().findAll()) {
            // Keeps the value of the last "cd" field in each hit's JSON; a hit without "cd" is
            // kept whole, because the pattern does not match it.
            screens.add(hit.getJson().replaceAll(".*\"cd\":\"([^\"]*)\".*", "$1"));
        }
        return screens;
    }

    private ActivitySplash launch() {
        // Builds the launcher, then waits for the splash it starts without recording statuses; the
        // launcher is expected to be finishing by then.
        Activity launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        ActivitySplash splash = (ActivitySplash) awaitNext(new ArrayList<String>(), null);
        assertTrue(launcher.isFinishing());
        return splash;
    }

    @Test
    public void startSignsInSyncsAndShowsTheHomePage() {
        // Without the stand-in, the app's API host is reached over TLS.
        assertTrue(rule.context.getString(R.string.api_host).startsWith("https://"));
        ActivitySplash splash = launch();
        List<String> statuses = new ArrayList<>();
        // Waits through the splash flow until the web view starts, recording the splash status
        // along the way.
        Activity web = awaitNext(statuses, (TextView) splash.findViewById(R.id.activity_splash_status));

        assertEquals(ActivityWebView.class, web.getClass());
        assertTrue(splash.isFinishing());
        // A single status was seen, so this start met no error or retry.
        assertEquals("[Conectando…]", statuses.toString());
        // Exactly one sign-in and one settings request per start; a repeat would show up as 2.
        assertEquals(1, rule.api.getCalls("POST", "/recipients/signin").size());
        assertEquals(1, rule.api.getCalls("GET", "/recipients/settings").size());
        // The page loaded is the one the settings gave.
        assertEquals("https://timempregos.example/", shadowOf(webView(web)).getLastLoadedUrl());
        assertEquals("[splash, web_view]", screens().toString());
        assertEquals(ALARMS, alarmActions());
    }

    /** An action the user starts while another runs waits for it, with the main thread free. */
    @Test
    public void anActionStartedWhileAnotherRunsRunsAfterIt() {
        // The first action blocks on the latch for up to 10 s. The list is synchronized because
        // the actions write to it while the test loop reads its size.
        CountDownLatch release = new CountDownLatch(1);
        List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        new Action(rule.context) {
            @Override
            protected void doAction() {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                ran.add("first");
            }
        }.execute();
        new Action(rule.context) {
            @Override
            protected void doAction() {
                ran.add("second");
            }
        }.execute();
        // Released only after both actions were handed off, so the second must wait for the first.
        release.countDown();
        long end = System.currentTimeMillis() + 10000;
        // Advances the looper while waiting, so any main-thread step of the actions runs; the
        // limit is 10 s.
        while (ran.size() < 2 && System.currentTimeMillis() < end) {
            idle(new ArrayList<String>(), null);
        }
        // The second action ran after the first, not during its wait.
        assertEquals("[first, second]", ran.toString());
    }

    @Test
    public void offlineStartCountsDownThenEndsInATapThatRunsTheFlowAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) rule.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept to be restored before the retry; setting it to null makes the
        // app see no connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ActivitySplash splash = launch();
        TextView status = splash.findViewById(R.id.activity_splash_status);
        List<String> statuses = new ArrayList<>();
        awaitFinalStatus(statuses, splash);
        // Both ends of the countdown appear, from 10 seconds down to 1 second.
        assertTrue(statuses.toString(), statuses.contains("Sem conexão. Tentando novamente em 10 segundos…"));
        assertTrue(statuses.toString(), statuses.contains("Sem conexão. Tentando novamente em 1 segundo…"));
        assertEquals(splash.getString(R.string.splash_status_error), statuses.get(statuses.size() - 1));
        // Zero calls: while offline the flow does not try the API.
        assertEquals(0, rule.api.getCalls().size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // performClick is true only because a listener was set; the tap reruns the flow, now
        // online, to the web view.
        assertTrue(splash.findViewById(R.id.activity_splash_layout_status).performClick());
        assertEquals(ActivityWebView.class, awaitNext(statuses, status).getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aServerErrorAtSignInEndsInTheFinalStatus() {
        // Same server and a different path, so the sign-in request fails.
        SdkManager.setApiHost(rule.api.getHost().replace("/apps", "/elsewhere"));
        ActivitySplash splash = launch();
        List<String> statuses = new ArrayList<>();
        awaitFinalStatus(statuses, splash);
        assertEquals(splash.getString(R.string.splash_status_error), statuses.get(statuses.size() - 1));
        // The flow stops at sign-in: no settings request is made.
        assertEquals(0, rule.api.getCalls("GET", "/recipients/settings").size());
    }
}
