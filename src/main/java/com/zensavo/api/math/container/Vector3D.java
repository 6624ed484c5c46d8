/*
 * Provides a mutable 3-D vector built on BaseCoordinate3D, whose internal* helpers hold x, y and z
 * and do the per-component arithmetic. Each plain operation works on a copy, while the matching
 * assign operation changes this vector and returns it for chaining. Beyond the shared arithmetic
 * it adds the cross product and the angle between two vectors. It can also pick a unit vector
 * perpendicular to this one.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.math.Utility;

import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.IntStream;

public class Vector3D extends BaseCoordinate3D implements Cloneable {

	public Vector3D() {

	}

	public Vector3D(double x, double y, double z) {
	    set(x, y, z);
	}

	public Vector3D(double[] src) {
	    set(src);
    }

    public Vector3D(Vector3D src) {
	    set(src);
    }

    public Vector3D(Point3D src) {
	    set(src);
    }

	public Vector3D set(double x, double y, double z) {
	    internalSet(x, y, z);

	    return this;
    }

    public Vector3D set(double[] list) {
	    internalSet(list);

	    return this;
    }

	public Vector3D set(BaseCoordinate3D src) {
		internalSet(src);

		return this;
	}

	public Point3D toPoint() {
		return new Point3D(x, y, z);
	}

	public double magnitude() {
		return BaseCoordinate3D.distance(0.0, 0.0, 0.0, x, y, z);
	}

	/**
	 * Treats parallel and anti-parallel vectors alike by comparing unit vectors with and without a
	 * sign flip; near-zero vectors stay unscaled and are compared as they are.
	 */
	public boolean sameDirection(BaseCoordinate3D rhs) {
	    Vector3D selfUnit = this.normalize();
	    Vector3D rhsUnit = new Vector3D().set(rhs).assignNormalize();

	    return selfUnit.equals(rhsUnit) || selfUnit.equals(rhsUnit.multiply(-1.0));
    }

    public Vector3D add(BaseCoordinate3D rhs) {
        return new Vector3D(this).assignAdd(rhs);
    }

    public Vector3D assignAdd(BaseCoordinate3D rhs) {
        internalAdd(rhs);

        return this;
    }

    public Vector3D subtract(BaseCoordinate3D rhs) {
        return new Vector3D(this).assignSubtract(rhs);
    }

    public Vector3D assignSubtract(BaseCoordinate3D rhs) {
        internalSubtract(rhs);

        return this;
    }

    public Vector3D multiply(double factor) {
        return new Vector3D(this).assignMultiply(factor);
    }

    public Vector3D assignMultiply(double factor) {
        internalMultiply(factor);

        return this;
    }

    public Vector3D multiply(BaseCoordinate3D rhs) {
        return new Vector3D(this).assignMultiply(rhs);
    }

    public Vector3D assignMultiply(BaseCoordinate3D rhs) {
        internalMultiply(rhs);

        return this;
    }

    public Vector3D divide(double factor) {
        return new Vector3D(this).assignDivide(factor);
    }

    public Vector3D assignDivide(double factor) {
        internalDivide(factor);

        return this;
    }

    public Vector3D divide(BaseCoordinate3D rhs) {
        return new Vector3D(this).assignDivide(rhs);
    }

    public Vector3D assignDivide(BaseCoordinate3D rhs) {
        internalDivide(rhs);

        return this;
    }

    public Vector3D min(BaseCoordinate3D rhs) {
        return new Vector3D(this).assignMin(rhs);
    }

    public Vector3D assignMin(BaseCoordinate3D rhs) {
        internalMin(rhs);

        return this;
    }

    public Vector3D max(BaseCoordinate3D rhs) {
        return new Vector3D(this).assignMax(rhs);
    }

    public Vector3D assignMax(BaseCoordinate3D rhs) {
        internalMax(rhs);

        return this;
    }

	public Vector3D normalize() {
		return new Vector3D(this).assignNormalize();
	}

	/**
	 * Skips the division when the length is below Utility.K_DOUBLE_ESPILSON, leaving a zero vector
	 * unchanged rather than turning it into NaN.
	 */
	public Vector3D assignNormalize() {
        final double norm = magnitude();

        if (norm >= Utility.K_DOUBLE_ESPILSON) {
            internalDivide(norm);
        }

        return this;
	}

	public double dot(final Vector3D vector) {
		return x * vector.x + y * vector.y + z * vector.z;
	}

	/**
	 * Right-handed cross product returned as a new vector; for example (1, 0, 0) × (0, 1, 0) gives
	 * (0, 0, 1).
	 */
	public Vector3D cross(Vector3D vec) {
		return new Vector3D(
		        y * vec.z - z * vec.y,
                z * vec.x - x * vec.z,
                x * vec.y - y * vec.x
            );
	}

	/**
	 * Crosses each unit axis with this vector and keeps the longest product, because the axis
	 * closest to parallel gives the shortest, possibly zero, product. For example, this = (0, 0,
	 * 1) gives (0, −1, 0) from x, (1, 0, 0) from y and zero from z, so a length-1 result from x or
	 * y is returned. A zero vector yields a zero result, since normalize leaves it unscaled. The
	 * stream always holds three items, so orElseThrow never fires.
	 */
	public Vector3D getOrthogonal() {
	    Vector3D[] vec = IntStream.range(0, 3)
            // get principal axis
            .mapToObj(s -> Matrix3D.identity().getColumn(s))
            // find orthogonal vector
            .map(s -> s.cross(this))
            .toArray(Vector3D[]::new);

	    // get orthogonal vector with max magnitude
	    return Arrays.stream(vec)
            .max(Comparator.comparingDouble(Vector3D::magnitude))
            .orElseThrow(RuntimeException::new)
            .normalize();
    }

    /**
     * Returns an angle in radians from the normalized dot product; if either vector has zero
     * length the ratio is 0/0 and the result is NaN.
     */
    public double angleBetween(Vector3D vec) {
	    return Math.acos(this.dot(vec) / (this.magnitude() * vec.magnitude()));
    }

    /**
     * Returns the vector pointing from 'from' to 'to', computed as to minus from.
     */
    public static Vector3D fromPoints(Point3D from, Point3D to) {
        return new Vector3D().set(to).assignSubtract(from);
    }

    @Override
	public Object clone() {
		return new Vector3D(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof Vector3D)) {
			return false;
		}

		// Equal only to another Vector3D lying within Utility.K_DOUBLE_ESPILSON of this one.
		return BaseCoordinate3D.distance(this, (Vector3D)o) < Utility.K_DOUBLE_ESPILSON;
	}
}
