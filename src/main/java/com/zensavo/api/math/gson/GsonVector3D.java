/*
 * Gson adapter for Vector3D built on the shared coordinate helper, which writes an "x y z" string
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
import com.zensavo.api.math.container.Vector3D;

import java.lang.reflect.Type;

@GsonTypeProviderAnnotation(targetType=Vector3D.class)
public class GsonVector3D implements JsonSerializer<Vector3D>, JsonDeserializer<Vector3D> {

	@Override
	public JsonElement serialize(Vector3D src, Type typeOfSrc, JsonSerializationContext context) {
		return AbstractBaseCoordinateSerialization.serialize(src);
	}

	/**
	 * The helper writes into a new instance; when it reports no recognised shape, a separate
	 * default Vector3D is returned, never null.
	 */
	@Override
	public Vector3D deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Vector3D data = new Vector3D();
		return AbstractBaseCoordinateSerialization.deserialize(data, json)?
				data : new Vector3D();
	}

}
