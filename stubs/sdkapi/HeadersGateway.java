/*
 * Part of the stand-in for the SDK's HTTP API (see ApiStandIn): the mobile network's header
 * enrichment gateway (SdkManager.getHeadersGatewayUrl()), served on the same server under
 * "/headers/json/". It knows a subscriber by the network address the request comes from and
 * answers the msisdn it holds for that address (the data file's "headerEnrichment").
 */
package sdkapi;

import com.fasterxml.jackson.databind.node.ArrayNode;

class HeadersGateway {

    /** The gateway's path on the stand-in, after its API host. */
    static final String PATH = "/headers/json/";

    private final ApiStandIn api;

    HeadersGateway(ApiStandIn api) {
        this.api = api;
    }

    void register() {
        api.route("GET", PATH, this::headers);
    }

    /** The caller's msisdn in a one-item array; an empty array for an address it does not know. */
    private ApiStandIn.Reply headers(ApiStandIn.Call call) {
        ArrayNode msisdns = ApiStandIn.JSON.createArrayNode();
        String msisdn = AccountRoutes.text(api.data.path("headerEnrichment"), call.address);
        if (msisdn != null) {
            msisdns.add(msisdn);
        }
        return ApiStandIn.Reply.json(msisdns);
    }
}
