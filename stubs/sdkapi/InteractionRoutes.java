/*
 * Part of the stand-in for the SDK's HTTP API (see ApiStandIn): the interactions a recipient sends
 * (favorites, likes, views, answers, notification events), kept in the state's "interactions"
 * list and answered back by GET /interactions/<owner_type>[/<external_id>], and the usage
 * statistics it uploads, kept in "usageStatistics".
 */
package sdkapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

class InteractionRoutes {

    private final ApiStandIn api;

    InteractionRoutes(ApiStandIn api) {
        this.api = api;
    }

    void register() {
        api.route("GET", "/interactions/([^/]+)(?:/([^/]+))?", this::list);
        api.route("POST", "/interactions", call -> byTypeId(call, true));
        api.route("DELETE", "/interactions", call -> byTypeId(call, false));
        api.route("POST", "/recipients/interactions", this::createByAlias);
        api.route("DELETE", "/recipients/interactions", this::removeByAlias);
        api.route("POST", "/usage_statistics", this::statistics);
    }

    /** The caller's interactions of the path's owner type (and external id), oldest first. */
    private ApiStandIn.Reply list(ApiStandIn.Call call) {
        ObjectNode recipient = api.recipientOf(call);
        if (recipient == null) {
            return ApiStandIn.Reply.status(401);
        }
        ArrayNode found = ApiStandIn.JSON.createArrayNode();
        for (JsonNode interaction : interactions()) {
            if (interaction.path("recipient_id").asText().equals(recipient.path("recipient_id").asText())
                    && interaction.path("owner_type").asText().equals(call.part(1))
                    && (call.part(2) == null || interaction.path("external_id").asText().equals(call.part(2)))) {
                found.add(interaction);
            }
        }
        return ApiStandIn.Reply.json(found);
    }

    /**
     * {"interaction_type_id", "owner_type", "external_ids": [...]}: one interaction per id, with the
     * POST's "descriptor" as its value; a DELETE removes them.
     */
    private ApiStandIn.Reply byTypeId(ApiStandIn.Call call, boolean create) {
        ObjectNode recipient = api.recipientOf(call);
        JsonNode body = call.json();
        if (recipient == null) {
            return ApiStandIn.Reply.status(401);
        }
        if (!body.path("interaction_type_id").isInt() || !body.path("external_ids").isArray()) {
            return ApiStandIn.Reply.status(400);
        }
        String ownerType = body.path("owner_type").asText();
        for (JsonNode externalId : body.get("external_ids")) {
            removeMatching(recipient, ownerType, externalId.asText(), "interaction_type_id", body.get("interaction_type_id"));
            if (create) {
                interactions().add(interaction(recipient, ownerType, externalId.asText())
                        .put("interaction_type_id", body.get("interaction_type_id").asInt())
                        .put("value", body.path("descriptor").asText(null)));
            }
        }
        return ApiStandIn.Reply.status(create ? 201 : 204);
    }

    /**
     * Version 2: {"owner_ids": [...], "owner_type", "alias", "values": [...]}, one value for all
     * ids or one per id.
     */
    private ApiStandIn.Reply createByAlias(ApiStandIn.Call call) {
        ObjectNode recipient = api.recipientOf(call);
        JsonNode body = call.json();
        if (recipient == null) {
            return ApiStandIn.Reply.status(401);
        }
        JsonNode ids = body.path("owner_ids");
        JsonNode values = body.path("values");
        if (!"2".equals(call.header("X-API-Version")) || !ids.isArray() || !body.hasNonNull("alias")
                || !values.isArray() || (values.size() != 1 && values.size() != ids.size())) {
            return ApiStandIn.Reply.status(400);
        }
        for (int i = 0; i < ids.size(); i++) {
            interactions().add(interaction(recipient, body.path("owner_type").asText().toLowerCase(), ids.get(i).asText())
                    .put("alias", body.get("alias").asText())
                    .put("value", values.get(values.size() == 1 ? 0 : i).asText(null)));
        }
        return ApiStandIn.Reply.status(201);
    }

    /** ?content_id=<id>&alias=<word>: the content's interactions of that alias. */
    private ApiStandIn.Reply removeByAlias(ApiStandIn.Call call) {
        ObjectNode recipient = api.recipientOf(call);
        if (recipient == null) {
            return ApiStandIn.Reply.status(401);
        }
        String contentId = call.query.get("content_id");
        String alias = call.query.get("alias");
        if (contentId == null || alias == null) {
            return ApiStandIn.Reply.status(400);
        }
        removeMatching(recipient, "content", contentId, "alias", ApiStandIn.JSON.getNodeFactory().textNode(alias));
        return ApiStandIn.Reply.status(204);
    }

    /** A JSON array of hits, each kept with the recipient; answers how many were received. */
    private ApiStandIn.Reply statistics(ApiStandIn.Call call) {
        ObjectNode recipient = api.recipientOf(call);
        if (recipient == null) {
            return ApiStandIn.Reply.status(401);
        }
        JsonNode hits = call.json();
        if (!hits.isArray()) {
            return ApiStandIn.Reply.status(400);
        }
        for (JsonNode hit : hits) {
            ApiStandIn.array(api.data, "usageStatistics").addObject()
                    .put("recipient_id", recipient.path("recipient_id").asText())
                    .set("hit", hit);
        }
        return ApiStandIn.Reply.json(ApiStandIn.JSON.createObjectNode().put("received", hits.size()));
    }

    private ArrayNode interactions() {
        return ApiStandIn.array(api.data, "interactions");
    }

    private static ObjectNode interaction(ObjectNode recipient, String ownerType, String externalId) {
        return ApiStandIn.JSON.createObjectNode()
                .put("recipient_id", recipient.path("recipient_id").asText())
                .put("owner_type", ownerType)
                .put("external_id", externalId);
    }

    /** Removes the recipient's interactions with this owner, id and type (by id or alias). */
    private void removeMatching(ObjectNode recipient, String ownerType, String externalId, String typeField, JsonNode type) {
        ArrayNode interactions = interactions();
        for (int i = interactions.size() - 1; i >= 0; i--) {
            JsonNode interaction = interactions.get(i);
            if (interaction.path("recipient_id").asText().equals(recipient.path("recipient_id").asText())
                    && interaction.path("owner_type").asText().equals(ownerType)
                    && interaction.path("external_id").asText().equals(externalId)
                    && interaction.path(typeField).equals(type)) {
                interactions.remove(i);
            }
        }
    }
}
