package com.zensavo.api.math.container;

import com.zensavo.api.extension.EqualsHelper;
import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;

import java.util.Objects;

/**
 * The fields are public and mutable, with w as the scalar part. The default value is the identity
 * (0, 0, 0, 1).
 */
public class Quaternion implements Cloneable {
	public double x, y, z, w;

	public Quaternion() {
		set(0.0, 0.0, 0.0, 1.0);
	}

	public Quaternion(double x, double y, double z, double w) {
		set(x, y, z, w);
	}

	public Quaternion(final Quaternion that) {
		set(that);
	}

	public Quaternion set(double x, double y, double z, double w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
		return this;
	}

	public Quaternion set(final Quaternion src) {
		this.x = src.x;
		this.y = src.y;
		this.z = src.z;
		this.w = src.w;
		return this;
	}

	public double magnitude() {
		return Math.sqrt(x * x + y * y + z * z + w * w);
	}

	public Quaternion normalize() {
		return new Quaternion(this).assignNormalize();
	}

	public Quaternion assignNormalize() {
		// A zero quaternion divides by zero and gives NaN components.
		final double norm = magnitude();
		this.x /= norm;
		this.y /= norm;
		this.z /= norm;
		this.w /= norm;
		return this;
	}

	/**
	 * q1q2 = [(w1w2 − x1x2 − y1y2 − z1z2)]+ [(w1x2 + x1w2 + y1z2 − z1y2)i] +
	 * [(w1y2 − x1z2 + y1w2 + z1x2)j] + [(w1z2 + x1y2 − y1x2 + z1w2)k]
	 *
	 * @param src
	 * @return
	 */
	public Quaternion multiply(final Quaternion src) {
		return new Quaternion(this).assignMultiply(src);
	}

	public Quaternion assignMultiply(final Quaternion src) {
		// Copies of the old components are needed because each new component reads all four old
		// ones.
		final double thisx = this.x, thisy = this.y, thisz = this.z, thisw = this.w;

		this.w = thisw * src.w - thisx * src.x - thisy * src.y - thisz * src.z;
		this.x = thisw * src.x + thisx * src.w + thisy * src.z - thisz * src.y;
		this.y = thisw * src.y - thisx * src.z + thisy * src.w + thisz * src.x;
		this.z = thisw * src.z + thisx * src.y - thisy * src.x + thisz * src.w;
		return this;
	}

	public Quaternion multiply(double factor) {
		return new Quaternion(this).assignMultiply(factor);
	}

	public Quaternion assignMultiply(double factor) {
		this.w *= factor;
		this.x *= factor;

		this.y *= factor;
		this.z *= factor;
		return this;
	}

	public Quaternion setIdentity() {
		this.w = 1.0;
		this.z = this.y = this.x = 0.0;
		return this;
	}

	public static Quaternion identity() {
		return new Quaternion().setIdentity();
	}

	/**
	 * the quaternion q and the quaternion -q represent the same rotation, so both
	 * are accepted
	 *
	 * @param p
	 * @param acceptance
	 * @return
	 */
	public boolean sameAs(final Quaternion p, double acceptance) {
		// Each component is checked within the tolerance, first against q and then against -q.
		return (EqualsHelper.equals(p.x, this.x, acceptance) && EqualsHelper.equals(p.y, this.y, acceptance)
				&& EqualsHelper.equals(p.z, this.z, acceptance) && EqualsHelper.equals(p.w, this.w, acceptance))
				|| (EqualsHelper.equals(p.x, -this.x, acceptance) && EqualsHelper.equals(p.y, -this.y, acceptance)
						&& EqualsHelper.equals(p.z, -this.z, acceptance)
						&& EqualsHelper.equals(p.w, -this.w, acceptance));
	}

	/**
	 * generate Euler angles
	 *
	 * @return
	 */
	public Vector3D toEuler() {

		double xx = 2.0 * (w * x + y * z);
		double xy = 1.0 - 2.0 * Utility.square(x) - 2.0 * Utility.square(y);
		double sinY = 2.0 * (w * y - z * x);
		double zx = 2.0 * (w * z + x * y);
		double zy = 1.0 - 2.0 * Utility.square(y) - 2.0 * Utility.square(z);

		// asin gives the middle angle in [-pi/2, pi/2]; its argument is clamped, as rounding can
		// push it slightly past plus or minus 1.
		return new Vector3D(Math.atan2(xx, xy), Math.asin(Utility.clamp(sinY, -1.0, 1.0)), Math.atan2(zx, zy));
	}

	public Matrix3D toRotationMatrix() {
		//@formatter:off
		return new Matrix3D(
				(1.0 - 2.0*this.y*this.y - 2.0*this.z*this.z), (2.0 * (this.x*this.y - this.z*this.w)), (2.0 * (this.x*this.z + this.y*this.w)),
				(2.0 * (this.x*this.y + this.z*this.w)), (1.0 - 2.0*this.x*this.x - 2.0*this.z*this.z), (2.0 * (this.y*this.z - this.x*this.w)),
				(2.0 * (this.x*this.z - this.y*this.w)), (2.0 * (this.y*this.z + this.x*this.w)), (1.0 - 2.0*this.x*this.x - 2.0*this.y*this.y));
		//@formatter:on
	}

