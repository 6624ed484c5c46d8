/*
 * Provides a mutable 2-D vector on top of BaseCoordinate2D, whose internal* helpers hold x and y
 * and do the component arithmetic. Each operation comes in two forms. The plain form copies this
 * vector and returns a new result. The assign form changes this vector in place and returns it for
 * chaining. Equality, sameDirection and normalization all measure against the tolerance
 * Utility.K_DOUBLE_ESPILSON.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.math.Utility;

public class Vector2D extends BaseCoordinate2D implements Cloneable {

    public Vector2D() {

    }

    public Vector2D(double x, double y) {
        set(x, y);
    }

    public Vector2D(double[] src) {
        set(src);
    }

    public Vector2D(Vector2D src) {
        set(src);
    }

    public Vector2D(Point2D src) {
        set(src);
    }

    public Vector2D set(double x, double y) {
        internalSet(x, y);

        return this;
    }

    public Vector2D set(double[] src) {
        internalSet(src);

        return this;
    }

    /**
     * Accepts any BaseCoordinate2D, so a Point2D can be copied into a vector through the same
     * call.
     */
    public Vector2D set(BaseCoordinate2D src) {
        internalSet(src);

        return this;
    }

    public Point2D toPoint() {
        return new Point2D(x, y);
    }

    public double magnitude() {
        return BaseCoordinate2D.distance(0.0, 0.0, x, y);
    }

    /**
     * True when the vectors are parallel in either sense. Both are scaled to unit length, then
     * compared directly and again with one flipped. For example, (2, 0) and (−3, 0) give (1, 0)
     * and (−1, 0), which match after the flip. A vector shorter than the tolerance is left
     * unscaled and compared as it is.
     */
    public boolean sameDirection(BaseCoordinate2D rhs) {
        Vector2D selfUnit = this.normalize();
        Vector2D rhsUnit = new Vector2D().set(rhs).assignNormalize();

        return selfUnit.equals(rhsUnit) || selfUnit.equals(rhsUnit.multiply(-1.0));
    }

    public Vector2D add(final BaseCoordinate2D rhs) {
        return new Vector2D(this).assignAdd(rhs);
    }

    public Vector2D assignAdd(final BaseCoordinate2D rhs) {
        internalAdd(rhs);

        return this;
    }

    public Vector2D subtract(BaseCoordinate2D rhs) {
        return new Vector2D(this).assignSubtract(rhs);
    }

    public Vector2D assignSubtract(BaseCoordinate2D rhs) {
        internalSubtract(rhs);

        return this;
    }

    public Vector2D multiply(double factor) {
        return new Vector2D(this).assignMultiply(factor);
    }

    public Vector2D assignMultiply(double factor) {
        internalMultiply(factor);

        return this;
    }

    public Vector2D multiply(BaseCoordinate2D rhs) {
        return new Vector2D(this).assignMultiply(rhs);
    }

    public Vector2D assignMultiply(BaseCoordinate2D rhs) {
        internalMultiply(rhs);

        return this;
    }

    public Vector2D divide(double factor) {
        return new Vector2D(this).assignDivide(factor);
    }

    public Vector2D assignDivide(double factor) {
        internalDivide(factor);

        return this;
    }

    public Vector2D divide(BaseCoordinate2D rhs) {
        return new Vector2D(this).assignDivide(rhs);
    }

    public Vector2D assignDivide(BaseCoordinate2D rhs) {
        internalDivide(rhs);

        return this;
    }

    public Vector2D min(BaseCoordinate2D rhs) {
        return new Vector2D(this).assignMin(rhs);
    }

    public Vector2D assignMin(BaseCoordinate2D rhs) {
        internalMin(rhs);

        return this;
    }

    public Vector2D max(BaseCoordinate2D rhs) {
        return new Vector2D(this).assignMax(rhs);
    }

    public Vector2D assignMax(BaseCoordinate2D rhs) {
        internalMax(rhs);

        return this;
    }

    public Vector2D normalize() {
        return new Vector2D(this).assignNormalize();
    }

    /**
     * Divides by the length only when it is at least Utility.K_DOUBLE_ESPILSON, so a zero or
     * near-zero vector comes back unchanged instead of filled with infinities or NaN.
     */
    public Vector2D assignNormalize() {
        final double norm = magnitude();

        if (norm >= Utility.K_DOUBLE_ESPILSON) {
            internalDivide(norm);
        }

        return this;
    }

    public double dot(final Vector2D vector) {
        return x * vector.x + y * vector.y;
    }

    /**
     * Gives the z component of the 3-D cross product: positive when the argument lies
     * counterclockwise of this vector, zero when they are parallel.
     */
    public double cross(final Vector2D vector) {
        return x * vector.y - y * vector.x;
    }

    /**
     * Rotates by 90 degrees counterclockwise and scales to unit length; for example (3, 4) becomes
     * (−4, 3) and then (−0.8, 0.6).
     */
    public Vector2D getOrthogonal() {
        return new Vector2D(-y, x).assignNormalize();
    }

    /**
     * Returns the vector pointing from 'from' to 'to', computed as to minus from.
     */
    public static Vector2D fromPoints(Point2D from, Point2D to) {
        return new Vector2D().set(to).assignSubtract(from);
    }

    @Override
    public Object clone() {
        return new Vector2D(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof Vector2D)) {
            return false;
        }

        // Only another Vector2D can be equal, and only when the two lie closer than
        // Utility.K_DOUBLE_ESPILSON.
        return BaseCoordinate2D.distance(this, (Vector2D) o) < Utility.K_DOUBLE_ESPILSON;
    }
}
