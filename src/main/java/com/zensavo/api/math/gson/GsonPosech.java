/*
 * Gson adapter for Posech. It always writes the toString text as a JSON string, and reads either
 * that string through Posech.fromString or an object whose "pose" member is an array.
 */
package com.zensavo.api.math.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zensavo.api.annotation.GsonTypeProviderAnnotation;
import com.zensavo.api.math.container.Posech;

import java.lang.reflect.Type;

@GsonTypeProviderAnnotation(targetType=Posech.class)
public class GsonPosech implements JsonSerializer<Posech>, JsonDeserializer<Posech> {
	private static final String K_POSE = "pose";
	
	@Override
	public JsonElement serialize(Posech src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.toString());
	}
	
	@Override
	public Posech deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		if (json.isJsonPrimitive())
			return Posech.fromString(json.getAsString());
		else if (json.isJsonObject()) {
			JsonObject o = json.getAsJsonObject();
			// The array becomes a double[] through the surrounding Gson context before reaching
			// the Posech constructor. Any other input, including an object without an array
			// "pose", gives a new default Posech.
			if (o.has(K_POSE) && o.get(K_POSE).isJsonArray()) {
				double[] content = context.deserialize(o.get(K_POSE).getAsJsonArray(), double[].class);
				return new Posech(content);
			}
		}
		return new Posech();
	}
}
