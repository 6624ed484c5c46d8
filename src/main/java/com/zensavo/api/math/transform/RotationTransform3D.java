package com.zensavo.api.math.transform;

import com.zensavo.api.math.container.Matrix3D;
import com.zensavo.api.math.container.Quaternion;
import com.zensavo.api.math.container.Vector3D;

public class RotationTransform3D {
	/***
	 * Create a rotation matrix from Euler angles.
	 * @param angle Euler angle. x, y, z are the rotations around the X, Y, Z axes
	 * @return `E = Rz*Ry*Rx`.
	 */
	public static Matrix3D fromEuler(Vector3D angle) {
		double cx = Math.cos(angle.x); // c1
		double sx = Math.sin(angle.x); // s1
		double cy = Math.cos(angle.y); // c2
		double sy = Math.sin(angle.y); // s2
		double cz = Math.cos(angle.z); // c3
		double sz = Math.sin(angle.z); // s3
		// Product Rz*Ry*Rx written out, so x is applied first and z last.
		return new Matrix3D(
			cy * cz, sx * sy * cz - cx * sz, cx * sy * cz + sx * sz,
			cy * sz, sx * sy * sz + cx * cz, cx * sy * sz - sx * cz,
			-sy, sx * cy, cx * cy);
	}

	/***
	 * @param rotation rotation matrix
	 * @return Euler angle.
	 */
	public static Vector3D toEuler(Matrix3D rotation) {
		// Conversion goes through a quaternion; the angle convention is the one of
		// Quaternion.toEuler.
		Quaternion q = Quaternion.fromRotationMatrix(rotation);
		return q.toEuler();
	}

	/***
	 * Normalize rotation matrix
	 *
	 * @param matrix rotation matrix
	 * @return new matrix with normalized columns
	 */
	public static Matrix3D normalize(Matrix3D matrix) {
		// The raw array is column-major: raw[1] is row 1, column 0.
		double[] raw = matrix.getRaw();
		double a00 = raw[0];
		double a10 = raw[1];
		double a20 = raw[2];
		double a01 = raw[3];
		double a11 = raw[4];
		double a21 = raw[5];
		double a02 = raw[6];
		double a12 = raw[7];
		double a22 = raw[8];
		// Only the column lengths are fixed; the columns are not made orthogonal. A zero column
		// gives NaN.
		double r0 = Math.sqrt(a00 * a00 + a10 * a10 + a20 * a20);
		double r1 = Math.sqrt(a01 * a01 + a11 * a11 + a21 * a21);
		double r2 = Math.sqrt(a02 * a02 + a12 * a12 + a22 * a22);
		return new Matrix3D(
			a00 / r0, a01 / r1, a02 / r2,
			a10 / r0, a11 / r1, a12 / r2,
			a20 / r0, a21 / r1, a22 / r2);
	}

	/**
	 * @param matrix rotation transform matrix
	 * @return inverse rotation matrix
	 */
	public static Matrix3D getInverse(Matrix3D matrix) {
		return matrix.transpose();
	}
}
