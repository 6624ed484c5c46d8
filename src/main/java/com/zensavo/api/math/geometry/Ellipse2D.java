package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.EqualsHelper;
import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.transform.RotationTransform2D;

import java.util.Objects;

/**
 * This class represents ellipse in 2-dimension in Cartesian coordinates that has location,
 * orientation and boundary of a ellipse.
 */
public class Ellipse2D implements Cloneable {
	
	/**
	 * Rotation is kept in (-pi/2, pi/2], and major >= minor > 0 whenever a nonzero size was set.
	 */
	private Point2D mCenter = new Point2D();
	private double mRotation = 0.0;
	
	private double mMajor = 0.0;
	private double mMinor = 0.0;
	
	/**
	 * The default constructor of {@code Ellipse2D}. All components of ellipse is set as default.
	 */
	public Ellipse2D() {
		
	}
	
	/**
	 * The copy constructor of {@code Ellipse2D}.
	 * 
	 * @param that {@code Ellipse2D} to do copy.
	 */
	public Ellipse2D(Ellipse2D that) {
		this.set(that);
	}
	
	/**
	 * The major constructor of {@code Ellipse2D}.
	 * 
	 * @param center center of ellipse.
	 * @param rotation rotation of ellipse.
	 * @param major major size of ellipse.
	 * @param minor minor size of ellipse.
	 */
	public Ellipse2D(Point2D center, double rotation, double major, double minor) {
		this.set(center, rotation, major, minor);
	}
	
	/**
	 * Assigns each component of {@code Ellipse2D} instance from the other one.
	 * 
	 * @param that {@code Ellipse2D} to assign from.
	 * @return current instance.
	 */
	public Ellipse2D set(Ellipse2D that) {
		mCenter.set(that.mCenter);
		mRotation = that.mRotation;
		mMajor = that.mMajor;
		mMinor = that.mMinor;
		return this;
	}
	
	/**
	 * Assigns each component of {@code Ellipse2D} instance by parameters specified.
	 * 
	 * @param center center of ellipse.
	 * @param rotation rotation of ellipse.
	 * @param major major value of ellipse.
	 * @param minor minor value of ellipse.
	 * @return {@code Ellipse2D} instance.
	 */
	public Ellipse2D set(Point2D center, double rotation, double major, double minor) {
		mCenter.set(center);
		
		// A zero axis leaves rotation and the axes unchanged while the center is still updated, so
		// the object may be partly assigned.
		if ((major == 0) || (minor == 0)) {
			return this;
		}
		
		major = Math.abs(major);
		minor = Math.abs(minor);
		
		double a = Math.max(major, minor);
		double b = Math.min(major, minor);
		
		// A circle has no defined orientation, so rotation is fixed at 0.
		if (major == minor) {
			rotation = 0;
		}
		
		// Swapping axes turns the orientation by a quarter turn, so the larger axis is always the
		// one stored as major.
		if (major < minor) {
			rotation += Math.PI / 2;
		}
		// Java's % keeps the sign of the dividend, so the rotation lands in (-pi, pi) and is then
		// folded into (-pi/2, pi/2]. For example, 3pi/4 becomes -pi/4 and -3pi/4 becomes pi/4.
		rotation = rotation % Math.PI;
		if (rotation > Math.PI / 2) {
			rotation -= Math.PI;
		} else if (rotation <= -Math.PI / 2) {
			rotation += Math.PI;
		}
		
		mRotation = rotation;
		mMajor = a;
		mMinor = b;
		
		return this;
	}
	
	/**
	 * Constructs ellipse from conic provided.
	 * 
	 * @param conic2D conic to extract ellipse property.
	 * @return ellipse containing property which conic contained.
	 */
	public static Ellipse2D fromConic(Conic2D conic2D) {
		double[] coefficient = conic2D.coefficient();
		
		double a = coefficient[0];
		double b = coefficient[1];
		double c = coefficient[2];
		double d = coefficient[3];
		double e = coefficient[4];
		double f = coefficient[5];
		
		double div = b * b - 4 * a * c;
		// Only b^2 - 4ac < 0 is elliptic. Parabolas and hyperbolas give null.
		if (div >= 0) {
			return null;
		}
		
		double sqrt = Math.sqrt((a - c) * (a - c) + b * b);
		double sum = a * e * e + c * d * d - b * d * e + div * f;
		
		return new Ellipse2D(
			new Point2D((2 * c * d - b * e) / div, (2 * a * e - b * d) / div),
			(b != 0) ? Math.atan((c - a - sqrt) / b) : (a > c ? Math.PI / 2 : 0),
			-Math.sqrt(2 * sum * (a + c + sqrt)) / div,
			-Math.sqrt(2 * sum * (a + c - sqrt)) / div);
	}
	
