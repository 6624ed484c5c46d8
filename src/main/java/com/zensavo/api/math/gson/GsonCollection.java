/*
 * Passes each of seven Gson adapter classes for the math types, one at a time and in a fixed
 * order, to the consumer given to call.
 */
package com.zensavo.api.math.gson;

import com.zensavo.api.extension.GsonHelper;

import java.util.function.Consumer;

public class GsonCollection implements GsonHelper.CreateFactory {

	@Override
	public void call(Consumer<Class<?>> caller) {
		caller.accept(GsonPosech.class);
		caller.accept(GsonSixJointAngle.class);
		caller.accept(GsonPoint2D.class);
		caller.accept(GsonVector2D.class);
		caller.accept(GsonPoint3D.class);
		caller.accept(GsonVector3D.class);
		caller.accept(GsonQuaternion.class);
	}

}
