/*
 * Tests, each starting from an account signed in through the rule: the web view activity with its
 * JavaScript interfaces and back handling, the alarm and boot receivers, and the fields of stored
 * analytics hits. Background results are checked after StandInRule.settle(). API traffic is read
 * from the calls rule.api recorded, in order.
 */
package com.taldera.monetize.whitelabel.timempregos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import br.com.taldera.monetize.whitelabel.sdk.StandInRule;
import br.com.taldera.monetize.whitelabel.sdk.javascript.TalderaAccount;
import br.com.taldera.monetize.whitelabel.sdk.javascript.TalderaCache;
import br.com.taldera.monetize.whitelabel.sdk.javascript.TalderaStorage;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.services.AnalyticsService;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taldera.monetize.whitelabel.timempregos.receiver.AlarmReceiver;
import com.taldera.monetize.whitelabel.timempregos.receiver.BootCompletedReceiver;
import com.taldera.monetize.whitelabel.timempregos.ui.ActivityWebView;
import com.taldera.monetize.whitelabel.timempregos.util.AnalyticsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class WebViewAndReceiversTest {

    @Rule
    public StandInRule rule = new StandInRule();

    @Test
    public void webViewLoadsTheLinkWithTheBridgesAndGoesBackBeforeLeaving() {
        // The number is given in 11-digit local form; the account interface below returns it in
        // the 13-digit form with the 55 prefix.
        rule.signIn("11987654321");
        // The link travels as an intent extra, and the activity loads it as its first page.
        Intent intent = new Intent(rule.context, ActivityWebView.class).putExtra("INTENT_EXTRA_LINK", "http://vagas.example/1");
        ActivityWebView activity = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
        WebView webView = AppJobsTest.webView(activity);
        ShadowWebView page = shadowOf(webView);
        assertEquals("http://vagas.example/1", page.getLastLoadedUrl());
        assertEquals("[web_view]", AppJobsTest.screens().toString());

        TalderaAccount account = (TalderaAccount) page.getJavascriptInterface(TalderaAccount.JS_BINDING_NAME);
        assertEquals("5511987654321", account.getMsisdn());
        // The new number is stored in 13-digit form. The callback object's name is then used to
        // build a javascript: URL that calls its onSuccess.
        account.setMsisdn("11912345678", "page.signedIn");
        StandInRule.settle();
        assertEquals("5511912345678", new AccountService().load().getMsisdn());
        assertEquals("javascript:page.signedIn.onSuccess()", page.getLastLoadedUrl());

        TalderaStorage storage = (TalderaStorage) page.getJavascriptInterface(TalderaStorage.JS_BINDING_NAME);
        storage.putInt("visits", 3);
        assertEquals(3, storage.getInt("visits"));
        ((TalderaCache) page.getJavascriptInterface(TalderaCache.JS_BINDING_NAME)).clear();
        StandInRule.settle();
        assertTrue(page.wasClearCacheCalled());

        // With history, back navigates the page and keeps the activity; without history, back
        // finishes it.
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        page.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmsSignInAgainAndUploadAnalyticsAndBootSchedulesThem() {
        // Signed in with no number. The identifier stored by that sign-in is the login expected on
        // the alarm's sign-in.
        AccountInfo account = rule.signIn(null);
        String identifier = new SharedPreferencesUtil(rule.context).getIdentifier();
        AnalyticsUtil.registerScreen(rule.context, "home");

        AlarmReceiver receiver = new AlarmReceiver();
        // An intent with an unknown action makes no request: the total of 3 calls below is the two
        // sign-ins and the one upload.
        receiver.onReceive(rule.context, new Intent("another"));
        receiver.onReceive(rule.context, new Intent(AlarmReceiver.RECEIVER_ACTION_SIGNIN));
        StandInRule.settle();
        assertEquals(2, rule.api.getCalls("POST", "/recipients/signin").size());
        assertEquals(identifier, rule.api.getCalls("POST", "/recipients/signin").get(1).json().get("login").asText());
        // The repeat sign-in sends the stored access key in the AppAuthentication header.
        assertEquals(account.getAccessKey(), rule.api.getCalls("POST", "/recipients/signin").get(1).header("AppAuthentication"));

        receiver.onReceive(rule.context, new Intent(AlarmReceiver.RECEIVER_SYNC_ANALYTICS));
        StandInRule.settle();
        assertEquals(1, rule.api.getCalls("POST", "/usage_statistics").size());
        // A successful upload empties the local hit store.
        assertEquals(0, new AnalyticsService().findAll().size());
        assertEquals(3, rule.api.getCalls().size());

        // Boot schedules the same two repeating alarms as an app start.
        new BootCompletedReceiver().onReceive(rule.context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AppJobsTest.ALARMS, AppJobsTest.alarmActions());
    }

    @Test
    public void analyticsHitsHoldEveryFieldWithTheAccount() throws Exception {
        AccountInfo account = rule.signIn("11987654321");
        AnalyticsUtil.registerEvent(rule.context, "home", "notification", "n-1", null);
        AnalyticsUtil.registerScreen(rule.context, "home");

        ObjectMapper json = new ObjectMapper();
        // Hits are read in stored order: the event first, the screen second.
        JsonNode event = json.readTree(new AnalyticsService().findAll().get(0).getJson());
        JsonNode screen = json.readTree(new AnalyticsService().findAll().get(1).getJson());
        // Field order is compared exactly, because names() keeps the JSON's order.
        assertEquals("[cid, t, an, av, uip, ua, xid, xvar, ec, ea, el, p]", names(event));
        assertEquals("[cid, t, an, av, uip, ua, xid, xvar, aid, aiid, cd]", names(screen));
        for (JsonNode hit : new JsonNode[] { event, screen }) {
            assertEquals(String.valueOf(account.getDeviceId()), hit.get("cid").asText());
            assertEquals("TimEmpregos", hit.get("an").asText());
            // Position 7 of the xid and xvar arrays pairs the msisdn name with the account's
            // 13-digit number.
            assertEquals("msisdn", hit.get("xid").get(7).asText());
            assertEquals("5511987654321", hit.get("xvar").get(7).asText());
        }
        assertEquals("event", event.get("t").asText());
        // A null label is written as an empty string.
        assertEquals("", event.get("el").asText());
        assertEquals("screenview", screen.get("t").asText());
        assertEquals("home", screen.get("cd").asText());
    }

    private static String names(JsonNode node) {
        // Joins the field names in document order into the same "[a, b]" form that List.toString
        // uses.
        StringBuilder names = new StringBuilder();
        for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
            names.append(names.length() == 0 ? "" : ", ").append(it.next());
        }
        return "[" + names + "]";
    }
}