	/**
	 * Returns center of ellipse with allocation.
	 * 
	 * @return center of ellipse.
	 */
	public Point2D getCenter() {
		return new Point2D(mCenter);
	}
	
	/**
	 * Returns rotation of ellipse.
	 * 
	 * @return rotation of ellipse.
	 */
	public double getRotation() {
		return mRotation;
	}
	
	/**
	 * Returns major size of ellipse.
	 * 
	 * @return major size of ellipse.
	 */
	public double getMajor() {
		return mMajor;
	}
	
	/**
	 * Returns minor size of ellipse.
	 * 
	 * @return minor size of ellipse.
	 */
	public double getMinor() {
		return mMinor;
	}
	
	/**
	 * Returns general conic equation represented by ellipse.
	 * 
	 * @return conic equation.
	 */
	public Conic2D toConic() {
		double x0 = mCenter.x;
		double y0 = mCenter.y;
		
		double sin = Math.sin(mRotation);
		double cos = Math.cos(mRotation);
		
		double a = mMajor;
		double b = mMinor;
		
		// Expanding ((x'cos + y'sin)/a)^2 + ((-x'sin + y'cos)/b)^2 = 1 scaled by a^2 b^2 gives
		// these coefficients.
		double A = a * a * sin * sin + b * b * cos * cos;
		double B = 2 * (b * b - a * a) * sin * cos;
		double C = a * a * cos * cos + b * b * sin * sin;
		double D = -2 * A * x0 - B * y0;
		double E = -B * x0 - 2 * C * y0;
		double F = A * x0 * x0 + B * x0 * y0 + C * y0 * y0 - a * a * b * b;
		
		double det = A * C - B * B / 4;
		// A nonpositive det means the sizes were never set, so the ellipse cannot be expressed as
		// an ellipse conic.
		if (det <= 0) {
			return null;
		}
		
		// Scaling by sqrt(4AC - B^2) makes b^2 - 4ac equal -1 in the returned conic, which keeps
		// it comparable across sizes.
		double norm = Math.sqrt(4 * det);
		return new Conic2D(A / norm, B / norm, C / norm, D / norm, E / norm, F / norm);
	}
	
	/**
	 * Returns {@code Point2D} on this ellipse at specified parameter. Parameter is real value,
	 * range between 0 and 1 covers the whole ellipse once.
	 * 
	 * @param value parameter value of ellipse which is ranged between 0 and 1.
	 * @return {@code Point2D} on ellipse.
	 */
	public Point2D getAt(double value) {
		// This maps the [0, 1] parameter to an angle in [0, 2pi] on the unrotated ellipse, which
		// is then rotated and translated.
		value *= 2 * Math.PI;
		
		Point2D pt = new Point2D(mMajor * Math.cos(value), mMinor * Math.sin(value));
		return RotationTransform2D.fromAngle(mRotation).multiply(pt).add(mCenter);
	}
	
	/**
	 * Returns closest point on ellipse. Conic which represents ellipse is used.
	 * 
	 * @param pt point to find closest one.
	 * @return closest point of ellipse.
	 */
	public Point2D getClosestPoint(Point2D pt) {
		// toConic() returns null for an unset ellipse, and this call would then fail.
		return toConic().getClosestPoint(pt);
	}
	
	@Override
	public Object clone() {
		return new Ellipse2D(this);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(mCenter, mRotation, mMajor, mMinor);
	}
	
	@Override
	public String toString() {
		return StringHelper.format("[C={0}, rot={1}, a={2}, b={3}]",
			mCenter, mRotation, mMajor, mMinor);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		
		if (!(o instanceof Ellipse2D)) {
			return false;
		}
		
		Ellipse2D p = (Ellipse2D) o;
		
		return
			EqualsHelper.equals(p.mCenter, mCenter)
			&& EqualsHelper.equals(p.mRotation, mRotation)
			&& EqualsHelper.equals(p.mMajor, mMajor)
			&& EqualsHelper.equals(p.mMinor, mMinor);
	}
	
}
