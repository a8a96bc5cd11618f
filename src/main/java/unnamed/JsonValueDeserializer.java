/*
 * Declares one callback that turns a Gson JsonElement into a T, failing with JsonParseException.
 */
package unnamed;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;

public interface JsonValueDeserializer<T> {
	T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException;
}
