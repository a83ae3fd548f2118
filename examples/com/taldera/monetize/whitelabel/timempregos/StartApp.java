/*
 * Drives the app's real activity flow under Robolectric for up to 90 seconds and prints each
 * distinct screen it reaches. It starts ApiStandIn with a data file and points SdkManager at it.
 * It then builds the launcher activity and, on each pass, builds any activity the app asked to
 * start, describes the newest one and advances the main looper. The loop ends when the newest
 * activity's web view has loaded a URL or when time runs out. At the end it reports every activity
 * built as finished or showing.
 */
package com.taldera.monetize.whitelabel.timempregos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;

import com.taldera.monetize.whitelabel.timempregos.ui.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkapi.ApiStandIn;

/**
 * Starts the app as Android would, with Robolectric as the host: the API stand-in on a free port
 * of this machine, the API host pointed at it, then the launcher activity. It starts each activity
 * the app asks for, lets the real flows run, and prints each screen it reaches with its visible
 * texts and, for a web view, the URL loaded.
 *
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dapi.data=data.json]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // -Dapi.data names the JSON file the server answers from; without it
        // ApiStandIn.DEFAULT_DATA is used.
        ApiStandIn api = ApiStandIn.start(new File(System.getProperty("api.data", ApiStandIn.DEFAULT_DATA)));
        SdkManager.setApiHost(api.getHost());
        System.out.println("API stand-in at " + api.getHost());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<Activity> activities = new ArrayList<>();
        Intent next = launch;
        String shown = "";
        // A wall-clock limit, so a flow that never reaches a loaded web view still ends and prints
        // the activity list.
        long end = System.currentTimeMillis() + 90000;
        while (System.currentTimeMillis() < end) {
            if (next != null) {
                // On the first pass next is the launch intent, and after that it is the intent the
                // app last started; setup takes the activity through its lifecycle until it is
                // visible.
                Class<?> type = Class.forName(next.getComponent().getClassName());
                activities.add(Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get());
            }
            // Activities are never removed from the list, so the one started most recently counts
            // as the screen on show, even if earlier ones have finished.
            Activity current = activities.get(activities.size() - 1);
            String screen = describe(current);
            // A screen is printed only when its text differs from the last one printed, so a
            // screen that stays the same across many passes appears once.
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
            }
            WebView webView = findWebView(current);
            // A loaded URL in the current web view is taken as the end of the flow.
            if (webView != null && shadowOf(webView).getLastLoadedUrl() != null) {
                break;
            }
            // The real sleep lets background threads progress; idleFor then moves the main
            // looper's clock 100 ms ahead so that delayed posts such as timers become due.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Takes the next pending start request off the queue, or null when there is none; with
            // null, the next pass redescribes the same activity.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        for (Activity activity : activities) {
            System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? ": finished" : ": showing"));
        }
        api.stop();
    }

    /**
     * The screen's text is the activity's simple name, then one indented line per visible
     * non-empty text, then the last loaded URL when there is a web view; that URL may print as
     * null before anything loads.
     */
    private static String describe(Activity activity) {
        StringBuilder text = new StringBuilder("== " + activity.getClass().getSimpleName());
        collect(activity.getWindow().getDecorView(), text);
        WebView webView = findWebView(activity);
        if (webView != null) {
            text.append("\n   web view: ").append(shadowOf(webView).getLastLoadedUrl());
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts inside
        // INVISIBLE or GONE containers never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their texts are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static WebView findWebView(Activity activity) {
        // Only the first child of the content container is checked, so a WebView set as the
        // content view is found but a nested one is not.
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                && ((ViewGroup) content).getChildAt(0) instanceof WebView) {
            return (WebView) ((ViewGroup) content).getChildAt(0);
        }
        return null;
    }
}
