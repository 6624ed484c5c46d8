package com.zensavo.api.math.transform;

import com.zensavo.api.math.container.BaseCoordinate2D;
import com.zensavo.api.math.container.Matrix2D;

public class RotationTransform2D {
	/***
	 * @param radianAngle rotation angle in radians
	 * @return rotation matrix
	 */
	public static Matrix2D fromAngle(double radianAngle) {
		// Counter-clockwise rotation for positive angles.
		double cx = Math.cos(radianAngle); // c
		double sx = Math.sin(radianAngle); // s
		return new Matrix2D(
			cx, -sx,
			sx, cx);
	}

	/**
	 * @return radian angle from -PI to PI
	 */
	public static double toAngle(Matrix2D matrix) {
		// Only the first column is read, so any scale in the matrix does not change the angle.
		return Math.atan2(matrix.getElement(1, 0), matrix.getElement(0, 0));
	}

	/***
	 * Create a rotation transform matrix that rotate `from` -> `to`
	 * @param from start point.
	 * @param to end point.
	 * @return rotation transform from the direction of `from` to the direction of `to`.
	 */
	public static Matrix2D create(BaseCoordinate2D from, BaseCoordinate2D to) {
		// The difference of the two directions' angles; the lengths of from and to do not matter.
		// A zero vector counts as angle 0.
		double start = Math.atan2(from.y, from.x);
		double end = Math.atan2(to.y, to.x);
		return fromAngle(end - start);
	}

	/**
	 * @param matrix rotation transform matrix
	 * @return inverse rotation matrix
	 */
	public static Matrix2D getInverse(Matrix2D matrix) {
		// The transpose equals the inverse only for orthonormal rotation matrices.
		return matrix.transpose();
	}
}
