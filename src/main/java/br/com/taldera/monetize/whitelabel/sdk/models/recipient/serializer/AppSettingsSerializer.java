package br.com.taldera.monetize.whitelabel.sdk.models.recipient.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Writes the appSettings string back as the raw JSON it was read from, the mirror of
 * AppSettingsDeserializer.
 */
public class AppSettingsSerializer extends JsonSerializer<String> {

    @Override
    public void serialize(String appSettings, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeRawValue(appSettings);
    }
}
