/*
 * Gson adapter for Point3D that relies on the shared coordinate helper for both directions,
 * writing the value as an "x y z" string.
 */
package com.zensavo.api.math.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zensavo.api.annotation.GsonTypeProviderAnnotation;
import com.zensavo.api.math.container.Point3D;

import java.lang.reflect.Type;

@GsonTypeProviderAnnotation(targetType=Point3D.class)
public class GsonPoint3D implements JsonSerializer<Point3D>, JsonDeserializer<Point3D> {

	@Override
	public JsonElement serialize(Point3D src, Type typeOfSrc, JsonSerializationContext context) {
		return AbstractBaseCoordinateSerialization.serialize(src);
	}

	/**
	 * The helper fills a fresh instance; if the JSON matches no known shape, a new default Point3D
	 * comes back instead of null or an exception.
	 */
	@Override
	public Point3D deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Point3D data = new Point3D();
		return AbstractBaseCoordinateSerialization.deserialize(data, json)?
				data : new Point3D();
	}

}
