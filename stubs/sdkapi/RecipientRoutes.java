/*
 * Part of the stand-in for the SDK's HTTP API (see ApiStandIn): pin codes, carriers, the
 * recipient's image and files, the subscribed check, unsubscribing and checkout. Checkout is
 * billing, and this billing charges nothing: every checkout ends unpaid.
 */
package sdkapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RecipientRoutes {

    /** The carrier's error code for a charge that found no credits, as checkout callbacks give it. */
    private static final String NO_CREDITS = "31";

    private static final Pattern FILE_PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"files\\[\\]\"; filename=\"([^\"]*)\"[^\\n]*\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n");

    private final ApiStandIn api;
    private final SecureRandom random = new SecureRandom();
    /** Pin codes sent and not yet validated, by id. */
    private final Map<String, PinCode> pinCodes = new LinkedHashMap<>();
    /** Uploaded files, by file id. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private int uploads;
    /** Open checkouts: the recipient each was opened for, by session id. */
    private final Map<String, ObjectNode> checkouts = new LinkedHashMap<>();

    RecipientRoutes(ApiStandIn api) {
        this.api = api;
    }

    void register() {
        api.route("POST", "/recipients/send_pincode", signed(this::sendPinCode));
        api.route("POST", "/recipients/validate_pincode", signed(this::validatePinCode));
        api.route("GET", "/carriers/msisdn/([^/]+)", signed(this::carrier));
        api.route("POST", "/recipients/image", signed(this::uploadImage));
        api.route("DELETE", "/recipients/image", signed(this::deleteImage));
        api.route("GET", "/files/([^/]+)", this::file);
        api.route("GET", "/recipients/subscribed/([^/]+)", signed(this::subscribed));
        api.route("DELETE", "/subscriptions", signed(this::unsubscribe));
        api.route("GET", "/subscriptions/new", signed(this::newCheckout));
        api.route("GET", "/checkout/([^/]+)", this::checkoutPage);
    }

    /** A handler of the caller's recipient; 401 when the call's key was never issued. */
    private interface RecipientHandler {
        ApiStandIn.Reply handle(ApiStandIn.Call call, ObjectNode recipient) throws java.io.IOException;
    }

    private ApiStandIn.Handler signed(RecipientHandler handler) {
        return call -> {
            ObjectNode recipient = api.recipientOf(call);
            return recipient == null ? ApiStandIn.Reply.status(401) : handler.handle(call, recipient);
        };
    }

    /** Issues a random code for the msisdn and prints it, as an SMS gateway would send it. */
    private synchronized ApiStandIn.Reply sendPinCode(ApiStandIn.Call call, ObjectNode recipient) {
        String msisdn = AccountRoutes.text(call.json(), "msisdn");
        if (msisdn == null || msisdn.isEmpty()) {
            return ApiStandIn.Reply.status(400);
        }
        String id = UUID.randomUUID().toString();
        String code = String.format("%04d", random.nextInt(10000));
        pinCodes.put(id, new PinCode(recipient, msisdn, code));
        System.out.println("SMS to " + msisdn + ": your code is " + code);
        return ApiStandIn.Reply.json(answer(id, null));
    }

    /** The right code confirms the msisdn as the recipient's; a wrong one leaves the code open. */
    private synchronized ApiStandIn.Reply validatePinCode(ApiStandIn.Call call, ObjectNode recipient) {
        JsonNode body = call.json();
        String id = AccountRoutes.text(body, "id");
        PinCode pinCode = id == null ? null : pinCodes.get(id);
        if (pinCode == null || pinCode.recipient != recipient) {
            return ApiStandIn.Reply.status(404);
        }
        if (!pinCode.code.equals(AccountRoutes.text(body, "pincode"))) {
            return ApiStandIn.Reply.status(422);
        }
        pinCodes.remove(id);
        recipient.put("msisdn", pinCode.msisdn);
        return ApiStandIn.Reply.json(answer(id, pinCode.msisdn));
    }

    private static ObjectNode answer(String id, String msisdn) {
        ObjectNode answer = ApiStandIn.JSON.createObjectNode().put("id", id);
        return msisdn == null ? answer : answer.put("msisdn", msisdn);
    }

    /** The carrier whose number range (the data file's "carriers" prefixes) holds the msisdn. */
    private ApiStandIn.Reply carrier(ApiStandIn.Call call, ObjectNode recipient) {
        String msisdn = call.part(1);
        JsonNode found = null;
        int longest = 0;
        for (JsonNode carrier : api.data.path("carriers")) {
            for (JsonNode prefix : carrier.path("prefixes")) {
                if (msisdn.startsWith(prefix.asText()) && prefix.asText().length() > longest) {
                    found = carrier;
                    longest = prefix.asText().length();
                }
            }
        }
        if (found == null) {
            return ApiStandIn.Reply.status(404);
        }
        return ApiStandIn.Reply.json(ApiStandIn.JSON.createObjectNode().put("id", found.get("id").asLong()));
    }

    /** Stores the "files[]" part of the multipart body as a new file, now the recipient's image. */
    private synchronized ApiStandIn.Reply uploadImage(ApiStandIn.Call call, ObjectNode recipient) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return ApiStandIn.Reply.status(400);
        }
        // One byte per char, so the offsets found in the text are the body's byte offsets.
        String text = new String(call.raw, StandardCharsets.ISO_8859_1);
        Matcher part = FILE_PART.matcher(text);
        int end = part.find() ? text.indexOf("\r\n--" + type.substring(at + "boundary=".length()), part.end()) : -1;
        if (end < 0) {
            return ApiStandIn.Reply.status(400);
        }
        String fileId = "file-" + ++uploads;
        files.put(fileId, Arrays.copyOfRange(call.raw, part.end(), end));
        recipient.put("file_id", fileId);
        return ApiStandIn.Reply.json(ApiStandIn.JSON.createObjectNode().put("file_id", fileId));
    }

    private synchronized ApiStandIn.Reply deleteImage(ApiStandIn.Call call, ObjectNode recipient) {
        String fileId = AccountRoutes.text(recipient, "file_id");
        if (fileId == null) {
            return ApiStandIn.Reply.status(404);
        }
        files.remove(fileId);
        recipient.putNull("file_id");
        return ApiStandIn.Reply.json(ApiStandIn.JSON.createObjectNode().putNull("file_id"));
    }

    /** A stored file, for a link that carries an issued key as its access_key. */
    private synchronized ApiStandIn.Reply file(ApiStandIn.Call call) {
        if (!api.keys.containsKey(call.query.get("access_key"))) {
            return ApiStandIn.Reply.status(401);
        }
        byte[] file = files.get(call.part(1));
        return file == null ? ApiStandIn.Reply.status(404) : ApiStandIn.Reply.content("application/octet-stream", file);
    }

    /** Subscribed when a recipient with the msisdn has a subscribed status. */
    private ApiStandIn.Reply subscribed(ApiStandIn.Call call, ObjectNode recipient) {
        boolean subscribed = false;
        for (JsonNode known : api.getRecipients()) {
            String status = AccountRoutes.text(known, "status");
            subscribed |= call.part(1).equals(AccountRoutes.text(known, "msisdn"))
                    && AccountRoutes.PAID.contains(status);
        }
        return ApiStandIn.Reply.json(ApiStandIn.JSON.createObjectNode().put("subscribed", subscribed));
    }

    private ApiStandIn.Reply unsubscribe(ApiStandIn.Call call, ObjectNode recipient) {
        recipient.put("status", "UNSUBSCRIBED_BY_USER");
        return ApiStandIn.Reply.status(204);
    }

    /** Opens a checkout for the recipient; its page lies on this server, outside "/subscriptions". */
    private synchronized ApiStandIn.Reply newCheckout(ApiStandIn.Call call, ObjectNode recipient) {
        String session = UUID.randomUUID().toString();
        checkouts.put(session, recipient);
        String url = "http://" + call.header("Host") + "/apps/checkout/" + session;
        return ApiStandIn.Reply.json(ApiStandIn.JSON.createObjectNode().put("url", url));
    }

    /**
     * The checkout page. Its link is the callback the web view intercepts; billing charged
     * nothing, so the callback carries the no-credits error and the recipient stays as it was.
     */
    private synchronized ApiStandIn.Reply checkoutPage(ApiStandIn.Call call) {
        ObjectNode recipient = checkouts.get(call.part(1));
        if (recipient == null) {
            return ApiStandIn.Reply.status(404);
        }
        String msisdn = AccountRoutes.text(recipient, "msisdn");
        String callback = "http://" + call.header("Host") + "/apps/subscriptions/callback?sessionid=" + call.part(1)
                + (msisdn == null ? "" : "&msisdn=" + msisdn) + "&error=" + NO_CREDITS;
        String page = "<html><body><p>Assinatura</p><a href=\"" + callback + "\">Assinar</a></body></html>";
        return ApiStandIn.Reply.content("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static class PinCode {
        final ObjectNode recipient;
        final String msisdn;
        final String code;

        PinCode(ObjectNode recipient, String msisdn, String code) {
            this.recipient = recipient;
            this.msisdn = msisdn;
            this.code = code;
        }
    }
}
