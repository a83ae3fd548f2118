/*
 * Part of the stand-in for the SDK's HTTP API (see ApiStandIn): the status ping, sign-in and the
 * app settings. Billing takes no payment here: no recipient it loads or creates is paid or on
 * trial, whatever its data file says.
 */
package sdkapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.List;

class AccountRoutes {

    /** The statuses of a paying or trial subscriber. */
    static final List<String> PAID = Arrays.asList("SUBSCRIBED", "FREE_PERIOD");

    private final ApiStandIn api;

    AccountRoutes(ApiStandIn api) {
        this.api = api;
    }

    void register() {
        unpaid((ObjectNode) api.data.get("newRecipient"));
        for (JsonNode recipient : api.getRecipients()) {
            unpaid((ObjectNode) recipient);
            if (recipient.hasNonNull("access_key")) {
                api.keys.put(recipient.get("access_key").asText(), (ObjectNode) recipient);
            }
        }
        api.route("GET", "/status", call -> ApiStandIn.Reply.status(200));
        api.route("POST", "/recipients/signin", this::signIn);
        api.route("GET", "/recipients/settings", this::settings);
    }

    /**
     * Finds the recipient by its key, else by msisdn, else by login, or creates it with the data
     * file's "newRecipient" values; then answers its account for the calling device.
     */
    private ApiStandIn.Reply signIn(ApiStandIn.Call call) {
        JsonNode body = call.json();
        ObjectNode recipient = null;
        if (call.header("AppAuthentication") != null) {
            recipient = api.recipientOf(call);
            if (recipient == null) {
                return ApiStandIn.Reply.status(401);
            }
        }
        String login = text(body, "login");
        String msisdn = text(body, "msisdn");
        if (recipient == null && msisdn != null) {
            recipient = find("msisdn", msisdn);
        }
        if (recipient == null && login != null) {
            recipient = find("login", login);
        }
        if (recipient == null) {
            if (login == null) {
                return ApiStandIn.Reply.status(400);
            }
            recipient = api.getRecipients().addObject();
            recipient.setAll((ObjectNode) api.data.get("newRecipient").deepCopy());
            recipient.put("recipient_id", String.valueOf(api.getRecipients().size()));
            recipient.put("login", login);
        }
        for (String field : new String[] { "msisdn", "name", "email" }) {
            if (text(body, field) != null) {
                recipient.put(field, text(body, field));
            }
        }
        if (!recipient.hasNonNull("access_key")) {
            api.issueKey(recipient);
        }
        JsonNode identifier = body.path("device_inventory").path("identifier");
        recipient.put("device_id", api.deviceId(identifier.asText()));
        return ApiStandIn.Reply.json(recipient);
    }

    private ApiStandIn.Reply settings(ApiStandIn.Call call) {
        if (api.recipientOf(call) == null) {
            return ApiStandIn.Reply.status(401);
        }
        JsonNode settings = api.data.get("settings");
        return settings == null ? ApiStandIn.Reply.status(404) : ApiStandIn.Reply.json(settings);
    }

    /** Keeps the recipient's status when it is unpaid, else makes it NOT_SUBSCRIBED. */
    private static void unpaid(ObjectNode recipient) {
        String status = text(recipient, "status");
        if (status == null || PAID.contains(status)) {
            recipient.put("status", "NOT_SUBSCRIBED");
        }
    }

    private ObjectNode find(String field, String value) {
        for (JsonNode recipient : api.getRecipients()) {
            if (value.equals(text(recipient, field))) {
                return (ObjectNode) recipient;
            }
        }
        return null;
    }

    static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }
}
