/*
 * Runs the app start against a server whose data holds no app settings, reusing AppJobsTest's
 * helpers to advance the looper and wait for activities. The launcher starts the splash, and the
 * splash flow ends in its final, tappable status. Sign-in and settings are each requested exactly
 * once, and no analytics screen is stored.
 */
package com.taldera.monetize.whitelabel.timempregos;

import static org.junit.Assert.assertEquals;

import br.com.taldera.monetize.whitelabel.sdk.StandInRule;

import com.taldera.monetize.whitelabel.timempregos.ui.ActivityLauncher;
import com.taldera.monetize.whitelabel.timempregos.ui.ActivitySplash;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashSettingsErrorTest {

    /** A server that holds no app settings. */
    @Rule
    public StandInRule rule = new StandInRule("src/test/resources/sdkapi/no-settings.json");

    @Test
    public void aServerErrorAtTheSettingsEndsInTheFinalStatus() {
        // Only the launcher is built here; the splash comes from the start request that awaitNext
        // consumes.
        Robolectric.buildActivity(ActivityLauncher.class).setup();
        ActivitySplash splash = (ActivitySplash) AppJobsTest.awaitNext(new ArrayList<String>(), null);
        AppJobsTest.awaitFinalStatus(new ArrayList<String>(), splash);
        assertEquals(1, rule.api.getCalls("POST", "/recipients/signin").size());
        assertEquals(1, rule.api.getCalls("GET", "/recipients/settings").size());
        // An empty list: the splash did not record its screen when settings failed.
        assertEquals("[]", AppJobsTest.screens().toString());
    }
}
