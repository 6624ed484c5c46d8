/*
 * Converts 2D and 3D coordinates to and from JSON for the Gson adapters in this package. Writing
 * always produces one JSON string of space-separated values with ten decimals. Reading accepts
 * that string, an object with x/y(/z) members, or an array of primitives, and its boolean reports
 * whether the element had one of these shapes. Values are written into the object the caller
 * passes in.
 */
package com.zensavo.api.math.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.container.BaseCoordinate2D;
import com.zensavo.api.math.container.BaseCoordinate3D;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class AbstractBaseCoordinateSerialization {
	/**
	 * Ten fixed decimals; this pattern drops the leading zero, so 0.5 becomes ".5000000000", which
	 * parseDouble still reads back. The decimal point is always '.', and each thread has its own
	 * formatter, as DecimalFormat is not safe to share.
	 */
	private static final ThreadLocal<DecimalFormat> formatter = ThreadLocal.withInitial(
			() -> new DecimalFormat("#.0000000000", DecimalFormatSymbols.getInstance(Locale.ROOT)));
	
	/**
	 * A point (1, 0.5) is written as the string "1.0000000000 .5000000000".
	 */
	public static JsonElement serialize(BaseCoordinate2D src) {
		String data = StringHelper.format(
				"{0} {1}", 
				formatter.get().format(src.x), 
				formatter.get().format(src.y)
		);
		return new JsonPrimitive(data);
	}
	
	/**
	 * Splitting on single spaces and dropping empty tokens tolerates repeated spaces. A wrong
	 * token count, missing members, a wrong array size or a JSON null returns false. A non-numeric
	 * token throws instead, possibly after x has already been written.
	 */
	public static boolean deserialize(BaseCoordinate2D data, JsonElement json) throws JsonParseException {
		
		if (json.isJsonPrimitive()) {
			String[] values = 
					Arrays.stream(json.getAsString().split(" "))
					.filter(s->!StringHelper.isNullOrEmpty(s))
					.toArray(String[]::new);
			
			if (values.length == 2) {
				data.x = Double.parseDouble(values[0]);
				data.y = Double.parseDouble(values[1]);
				return true;
			}
		} else if (json.isJsonObject()) {
			JsonObject o = json.getAsJsonObject();
			if (o.has("x") && o.has("y")) {
				data.x = o.get("x").getAsDouble();
				data.y = o.get("y").getAsDouble();
				return true;
			}
		} else if (json.isJsonArray()) {
			JsonArray array = json.getAsJsonArray();
			// Only array elements are checked to be primitives; a non-numeric object member makes
			// getAsDouble throw rather than return false.
			if ((array.size() == 2) 
					&& array.get(0).isJsonPrimitive() 
					&& array.get(1).isJsonPrimitive()) {
				data.x = array.get(0).getAsDouble();
				data.y = array.get(1).getAsDouble();
				return true;
			}
		}
		return false;
	}
	
	public static JsonElement serialize(BaseCoordinate3D src) {
		String data = StringHelper.format("{0} {1} {2}", 
				formatter.get().format(src.x), 
				formatter.get().format(src.y), 
				formatter.get().format(src.z));
		return new JsonPrimitive(data);
	}
	
	/**
	 * Accepts the same three forms as the 2D reader, but needs exactly three tokens, all of x, y
	 * and z, or a three-element array.
	 */
	public static boolean deserialize(BaseCoordinate3D data, JsonElement json) throws JsonParseException {
		
		if (json.isJsonPrimitive()) {
			String[] values = 
					Arrays.stream(json.getAsString().split(" "))
					.filter(s->!StringHelper.isNullOrEmpty(s))
					.toArray(String[]::new);
			
			if (values.length == 3) {
				data.x = Double.parseDouble(values[0]);
				data.y = Double.parseDouble(values[1]);
				data.z = Double.parseDouble(values[2]);
				return true;
			}
		} else if (json.isJsonObject()) {
			JsonObject o = json.getAsJsonObject();
			if (o.has("x") && o.has("y") && o.has("z")) {
				data.x = o.get("x").getAsDouble();
				data.y = o.get("y").getAsDouble();
				data.z = o.get("z").getAsDouble();
				return true;
			}
		} else if (json.isJsonArray()) {
			JsonArray array = json.getAsJsonArray();
			if ((array.size() == 3) 
					&& array.get(0).isJsonPrimitive() 
					&& array.get(1).isJsonPrimitive() 
					&& array.get(2).isJsonPrimitive()) {
				data.x = array.get(0).getAsDouble();
				data.y = array.get(1).getAsDouble();
				data.z = array.get(2).getAsDouble();
				return true;
			}
		}
		return false;
	}
}
