package br.com.taldera.monetize.whitelabel.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.taldera.monetize.whitelabel.sdk.Result;
import br.com.taldera.monetize.whitelabel.sdk.StandInRule;
import br.com.taldera.monetize.whitelabel.sdk.dao.impl.ContentDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.ContentObserver;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.GenericObserver;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.ModelObserver;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.ObservableManager;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpContentService;
import br.com.taldera.monetize.whitelabel.sdk.ui.content.ContentReplacer;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdkapi.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    @Rule
    public StandInRule rule = new StandInRule();

    /**
     * Runs one full content sync and waits for it; the body lists what the sync reported across
     * all its pages.
     */
    private List<Content> sync() {
        Result<List<Content>> result = new Result<>();
        new HttpContentService(rule.context, result).syncContentList();
        return result.await().body;
    }

    /**
     * Joins external ids with commas, and String.join writes a null entry as "null", so each
     * assertion compares one string in the order the query returned.
     */
    static String ids(List<Content> contents) {
        List<String> ids = new ArrayList<>();
        for (Content content : contents) {
            ids.add(content == null ? null : content.getExternalId());
        }
        return String.join(",", ids);
    }

    @Test
    public void contentSyncPagesStoresAndAnswersTheQueries() {
        rule.signIn(null);
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(rule.context);
        // A page size of two makes the five contents arrive over three POSTs, the last one asking
        // for page 3.
        prefs.setContentPaginationSize(2);
        List<Content> heard = new ArrayList<>();
        // The observer's list holds a single ContentObserver that appends every content it is told
        // about.
        ModelObserver observer = () -> Collections.<GenericObserver>singletonList((ContentObserver) heard::add);
        ObservableManager.getInstance().registerModelObserver(observer);
        try {
            assertEquals("c1,c2,c3,c4,c5", ids(sync()));
            List<ApiStandIn.Call> pages = rule.api.getCalls("POST", "/devices/1/content_list");
            assertEquals(3, pages.size());
            assertEquals("3", pages.get(2).json().path("page").asText());
            // The stored offset after the sync is 105, the value the next sync later sends back.
            assertEquals(105, prefs.getContentOffset());
            assertEquals("c1,c2,c3,c4,c5", ids(heard));

            ContentDAOImpl dao = new ContentDAOImpl(rule.context);
            // The second argument is a comma-separated list of template type ids; adding 108
            // brings in c2, and a later query written without the space gives the same three ids.
            assertEquals("c1,c2,c4", ids(dao.findByTagName("carreira", "107, 108")));
            assertEquals("c1,c4", ids(dao.findByTagName("carreira", "107")));
            assertEquals("c3", ids(dao.findByTemplateTypeId(104)));
            assertEquals("c1,c2", ids(new ContentService().findByCollectionExternalId("col-1")));
            assertEquals("c2", ids(dao.findByTitleAndBody("pesquisou")));
            assertEquals("c5", ids(dao.findByTitleAndBody("Vagas")));
            assertEquals("c4", ids(dao.findFavorites()));
            assertEquals("c2", ids(dao.findViewed()));
            // findTodayContent takes template ids and tag names: with the tag vagas it picks c1,
            // and with no tags it picks c5.
            assertEquals("c1", ids(Arrays.asList(dao.findTodayContent(new Integer[]{107}, new String[]{"vagas"}))));
            assertEquals("c5", ids(Arrays.asList(dao.findTodayContent(new Integer[]{107}, null))));
            assertEquals(3, dao.findByExternalId("c1").getElements().size());

            // The device holds c6 from before; the server has deleted it since.
            new ContentService().handleFreshContentList(Collections.singletonList(JsonUtil.read(
                    "{\"externalId\":\"c6\",\"templateTypeId\":107,\"offset\":106,\"tags\":[\"eventos\",\"carreira\"]}", Content.class)));
            assertEquals("c6", ids(dao.findByTagName("eventos", "107")));
            // The fourth POST carries the stored offset and all six local ids, and the only
            // content in the answer is c6 with a _DELETED suffix.
            assertEquals("c6_DELETED", ids(sync()));
            JsonNode sent = rule.api.getCalls("POST", "/devices/1/content_list").get(3).json();
            assertEquals("105", sent.path("offset").asText());
            assertEquals(6, sent.path("mobile_content_list").size());
            // Deleting c6 also removes eventos, which only c6 used, while the carreira rows stay
            // as they were.
            assertNull(dao.findByExternalId("c6"));
            assertNull(new TagService().findByName("eventos"));
            assertEquals("c1,c2,c4", ids(dao.findByTagName("carreira", "107,108")));
        } finally {
            ObservableManager.getInstance().unregisterModelObserver(observer);
            // An observer may have no list; unregistering it does nothing.
            ObservableManager.getInstance().unregisterModelObserver(() -> null);
        }
    }

    @Test
    public void anUpdatedContentKeepsOneRowAndItsNewTags() {
        rule.signIn(null);
        sync();
        ContentService service = new ContentService();
        // Receiving c4 again with new tags replaces its row instead of adding one: five contents
        // remain, and c4 is found under futuro and no longer under carreira, which leaves c1 alone
        // there.
        service.handleFreshContentList(Collections.singletonList(JsonUtil.read(
                "{\"externalId\":\"c4\",\"templateTypeId\":107,\"title\":\"Profissões do futuro\",\"tags\":[\"futuro\"]}", Content.class)));
        assertEquals(5, service.findAll().size());
        ContentDAOImpl dao = new ContentDAOImpl(rule.context);
        assertEquals("c4", ids(dao.findByTagName("futuro", "107")));
        assertEquals("c1", ids(dao.findByTagName("carreira", "107")));
    }

    @Test
    public void questionAnswersAreStoredAndTheContentHtmlIsRendered() {
        rule.signIn(null);
        sync();
        ContentDAOImpl dao = new ContentDAOImpl(rule.context);
        Content c1 = dao.findByExternalId("c1");
        QuestionService questions = new QuestionService();
        questions.insertOrUpdate(c1, "q1", "a1");
        // The second answer to q1 for c1 updates the same row, so two questions are stored in all
        // and q1's answer is a2.
        questions.insertOrUpdate(c1, "q1", "a2");
        questions.insertOrUpdate(dao.findByExternalId("c2"), "q2", "a2");
        assertEquals("a2", questions.findAnswerByQuestionId(c1, "q1"));
        assertEquals(2, questions.findAll().size());

        // Placeholders in the HTML are replaced from this map; for example #user_name# becomes Ana
        // in the closing greeting.
        Map<String, String> options = Map.of("#user_name#", "Ana", "#video_poster#", "file:///poster.png");
        String html = new ContentReplacer().getFormattedHTML(c1, options, rule.context);
        assertTrue(html, html.contains("<style>body{font-family:sans-serif;color:#333}</style>"));
        assertTrue(html.contains("poster=\"file:///poster.png\""));
        assertTrue(html.contains("<source src=\"http://videos.example/curriculo.mp4\" type=\"video/mp4\">"));
        assertTrue(html.contains("id=\"audio-dica.mp3\""));
        assertTrue(html.contains("src=\"" + rule.api.getHost() + "/files/f-201\""));
        assertTrue(html.contains("src=\"file:///android_res/drawable/ic_fav_off.png\""));
        assertTrue(html.contains("src=\"file:///android_res/drawable/ic_like_off.png\""));
        assertTrue(html.contains("Seu currículo tem um contato atualizado?"));
        // The question block carries a1 as the correct answer and the stored a2 as checked, so
        // only one of the two feedback texts below is kept.
        assertTrue(html.contains("data-correct=\"a1\" data-checked=\"a2\""));
        assertTrue(html.contains("Vale revisar o básico."));
        assertFalse(html.contains("Você já sabe o essencial."));
        assertTrue(html.contains("Boa sorte, Ana!"));

        // A file name with a space and parentheses must still tie the resource div to its audio
        // element and to file id f-202.
        Content parens = JsonUtil.read("{\"externalId\":\"c7\",\"elements\":[{\"id\":\"e7\",\"type\":\"html\",\"data\":{\"value\":"
                + "\"<html><body><div class=\\\"resource\\\" data-type=\\\"resource\\\" data-resource-type=\\\"audio\\\" data-resource-file=\\\"dica (1).mp3\\\"></div></body></html>\"}},"
                + "{\"id\":\"e8\",\"type\":\"audio\",\"data\":{\"file\":{\"name\":\"dica (1).mp3\"},\"fileId\":[\"f-202\"]}}]}", Content.class);
        new ContentService().handleFreshContentList(Collections.singletonList(parens));
        html = new ContentReplacer().getFormattedHTML(dao.findByExternalId("c7"), options, rule.context);
        assertTrue(html, html.contains("id=\"audio-dica (1).mp3\""));
        assertTrue(html.contains("src=\"" + rule.api.getHost() + "/files/f-202\""));
    }
}
