/*
 * Part of the stand-in for the SDK's HTTP API (see ApiStandIn): the notifications the app's sync
 * fetches (GET /notifications?offset=<n>), the data file's "notifications" whose offset is above
 * the one given, oldest first.
 */
package sdkapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NotificationRoutes {

    private final ApiStandIn api;

    NotificationRoutes(ApiStandIn api) {
        this.api = api;
    }

    void register() {
        api.route("GET", "/notifications", this::notifications);
    }

    private ApiStandIn.Reply notifications(ApiStandIn.Call call) {
        if (api.recipientOf(call) == null) {
            return ApiStandIn.Reply.status(401);
        }
        long offset;
        try {
            offset = Long.parseLong(call.query.get("offset"));
        } catch (NumberFormatException e) {
            return ApiStandIn.Reply.status(400);
        }
        List<JsonNode> fresh = new ArrayList<>();
        for (JsonNode notification : api.getNotifications()) {
            if (notification.path("offset").asLong() > offset) {
                fresh.add(notification);
            }
        }
        fresh.sort(Comparator.comparingLong(notification -> notification.path("offset").asLong()));
        ArrayNode answer = ApiStandIn.JSON.createArrayNode();
        answer.addAll(fresh);
        return ApiStandIn.Reply.json(answer);
    }
}
