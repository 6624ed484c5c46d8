/*
 * Builds 4×4 homogeneous matrices from a translation, a rotation (matrix or quaternion) and a
 * per-axis scale. The linear part sits in the upper-left 3×3 block and the translation in column
 * 3, and the class reads those parts back. getScale takes column norms and getRotation divides the
 * columns by those norms, so set(t, R, s) round-trips for positive scales. getInverse, toPose,
 * interpolate and the box transform are all built on these readers.
 */
package com.zensavo.api.math.transform;

import com.zensavo.api.math.container.AABB3D;
import com.zensavo.api.math.container.BaseCoordinate3D;
import com.zensavo.api.math.container.Matrix3D;
import com.zensavo.api.math.container.Matrix4D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Posech;
import com.zensavo.api.math.container.Quaternion;
import com.zensavo.api.math.container.Vector3D;

import java.util.Arrays;

/**
 * Affine Transform. It assumes that the last row of the homogeneous matrix is `(0,0,0,1)`.
 * So it has 12 degrees of freedom.
 */
public class AffineTransform3D {
	/**
	 * Identity with the translation in column 3, so applying it to a point adds translate.
	 */
	public static Matrix4D set(BaseCoordinate3D translate) {
		Matrix4D mat = Matrix4D.identity();
		mat.setElement(0, 3, translate.x);
		mat.setElement(1, 3, translate.y);
		mat.setElement(2, 3, translate.z);
		return mat;
	}

	public static Matrix4D set(Quaternion rotation) {
		return set(new Point3D(0, 0, 0), rotation);
	}

	public static Matrix4D set(Matrix3D rotation) {
		return set(new Point3D(0, 0, 0), rotation);
	}

	public static Matrix4D set(BaseCoordinate3D translate, Matrix3D rotation) {
		Matrix4D mat = Matrix4D.identity();
		mat.setElement(0, 0, rotation.getElement(0, 0));
		mat.setElement(0, 1, rotation.getElement(0, 1));
		mat.setElement(0, 2, rotation.getElement(0, 2));
		mat.setElement(1, 0, rotation.getElement(1, 0));
		mat.setElement(1, 1, rotation.getElement(1, 1));
		mat.setElement(1, 2, rotation.getElement(1, 2));
		mat.setElement(2, 0, rotation.getElement(2, 0));
		mat.setElement(2, 1, rotation.getElement(2, 1));
		mat.setElement(2, 2, rotation.getElement(2, 2));
		mat.setElement(0, 3, translate.x);
		mat.setElement(1, 3, translate.y);
		mat.setElement(2, 3, translate.z);
		return mat;
	}

	public static Matrix4D set(BaseCoordinate3D translate, Quaternion rotation) {
		return set(translate, rotation.toRotationMatrix());
	}

	public static Matrix4D set(BaseCoordinate3D translate, Matrix3D rotation, BaseCoordinate3D scale) {
		Matrix4D mat = Matrix4D.identity();
		// Column j of the rotation is multiplied by scale component j, giving R·diag(scale).
		// getScale and getRotation take apart exactly this form.
		mat.setElement(0, 0, rotation.getElement(0, 0) * scale.x);
		mat.setElement(0, 1, rotation.getElement(0, 1) * scale.y);
		mat.setElement(0, 2, rotation.getElement(0, 2) * scale.z);
		mat.setElement(1, 0, rotation.getElement(1, 0) * scale.x);
		mat.setElement(1, 1, rotation.getElement(1, 1) * scale.y);
		mat.setElement(1, 2, rotation.getElement(1, 2) * scale.z);
		mat.setElement(2, 0, rotation.getElement(2, 0) * scale.x);
		mat.setElement(2, 1, rotation.getElement(2, 1) * scale.y);
		mat.setElement(2, 2, rotation.getElement(2, 2) * scale.z);
		mat.setElement(0, 3, translate.x);
		mat.setElement(1, 3, translate.y);
		mat.setElement(2, 3, translate.z);
		return mat;
	}

	/***
	 * rotate at a pivot point
	 *
	 * @param pivot    pivot point
	 * @param rotation rotation matrix
	 * @return rotation matrix `E = T*R*inv(T)`.
	 */
	public static Matrix4D rotateAt(BaseCoordinate3D pivot, Matrix3D rotation) {
		// T(pivot)·R·T(−pivot) moves points into the pivot's frame, rotates them and moves them
		// back, so the pivot itself stays fixed.
		return set(pivot, rotation).multiply(set(new Point3D().set(pivot).assignMultiply(-1)));
	}

	public static Matrix4D rotateAt(BaseCoordinate3D pivot, Matrix3D rotation, BaseCoordinate3D scale) {
		// The same composition with R·diag(scale), so the scaling also happens about the pivot.
		return set(pivot, rotation, scale).multiply(set(new Point3D().set(pivot).assignMultiply(-1)));
	}

