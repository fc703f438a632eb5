/*
 * Gson hook that turns a JSON number into a DateTime by passing its value as a long to the
 * DateTime constructor. Strings, booleans, objects and arrays are rejected with
 * JsonParseException.
 */
package tw.obtenor.vibotworkui.model.time.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import tw.obtenor.vibotworkui.model.time.DateTime;

public class DateTimeDeserializer implements JsonDeserializer<DateTime> {
    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            final JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                final long millisecond = primitive.getAsLong();
                return new DateTime(millisecond);
            }
        }

        // The message carries the offending JSON text, which helps trace a bad payload.
        throw new JsonParseException(json.toString() + " is not DateTime.");
    }
}
