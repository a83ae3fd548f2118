/*
 * Part of the stand-in for the SDK's HTTP API (see ApiStandIn): the content and collection syncs.
 * Both answer the data file's items newer than the offset sent, oldest first, one page of
 * per_page items at a time. A deleted item is answered under its id with a "_DELETED" suffix; a
 * deleted content only to a device that says it holds it.
 */
package sdkapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ContentRoutes {

    /** Status of a deleted content (the SDK's ContentStatus) and of a deleted collection. */
    private static final int CONTENT_DELETED = 900;
    private static final int COLLECTION_DELETED = 0;

    private final ApiStandIn api;

    ContentRoutes(ApiStandIn api) {
        this.api = api;
    }

    void register() {
        api.route("POST", "/devices/(\\d+)/content_list", this::contentList);
        api.route("POST", "/devices/collections", call -> page(call, "collections", COLLECTION_DELETED, null));
    }

    /** Only the calling recipient's device may ask; it names the contents it holds. */
    private ApiStandIn.Reply contentList(ApiStandIn.Call call) {
        ObjectNode recipient = api.recipientOf(call);
        if (recipient != null && !call.part(1).equals(recipient.path("device_id").asText())) {
            return ApiStandIn.Reply.status(404);
        }
        Set<String> held = new HashSet<>();
        for (JsonNode externalId : call.json().path("mobile_content_list")) {
            held.add(externalId.asText());
        }
        return page(call, "contents", CONTENT_DELETED, held);
    }

    /**
     * @param held the externalIds the device holds; null when every deleted item is answered
     */
    private ApiStandIn.Reply page(ApiStandIn.Call call, String field, int deletedStatus, Set<String> held) {
        if (api.recipientOf(call) == null) {
            return ApiStandIn.Reply.status(401);
        }
        JsonNode body = call.json();
        long offset;
        int page;
        int perPage;
        try {
            offset = Long.parseLong(body.path("offset").asText());
            page = Integer.parseInt(body.path("page").asText());
            perPage = Integer.parseInt(body.path("per_page").asText());
        } catch (NumberFormatException e) {
            return ApiStandIn.Reply.status(400);
        }
        if (page < 1 || perPage < 1) {
            return ApiStandIn.Reply.status(400);
        }

        List<JsonNode> fresh = new ArrayList<>();
        for (JsonNode item : ApiStandIn.array(api.data, field)) {
            if (item.path("offset").asLong() <= offset) {
                continue;
            }
            String externalId = item.path("externalId").asText();
            if (item.path("status").asInt() == deletedStatus) {
                if (held == null || held.contains(externalId)) {
                    fresh.add(((ObjectNode) item.deepCopy()).put("externalId", externalId + "_DELETED"));
                }
            } else {
                fresh.add(item);
            }
        }
        fresh.sort(Comparator.comparingLong(item -> item.path("offset").asLong()));
        int from = Math.min(fresh.size(), (page - 1) * perPage);
        return ApiStandIn.Reply.json(fresh.subList(from, Math.min(fresh.size(), from + perPage)));
    }
}