	public static Vector3D getTranslate(Matrix4D mat) {
		return new Vector3D(
			mat.getElement(0, 3),
			mat.getElement(1, 3),
			mat.getElement(2, 3));
	}

	public static Vector3D getScale(Matrix4D mat) {
		double a00 = mat.getElement(0, 0);
		double a01 = mat.getElement(0, 1);
		double a02 = mat.getElement(0, 2);
		double a10 = mat.getElement(1, 0);
		double a11 = mat.getElement(1, 1);
		double a12 = mat.getElement(1, 2);
		double a20 = mat.getElement(2, 0);
		double a21 = mat.getElement(2, 1);
		double a22 = mat.getElement(2, 2);
		// Each scale is a column length and so is never negative; the sign of a reflection stays
		// in the rotation part.
		Vector3D scale = new Vector3D();
		// x
		scale.x = Math.sqrt(a00 * a00 + a10 * a10 + a20 * a20);
		// y
		scale.y = Math.sqrt(a01 * a01 + a11 * a11 + a21 * a21);
		// z
		scale.z = Math.sqrt(a02 * a02 + a12 * a12 + a22 * a22);
		return scale;
	}

	public static Matrix3D getRotation(Matrix4D mat) {
		double a00 = mat.getElement(0, 0);
		double a01 = mat.getElement(0, 1);
		double a02 = mat.getElement(0, 2);
		double a10 = mat.getElement(1, 0);
		double a11 = mat.getElement(1, 1);
		double a12 = mat.getElement(1, 2);
		double a20 = mat.getElement(2, 0);
		double a21 = mat.getElement(2, 1);
		double a22 = mat.getElement(2, 2);
		double x = Math.sqrt(a00 * a00 + a10 * a10 + a20 * a20);
		double y = Math.sqrt(a01 * a01 + a11 * a11 + a21 * a21);
		double z = Math.sqrt(a02 * a02 + a12 * a12 + a22 * a22);
		// Columns are divided by the same norms getScale computes. A zero column gives NaN
		// entries.
		return new Matrix3D(
			a00 / x, a01 / y, a02 / z,
			a10 / x, a11 / y, a12 / z,
			a20 / x, a21 / y, a22 / z);
	}

	public static Matrix4D getInverse(Matrix4D mat) {
		// For R·diag(s) plus t, the inverse is diag(1/s)·Rᵀ with translation −diag(1/s)·Rᵀ·t. For
		// example, scale 2 with t = (4,0,0) inverts to scale 0.5 with translation (−2,0,0). The
		// transpose inverts the normalized block only when that block is orthonormal.
		Matrix3D rotation = getRotation(mat).transpose();
		Vector3D scale = getScale(mat);
		Matrix3D inverse = Matrix3D.identity()
			.setElement(0, 0, 1 / scale.x)
			.setElement(1, 1, 1 / scale.y)
			.setElement(2, 2, 1 / scale.z);
		inverse.assignMultiply(rotation);
		Point3D translate = inverse.multiply(getTranslate(mat)).multiply(-1);
		return set(translate, inverse);
	}

	public static Posech toPose(Matrix4D matrix) {
		// The rotation is normalized, so any scale in the matrix is not carried into the pose.
		return new Posech(getTranslate(matrix), getRotation(matrix));
	}

	/**
	 * Interpolates the translation linearly and the rotation by quaternion slerp.
	 */
	public static Matrix4D interpolate(Matrix4D start, Matrix4D end, double factor) {
		Vector3D startPos = AffineTransform3D.getTranslate(start);
		Vector3D endPos = AffineTransform3D.getTranslate(end);
		// Linear blend start + factor·(end − start). For example, factor 0.25 from (0,0,0) to
		// (4,0,0) gives (1,0,0). Factors outside 0..1 extrapolate.
		Vector3D currentPos = endPos.subtract(startPos).assignMultiply(factor).assignAdd(startPos);

		// Rotations are normalized before conversion, so any scale is dropped and the result
		// carries only translation and rotation.
		Quaternion startRotate = Quaternion.fromRotationMatrix(AffineTransform3D.getRotation(start));
		Quaternion endRotate = Quaternion.fromRotationMatrix(AffineTransform3D.getRotation(end));
		Quaternion currentRotate = startRotate.slerp(endRotate, factor);
		return AffineTransform3D.set(currentPos, currentRotate);
	}

	public static AABB3D transform(Matrix4D mat, AABB3D aabb) {
		// Each point returned by getEdges is mapped through the full matrix, translation included.
		Point3D[] ptr = Arrays.stream(aabb.getEdges())
			.map(s -> mat.multiply(s))
			.toArray(Point3D[]::new);

		// Consecutive pairs of mapped points form boxes that are merged into one. The loop reads
		// ptr[i + 1], so getEdges must yield an even count of at least two.
		AABB3D ret = new AABB3D(ptr[0], ptr[1]);
		for (int i = 2; i < ptr.length; i += 2) {
			ret.assignMerge(new AABB3D(ptr[i], ptr[i + 1]));
		}
		return ret;
	}
}
