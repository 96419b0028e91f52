/*
 * Parses a JSON value from a reader with Gson in strict mode.
 */
package net.minecraft.util;

import com.google.gson.*;
import com.google.gson.stream.JsonReader;

import java.io.Reader;

/** Stand-in for the game's strict JSON parser. */
public final class StrictJsonParser {
    public static JsonElement parse(Reader reader) {
        JsonReader json = new JsonReader(reader);
        json.setStrictness(Strictness.STRICT);
        return JsonParser.parseReader(json);
    }
}
