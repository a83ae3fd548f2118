/*
 * Part of the stand-in for the SDK's HTTP API (see ApiStandIn): the lotto promo of each
 * organization (the state's "lottoPromos", by organization external id) and the coupons (the
 * state's "coupons": each either a recipient's, by "msisdn", or a winner's).
 */
package sdkapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

class LottoRoutes {

    private final ApiStandIn api;

    LottoRoutes(ApiStandIn api) {
        this.api = api;
    }

    void register() {
        api.route("GET", "/lotto/promos/([^/]+)", this::promo);
        // Before the user's route, which would take "winners" for a user id.
        api.route("GET", "/lotto/coupons/winners", call -> coupons(call, null));
        api.route("GET", "/lotto/coupons/([^/]+)", call -> coupons(call, call.part(1)));
    }

    private ApiStandIn.Reply promo(ApiStandIn.Call call) {
        if (api.recipientOf(call) == null) {
            return ApiStandIn.Reply.status(401);
        }
        JsonNode promo = api.data.path("lottoPromos").get(call.part(1));
        return promo == null ? ApiStandIn.Reply.status(404) : ApiStandIn.Reply.json(promo);
    }

    /**
     * {"coupons": [...]}: the coupons of this msisdn, or the winner coupons when it is null;
     * without the owner's msisdn and the winner mark.
     */
    private ApiStandIn.Reply coupons(ApiStandIn.Call call, String msisdn) {
        if (api.recipientOf(call) == null) {
            return ApiStandIn.Reply.status(401);
        }
        ObjectNode answer = ApiStandIn.JSON.createObjectNode();
        ArrayNode coupons = answer.putArray("coupons");
        for (JsonNode coupon : ApiStandIn.array(api.data, "coupons")) {
            boolean match = msisdn == null ? coupon.path("winner").asBoolean() : msisdn.equals(coupon.path("msisdn").asText());
            if (match) {
                ObjectNode copy = coupon.deepCopy();
                copy.remove("msisdn");
                copy.remove("winner");
                coupons.add(copy);
            }
        }
        return ApiStandIn.Reply.json(answer);
    }
}
