/*
 * Jackson deserializer that turns whatever JSON value sits at the annotated property into its JSON
 * text.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.recipient.serializer;

import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class AppSettingsDeserializer extends JsonDeserializer<String> {

    // Keeps the raw JSON subtree as a string
    @Override
    public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String appSettings;
        try {
            // Reads the full subtree, whether object, array or scalar, through the parser's codec,
            // and consumes it from the stream.
            JsonNode tree = jp.getCodec().readTree(jp);
            appSettings = tree.toString();
        } catch (NullPointerException e) {
            Logger.e("Error when deserializing appSettings", e);
            appSettings = null;
        }
        return appSettings;
    }
}
