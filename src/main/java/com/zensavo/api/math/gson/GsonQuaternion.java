/*
 * Stores a Quaternion as one 3D vector: the axis direction scaled by the value from
 * toAxisAngleMagnitude. The JSON text itself comes from whatever Vector3D serialization the
 * context uses.
 */
package com.zensavo.api.math.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zensavo.api.annotation.GsonTypeProviderAnnotation;
import com.zensavo.api.math.container.Quaternion;
import com.zensavo.api.math.container.Vector3D;

import java.lang.reflect.Type;

@GsonTypeProviderAnnotation(targetType=Quaternion.class)
public class GsonQuaternion implements JsonSerializer<Quaternion>, JsonDeserializer<Quaternion>  {

	@Override
	public JsonElement serialize(Quaternion src, Type typeOfSrc, JsonSerializationContext context) {
		Vector3D p = src.toAxisAngleDirection().multiply(src.toAxisAngleMagnitude());
		return context.serialize(p);
	}

	@Override
	public Quaternion deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// A null from the context, as for JSON null, is returned as null. Otherwise the vector is
		// split back into its normalized direction and its length.
		Vector3D p = context.deserialize(json, Vector3D.class);
		if (p == null) return null;
		return Quaternion.fromAxisAngle(p.normalize(), p.magnitude());
	}
	
}