	public double toAxisAngleMagnitude() {
		// A formula for recovering the axis-angle representation is (θ is in radians):
		// 	θ = 2·acos(qw) = 2·asin(sqrt(qx²+qy²+qz²))
		//  x = qx / sqrt(qx²+qy²+qz²);
		//  y = qy / sqrt(qx²+qy²+qz²);
		//  z = qz / sqrt(qx²+qy²+qz²);
		// keep the angle within (-PI, PI]

		double angle = Math.acos(w / magnitude()) * 2.0;
		// acos gives [0, pi], so the angle is in [0, 2pi]. An angle of 1.5pi becomes -0.5pi here,
		// which is the same rotation about the same axis.
		if (angle > Math.PI) {
			angle -= 2 * Math.PI;
		}
		return angle;
	}

	/**
	 * unit rotation axis that goes with toAxisAngleMagnitude
	 * 
	 * @see #toAxisAngleMagnitude()
	 */
	public Vector3D toAxisAngleDirection() {
		// With the identity rotation, x, y and z are all zero and the normalized axis has no
		// defined direction.
		return new Vector3D(x, y, z).assignNormalize();
	}

	/**
	 * 【四元数的球面线性插值】Slerp(Spherical Linear interpolation)
	 * 
	 * @param p      Quaternion end
	 * @param factor factor&gt;1 means allow extrapolation
	 * @return
	 */
	public Quaternion slerp(final Quaternion p, double factor) {
		Quaternion p1 = this.normalize();
		final Quaternion p2 = p.normalize();

		double dot = p1.w * p2.w + p1.x * p2.x + p1.y * p2.y + p1.z * p2.z;
		// Flipping p1 when the dot product is negative makes the interpolation take the shorter
		// arc.
		if (dot < 0.0) {
			p1.assignMultiply(-1);
			dot = -dot;
		}

		Quaternion ret = new Quaternion();

		// When the cos value is very near 1, the angle between vectors p1 and p2 is
		// very small,
		// and the formula sin (θ) / sin (θ0) is not numerically stable. We calculate
		// the interpolated vector directly by linear interpolation:
		if (dot > 0.9995) {
			ret.w = p1.w + factor * (p2.w - p1.w);
			ret.x = p1.x + factor * (p2.x - p1.x);
			ret.y = p1.y + factor * (p2.y - p1.y);
			ret.z = p1.z + factor * (p2.z - p1.z);
		} else {
			// Theta0 between two quaternion vectors
			final double theta0 = Math.acos(dot);
			// the angle of Theta between the vector and the start vector
			final double theta = theta0 * factor;
			final double sin = Math.sin(theta);
			final double sin0 = Math.sin(theta0);

			// Calculate quaternion interpolation P01 = p0 * s0 + p1 * s1
			double s2 = sin / sin0;
			// This equals sin(theta0 - theta)/sin(theta0), since cos(theta) -
			// cos(theta0)·sin(theta)/sin(theta0) reduces to that.
			double s1 = Math.cos(theta) - dot * s2;

			ret.w = s1 * p1.w + s2 * p2.w;
			ret.x = s1 * p1.x + s2 * p2.x;
			ret.y = s1 * p1.y + s2 * p2.y;
			ret.z = s1 * p1.z + s2 * p2.z;
		}

		return ret.assignNormalize();
	}

	/**
	 * rotation that turns vector from onto vector to
	 * 
	 * @param from
	 * @param to
	 * @param rotationAxisNeeded axis used when the vectors point in opposite
	 *                           directions, may be null
	 * @return
	 */
	public static Quaternion create(final Vector3D from, final Vector3D to, final Vector3D rotationAxisNeeded) {
		Vector3D vec = from.cross(to);
		double dot = from.dot(to);
		double vecNorm = vec.magnitude();

		// Utility.K_DOUBLE_ESPILSON on the cross product is the test for parallel vectors; the sign
		// of the dot product tells same direction from opposite.
		if (vecNorm < Utility.K_DOUBLE_ESPILSON && dot > 0) {
			// If the two vectors are parallel in the same direction, return no need to rotate
			return identity();
		} else if (vecNorm < Utility.K_DOUBLE_ESPILSON) {
			// If the two vectors are parallel but in different directions then provide an
			// orthogonal vector.
			Vector3D axis = rotationAxisNeeded != null ? rotationAxisNeeded : from.getOrthogonal();
			return Quaternion.fromAxisAngle(axis, Math.toRadians(180));
		} else {
			// atan2 of |cross| and dot gives the angle between the vectors in [0, pi] without
			// normalizing either input.
			return Quaternion.fromAxisAngle(vec.normalize(), Math.atan2(vecNorm, dot));
		}
	}

