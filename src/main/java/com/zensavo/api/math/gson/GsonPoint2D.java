/*
 * Gson adapter for Point2D that hands both directions to the shared coordinate helper, so the
 * value is written as an "x y" string.
 */
package com.zensavo.api.math.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zensavo.api.annotation.GsonTypeProviderAnnotation;
import com.zensavo.api.math.container.Point2D;

import java.lang.reflect.Type;

@GsonTypeProviderAnnotation(targetType=Point2D.class)
public class GsonPoint2D implements JsonSerializer<Point2D>, JsonDeserializer<Point2D> {

	@Override
	public JsonElement serialize(Point2D src, Type typeOfSrc, JsonSerializationContext context) {
		return AbstractBaseCoordinateSerialization.serialize(src);
	}

	/**
	 * Fills a fresh instance in place; JSON of no recognised shape returns a new default Point2D
	 * instead of null, so bad input reads as a default point.
	 */
	@Override
	public Point2D deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Point2D data = new Point2D();
		return AbstractBaseCoordinateSerialization.deserialize(data, json)?
				data : new Point2D();
	}
	
}
