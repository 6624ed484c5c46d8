/*
 * Gson adapter that keeps SixJointAngle as plain text: serialize writes toString as a JSON string,
 * and deserialize passes the element's string value to SixJointAngle.fromString.
 */
package com.zensavo.api.math.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zensavo.api.annotation.GsonTypeProviderAnnotation;
import com.zensavo.api.math.container.SixJointAngle;

import java.lang.reflect.Type;

@GsonTypeProviderAnnotation(targetType=SixJointAngle.class)
public class GsonSixJointAngle implements JsonSerializer<SixJointAngle>, JsonDeserializer<SixJointAngle> {

	@Override
	public JsonElement serialize(SixJointAngle src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.toString());
	}

	/**
	 * Only the string form is handled; unlike the coordinate adapters, there is no object or array
	 * branch and no default value in place of bad input.
	 */
	@Override
	public SixJointAngle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		return SixJointAngle.fromString(json.getAsString());
	}
	
}
