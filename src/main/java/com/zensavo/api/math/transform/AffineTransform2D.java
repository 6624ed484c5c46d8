/*
 * Builds and takes apart 3×3 homogeneous matrices for 2D affine maps. The linear part sits in the
 * upper-left 2×2 block and the translation in column 2. getScale and getRotation split that block
 * into column norms and normalized columns, and getInverse rebuilds the inverse from them. The
 * decomposition therefore holds for a rotation times a per-axis scale with no shear.
 */
package com.zensavo.api.math.transform;

import com.zensavo.api.math.container.BaseCoordinate2D;
import com.zensavo.api.math.container.Matrix2D;
import com.zensavo.api.math.container.Matrix3D;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Vector2D;

public class AffineTransform2D {
	public static Matrix3D set(BaseCoordinate2D translate) {
		Matrix3D mat = Matrix3D.identity();
		mat.setElement(0, 2, translate.x);
		mat.setElement(1, 2, translate.y);
		return mat;
	}

	public static Matrix3D set(Matrix2D rotation) {
		return set(new Point2D(0, 0), rotation);
	}

	public static Matrix3D set(BaseCoordinate2D translate, Matrix2D rotation) {
		Matrix3D mat = Matrix3D.identity();
		mat.setElement(0, 0, rotation.getElement(0, 0));
		mat.setElement(0, 1, rotation.getElement(0, 1));
		mat.setElement(1, 0, rotation.getElement(1, 0));
		mat.setElement(1, 1, rotation.getElement(1, 1));
		mat.setElement(0, 2, translate.x);
		mat.setElement(1, 2, translate.y);
		return mat;
	}

	/**
	 * rotate at a pivot point
	 *
	 * @param pivot    pivot point
	 * @param rotation rotation in 2D
	 * @return rotation matrix `E = T*R*inv(T)`.
	 */
	public static Matrix3D rotateAt(BaseCoordinate2D pivot, Matrix2D rotation) {
		// set(pivot, R) is T·R, and multiplying by the translation by −pivot gives T·R·inv(T).
		// With pivot (1,0) and a 90° turn, (2,0) moves to (1,0), turns to (0,1) and lands at
		// (1,1).
		return set(pivot, rotation).multiply(set(new Point2D().set(pivot).assignMultiply(-1)));
	}

	public static Vector2D getTranslate(Matrix3D mat) {
		return new Vector2D(
			mat.getElement(0, 2),
			mat.getElement(1, 2));
	}

	public static Vector2D getScale(Matrix3D mat) {
		double a00 = mat.getElement(0, 0);
		double a01 = mat.getElement(0, 1);
		double a10 = mat.getElement(1, 0);
		double a11 = mat.getElement(1, 1);
		// Each scale is a column norm. A column s·(cos, sin) has length |s|, so a negative scale
		// comes back positive.
		Vector2D scale = new Vector2D();
		// x
		scale.x = Math.sqrt(a00 * a00 + a10 * a10);
		// y
		scale.y = Math.sqrt(a01 * a01 + a11 * a11);
		return scale;
	}

	public static Matrix2D getRotation(Matrix3D mat) {
		double a00 = mat.getElement(0, 0);
		double a01 = mat.getElement(0, 1);
		double a10 = mat.getElement(1, 0);
		double a11 = mat.getElement(1, 1);
		double x = Math.sqrt(a00 * a00 + a10 * a10);
		double y = Math.sqrt(a01 * a01 + a11 * a11);
		// A zero column gives a zero norm, and 0/0 makes its entries NaN.
		return new Matrix2D(
			a00 / x, a01 / y,
			a10 / x, a11 / y);
	}

	public static Matrix3D getInverse(Matrix3D mat) {
		Matrix2D rotation = getRotation(mat).transpose();
		Vector2D scale = getScale(mat);
		// For R·diag(s) plus t, the inverse is diag(1/s)·Rᵀ with translation −diag(1/s)·Rᵀ·t. For
		// example, scale 2 with t = (4,0) inverts to scale 0.5 with translation (−2,0).
		Matrix2D inverse = Matrix2D.identity()
			.setElement(0, 0, 1 / scale.x)
			.setElement(1, 1, 1 / scale.y);
		inverse.assignMultiply(rotation);
		Point2D translate = inverse.multiply(getTranslate(mat)).multiply(-1);
		return set(translate, inverse);
	}
}
