/*
 * Gson calls deserialize to read an I18nV2 and serialize to write one; both go through the
 * language-to-text map that I18nV2 is built from and returns from getValues. With no fields, one
 * instance serves both directions.
 */
package com.velnono.core.serializer;

import com.velnono.core.helper.I18n;
import com.velnono.core.model.I18nV2;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Gson adapter for I18nV2: reads {"en": "...", "fr": "..."} (a plain string counts as the default
 * language's text) and writes the same object back.
 */
public class I18nV2Serializer implements JsonDeserializer<I18nV2>, JsonSerializer<I18nV2> {

    @Override
    public I18nV2 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        Map<String, String> values = new HashMap<>();
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                // Values under a language key that are not primitives, including JSON null, are
                // skipped rather than failing: {"en": "Hi", "fr": {}} keeps only en.
                if (entry.getValue().isJsonPrimitive()) {
                    // getAsString turns numbers and booleans into text, so {"en": 5} gives "5".
                    values.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } else if (json.isJsonPrimitive()) {
            values.put(I18n.DEFAULT_LANGUAGE, json.getAsString());
        } else if (!json.isJsonNull()) {
            throw new JsonParseException("Localized text expected: " + json);
        }
        // A JSON null that reaches here yields an I18nV2 with an empty map, not an exception.
        return new I18nV2(values);
    }

    @Override
    public JsonElement serialize(I18nV2 src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : src.getValues().entrySet()) {
            json.addProperty(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
