package br.com.taldera.monetize.whitelabel.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.taldera.monetize.whitelabel.sdk.Result;
import br.com.taldera.monetize.whitelabel.sdk.StandInRule;
import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.Collection;
import br.com.taldera.monetize.whitelabel.sdk.models.Interaction;
import br.com.taldera.monetize.whitelabel.sdk.models.Schedule;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Element;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.CollectionObserver;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.GenericObserver;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.ModelObserver;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.ObservableManager;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpCollectionService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpContentInteractionsService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpInteractionsService;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdkapi.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class InteractionJobsTest {

    @Rule
    public StandInRule rule = new StandInRule();

    /**
     * Fetches the server's stored interactions for one collection id and waits for them; here the
     * empty id returns four, one more than col-1 alone.
     */
    private List<Interaction> serverInteractions(String externalId) {
        Result<List<Interaction>> result = new Result<>();
        new HttpInteractionsService(rule.context, result).getInteraction(OwnerType.COLLECTION, externalId);
        return result.await().body;
    }

    /** The bodies of the calls of this method and path, as "owner_type type external ids". */
    private List<String> sent(String method, String path) {
        List<String> bodies = new ArrayList<>();
        for (ApiStandIn.Call call : rule.api.getCalls(method, path)) {
            JsonNode body = call.json();
            // asText with a default returns the alias when interaction_type_id is missing, and a
            // missing node prints as empty, so each entry shows whichever of external_ids and
            // owner_ids the body carries.
            bodies.add(body.path("owner_type").asText() + " " + body.path("interaction_type_id").asText(body.path("alias").asText())
                    + " " + body.path("external_ids").toString() + body.path("owner_ids").toString());
        }
        return bodies;
    }

    @Test
    public void collectionSyncAndMarksQueueInteractionsTheServerKeeps() {
        rule.signIn(null);
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(rule.context);
        // With a page size of two the sync makes two POSTs and reports three collections, and
        // col-3, held only locally, is gone afterwards.
        prefs.setCollectionPaginationSize(2);
        CollectionService service = new CollectionService();
        // The device holds col-3 from before; the server has deleted it since.
        service.saveOrUpdate(JsonUtil.read("{\"externalId\":\"col-3\",\"offset\":5,\"status\":1}", Collection.class));
        List<String> heard = new ArrayList<>();
        // Each notified collection is recorded by id, with " viewed" added once it is marked
        // viewed.
        ModelObserver observer = () -> Collections.<GenericObserver>singletonList(
                (CollectionObserver) c -> heard.add(c.getExternalId() + (c.isViewed() ? " viewed" : "")));
        ObservableManager.getInstance().registerModelObserver(observer);
        try {
            Result<List<Collection>> result = new Result<>();
            HttpCollectionService sync = new HttpCollectionService(rule.context, result);
            sync.syncCollectionList();
            assertEquals(3, result.await().body.size());
            assertEquals(2, rule.api.getCalls("POST", "/devices/collections").size());
            assertEquals(13, prefs.getCollectionOffset());
            assertNull(service.findByExternalId("col-3"));
            // Again on the same service: nothing new since the stored offset.
            result.done = false;
            sync.syncCollectionList();
            assertEquals(0, result.await().body.size());
            assertEquals(2, service.findAll().size());

            Collection col1 = service.findByExternalId("col-1");
            service.handleFavorite(col1, true);
            service.handleFavorite(service.findByExternalId("col-2"), true);
            service.handleLike(col1, true);
            service.handleViewed(col1);
            // The second view changes nothing: the bodies hold one view and the observer hears
            // "col-1 viewed" only once.
            service.handleViewed(col1);
            StandInRule.settle();
            assertEquals("col-1", service.findFavorites().get(0).getExternalId());
            assertTrue(service.findByExternalId("col-1").isViewed());
            // In send order the type ids are 600 for each favourite, 400 for the like and 100 for
            // the view.
            assertEquals("[collection 600 [\"col-1\"], collection 600 [\"col-2\"], collection 400 [\"col-1\"], collection 100 [\"col-1\"]]",
                    sent("POST", "/interactions").toString());
            // No schedule is left, because every send was accepted.
            assertEquals(0, new ScheduleService().findAll().size());
            assertEquals(3, serverInteractions("col-1").size());
            assertEquals(1, rule.api.getCalls("GET", "/interactions/collection/col-1").size());
            assertEquals(4, serverInteractions("").size());
            assertEquals("[col-1, col-2, col-1, col-2, col-1, col-1 viewed]", heard.toString());

            // Unfavouriting sends one DELETE for col-1, which leaves col-2 as the only favourite
            // on both the device and the server.
            service.handleFavorite(col1, false);
            StandInRule.settle();
            assertEquals("[collection 600 [\"col-1\"]]", sent("DELETE", "/interactions").toString());
            assertEquals(1, service.findFavorites().size());
            assertEquals(0, new ScheduleService().findAll().size());
            assertEquals(1, serverInteractions("col-2").size());
        } finally {
            ObservableManager.getInstance().unregisterModelObserver(observer);
        }
    }

    @Test
    public void queuedInteractionsLeaveOnlyOnceTheServerAcceptsThem() {
        AccountInfo account = rule.signIn(null);
        AccountInfo revoked = new AccountService().load();
        revoked.setAccessKey("revoked");
        // The original account is kept so it can be restored; until then the stored key is one the
        // server refuses.
        new AccountService().save(revoked);

        ScheduleService schedules = new ScheduleService();
        new InteractionService().addNotificationInteraction("n-1", InteractionType.NOTIFICATION_CLICKED, "{\"externalId\":\"n-1\"}");
        new InteractionService().addCollectionLikeInteraction("col-2");
        new InteractionService().removeCollectionLikeInteraction("col-2");
        new QuestionService().handleAnswer("c1", JsonUtil.read("{\"id\":\"q1\",\"type\":\"question\"}", Element.class));
        StandInRule.settle();
        // After four actions settle, three schedules stay queued, and one POST and one DELETE were
        // tried and refused.
        assertEquals(3, schedules.findAll().size());
        assertEquals(1, rule.api.getCalls("POST", "/recipients/interactions").size());
        assertEquals(1, rule.api.getCalls("DELETE", "/interactions").size());

        // Restoring the accepted key and sending each queued kind by hand empties the schedule
        // table.
        new AccountService().save(account);
        HttpContentInteractionsService contentInteractions = new HttpContentInteractionsService(rule.context);
        contentInteractions.addNotification(schedules.findByInteractionType(InteractionType.NOTIFICATION_CLICKED.getIntTyped()),
                InteractionType.NOTIFICATION_CLICKED);
        contentInteractions.addContentAnswer(schedules.findAnswerInteractions(OwnerType.CONTENT));
        new HttpInteractionsService(rule.context).removeCollectionLike(schedules.findLikeInteractions(OwnerType.COLLECTION, false));
        StandInRule.settle();
        assertEquals(0, schedules.findAll().size());
        // The first body is the refused try and the second its accepted resend, both as
        // NOTIFICATION_VIEWED for n-1; the answer follows as Content CHOICE for c1.
        assertEquals("[Notification NOTIFICATION_VIEWED [\"n-1\"], Notification NOTIFICATION_VIEWED [\"n-1\"], Content CHOICE [\"c1\"]]",
                sent("POST", "/recipients/interactions").toString());
        JsonNode answer = rule.api.getCalls("POST", "/recipients/interactions").get(2).json();
        // The third body's values hold the element as JSON text, which parses back to q1.
        assertEquals("q1", JsonUtil.read(answer.path("values").get(0).asText(), Element.class).getId());

        // A content id beyond ASCII reaches the server as it was given.
        Schedule favorite = new Schedule();
        favorite.setExternalId("vaga-são-paulo");
        contentInteractions.removeContentFavorite(Collections.singletonList(favorite));
        StandInRule.settle();
        // The query parameter, once read back, equals the id exactly, so characters beyond ASCII
        // survive the encoding.
        assertEquals("vaga-são-paulo", rule.api.getCalls("DELETE", "/recipients/interactions").get(0).query.get("content_id"));
        // With no account stored, nothing is sent.
        new SharedPreferencesUtil(rule.context).setAccountInfo(null);
        contentInteractions.removeContentFavorite(Collections.singletonList(favorite));
        contentInteractions.addContentAnswer(Collections.singletonList(favorite));
        StandInRule.settle();
        // The counts are the same as before: one DELETE and three POSTs.
        assertEquals(1, rule.api.getCalls("DELETE", "/recipients/interactions").size());
        assertEquals(3, rule.api.getCalls("POST", "/recipients/interactions").size());
    }
}