	public static Quaternion fromEuler(final Vector3D angle) {
		final double cx = Math.cos(angle.x / 2.0);
		final double sx = Math.sin(angle.x / 2.0);
		final double cy = Math.cos(angle.y / 2.0);
		final double sy = Math.sin(angle.y / 2.0);
		final double cz = Math.cos(angle.z / 2.0);
		final double sz = Math.sin(angle.z / 2.0);

		return new Quaternion(sx * cy * cz - cx * sy * sz, cx * sy * cz + sx * cy * sz, cx * cy * sz - sx * sy * cz,
				cx * cy * cz + sx * sy * sz).assignNormalize();
	}

	/**
	 * Builds the quaternion from the component with the largest diagonal
	 * combination, to avoid dividing by a small number.
	 * 
	 * @param matrix
	 * @return
	 */
	public static Quaternion fromRotationMatrix(final Matrix3D matrix) {
		final double[] raw = matrix.getRaw();
		// raw is read column-major: raw[1] is row 1, column 0.
		final double m00 = raw[0], m10 = raw[1], m20 = raw[2], m01 = raw[3], m11 = raw[4], m21 = raw[5], m02 = raw[6],
				m12 = raw[7], m22 = raw[8];

		// let's look at each permutation to find what's the biggest

		// check the diagonal
		final double f1 = 1 + m00 + m11 + m22;
		final double f2 = 1 + m00 - m11 - m22;
		final double f3 = 1 - m00 + m11 - m22;
		final double f4 = 1 - m00 - m11 + m22;

		// f1 to f4 are 4w², 4x², 4y² and 4z² for a unit quaternion; the largest one is picked so r
		// stays well away from zero.
		if (f1 >= f2 && f1 >= f3 && f1 >= f4) {
			// w is the biggest component
			final double r = Math.sqrt(f1);
			return new Quaternion(0.5 * (m21 - m12) / r, 0.5 * (m02 - m20) / r, 0.5 * (m10 - m01) / r, 0.5 * r)
					.assignNormalize();
		} else if (f2 >= f3 && f2 >= f4) {
			// x is the biggest component
			final double r = Math.sqrt(f2);
			// sign() puts the result in the same hemisphere as a positive w, so nearby matrices
			// give matching quaternions.
			final double sign = Utility.sign(m21 - m12);
			return new Quaternion(sign * 0.5 * r, sign * 0.5 * (m01 + m10) / r, sign * 0.5 * (m20 + m02) / r,
					sign * 0.5 * (m21 - m12) / r).assignNormalize();
		} else if (f3 >= f4) {
			// y is the biggest component
			final double r = Math.sqrt(f3);
			final double sign = Utility.sign(m02 - m20);
			return new Quaternion(sign * 0.5 * (m01 + m10) / r, sign * 0.5 * r, sign * 0.5 * (m12 + m21) / r,
					sign * 0.5 * (m02 - m20) / r).assignNormalize();
		}

		// z is the biggest component
		final double r = Math.sqrt(f4);
		final double sign = Utility.sign(m10 - m01);
		return new Quaternion(sign * 0.5 * (m20 + m02) / r, sign * 0.5 * (m21 + m12) / r, sign * 0.5 * r,
				sign * 0.5 * (m10 - m01) / r).assignNormalize();
	}

	/**
	 * q.xyz = vec.xyz * sin(ang/2) q.w = cos(ang/2)
	 *
	 * @param vec
	 * @param angle
	 * @return if angle too small, it will return the identity quaternion
	 */
	public static Quaternion fromAxisAngle(final Vector3D vec, double angle) {
		// Below Utility.K_DOUBLE_ESPILSON the identity is returned and vec is never read.
		if (Math.abs(angle) < Utility.K_DOUBLE_ESPILSON) {
			return new Quaternion();
		}

		final double ct = Math.cos(angle / 2.0);
		final double st = Math.sin(angle / 2.0);
		// The axis is normalized before it is scaled, which covers an axis that is not unit
		// length; a zero axis stays zero and the result normalizes to the identity.
		final Vector3D axis = vec.normalize();
		return new Quaternion(st * axis.x, st * axis.y, st * axis.z, ct).assignNormalize();
	}

	@Override
	protected Object clone() {
		return new Quaternion(this);
	}

	@Override
	public int hashCode() {
		return Objects.hash(x, y, z, w);
	}

	@Override
	public String toString() {
		return StringHelper.format("{0} {1} {2}, w={3}", x, y, z, w);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Quaternion)) {
			return false;
		}

		// Tolerant and sign-blind: q equals -q. hashCode uses the exact fields, so equal
		// quaternions can hash differently.
		return this.sameAs((Quaternion) o, Utility.K_DOUBLE_ESPILSON);
	}

}
