/*
 * Gson adapter for Vector2D built on the shared coordinate helper, which writes an "x y" string
 * and reads string, object or array forms.
 */
package com.zensavo.api.math.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zensavo.api.annotation.GsonTypeProviderAnnotation;
import com.zensavo.api.math.container.Vector2D;

import java.lang.reflect.Type;

@GsonTypeProviderAnnotation(targetType=Vector2D.class)
public class GsonVector2D implements JsonSerializer<Vector2D>, JsonDeserializer<Vector2D> {

	@Override
	public JsonElement serialize(Vector2D src, Type typeOfSrc, JsonSerializationContext context) {
		return AbstractBaseCoordinateSerialization.serialize(src);
	}

	/**
	 * The helper writes into a new instance; when it reports no recognised shape, a separate
	 * default Vector2D is returned, never null.
	 */
	@Override
	public Vector2D deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Vector2D data = new Vector2D();
		return AbstractBaseCoordinateSerialization.deserialize(data, json)?
				data : new Vector2D();
	}

}
