/*
 * Mutable two-dimensional point that wraps the coordinate storage and arithmetic of
 * BaseCoordinate2D in a fluent API. Each operation has an assign form, which changes this point
 * through the base class's internal helper and returns this, and a plain form, which copies the
 * point and applies the assign form to the copy. Distances delegate to static helpers on the base
 * class, and equality is a tolerance test on distance.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.math.Utility;

public class Point2D extends BaseCoordinate2D implements Cloneable {
	public Point2D() {
		super();
	}

	public Point2D(double x, double y) {
		set(x, y);
	}

	public Point2D(double[] src) {
		set(src);
	}

	public Point2D(final Point2D src) {
		set(src);
	}

	public Point2D set(double x, double y) {
		internalSet(x, y);
		return this;
	}

	public Point2D set(double[] list) {
		internalSet(list);
		return this;
	}

	public Point2D set(final BaseCoordinate2D src) {
		internalSet(src);
		return this;
	}

	public Point2D add(final BaseCoordinate2D rhs) {
		// Copy first, then mutate the copy, so p.add(q) leaves p unchanged while p.assignAdd(q)
		// changes p; chains like p.assignAdd(a).assignMultiply(2.0) reuse one object.
		return new Point2D(this).assignAdd(rhs);
	}

	public Point2D assignAdd(final BaseCoordinate2D rhs) {
		internalAdd(rhs);
		return this;
	}

	public Point2D subtract(final BaseCoordinate2D rhs) {
		return new Point2D(this).assignSubtract(rhs);
	}

	public Point2D assignSubtract(final BaseCoordinate2D rhs) {
		internalSubtract(rhs);
		return this;
	}

	public Point2D multiply(double factor) {
		return new Point2D(this).assignMultiply(factor);
	}

	public Point2D assignMultiply(double factor) {
		internalMultiply(factor);
		return this;
	}

	public Point2D multiply(final BaseCoordinate2D rhs) {
		return new Point2D(this).assignMultiply(rhs);
	}

	public Point2D assignMultiply(final BaseCoordinate2D rhs) {
		internalMultiply(rhs);
		return this;
	}

	public Point2D divide(double factor) {
		return new Point2D(this).assignDivide(factor);
	}

	public Point2D assignDivide(double factor) {
		internalDivide(factor);
		return this;
	}

	public Point2D divide(final BaseCoordinate2D rhs) {
		return new Point2D(this).assignDivide(rhs);
	}

	public Point2D assignDivide(final BaseCoordinate2D rhs) {
		internalDivide(rhs);
		return this;
	}

	public Point2D min(final BaseCoordinate2D rhs) {
		return new Point2D(this).assignMin(rhs);
	}

	public Point2D assignMin(final BaseCoordinate2D rhs) {
		internalMin(rhs);
		return this;
	}

	public Point2D max(final BaseCoordinate2D rhs) {
		return new Point2D(this).assignMax(rhs);
	}

	public Point2D assignMax(final BaseCoordinate2D rhs) {
		internalMax(rhs);
		return this;
	}

	public double distanceSquare(double px, double py) {
		// The query coordinates go first and this point second in the static call.
		return BaseCoordinate2D.distanceSquare(px, py, this.x, this.y);
	}

	public double distanceSquare(final BaseCoordinate2D src) {
		return BaseCoordinate2D.distanceSquare(this, src);
	}

	public double distance(double px, double py) {
		return BaseCoordinate2D.distance(px, py, this.x, this.y);
	}

	public double distance(final BaseCoordinate2D src) {
		return BaseCoordinate2D.distance(this, src);
	}

	@Override
	public Object clone() {
		// Built through the copy constructor instead of super.clone, so the result is always a
		// plain Point2D with the same coordinates.
		return new Point2D(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof Point2D)) {
			return false;
		}
		// Equal when the Euclidean distance is strictly below Utility.K_DOUBLE_ESPILSON; instances
		// of subclasses also pass the instanceof check.
		return distance((Point2D) o) < Utility.K_DOUBLE_ESPILSON;
	}

}
