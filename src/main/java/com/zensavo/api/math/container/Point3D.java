/*
 * Mutable three-dimensional point that puts a chainable API over BaseCoordinate3D's coordinates
 * and internal arithmetic helpers. Each assign method mutates this point and returns it. The
 * matching plain method runs that assign method on a fresh copy made by the copy constructor, so
 * the receiver keeps its value. Distance queries forward to static BaseCoordinate3D helpers, and
 * equals compares points within a distance tolerance rather than exactly.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.math.Utility;

public class Point3D extends BaseCoordinate3D implements Cloneable {
	public Point3D() {
		super();
	}

	public Point3D(double x, double y, double z) {
		set(x, y, z);
	}

	public Point3D(double[] src) {
		set(src);
	}

	public Point3D(final Point3D src) {
		set(src);
	}

	public Point3D set(double x, double y, double z) {
		internalSet(x, y, z);
		return this;
	}

	public Point3D set(double[] list) {
		internalSet(list);
		return this;
	}

	public Point3D set(final BaseCoordinate3D src) {
		internalSet(src);
		return this;
	}

	public Point3D add(final BaseCoordinate3D rhs) {
		// The copy constructor isolates the receiver: p.add(q) returns a new point and p is
		// unchanged, whereas p.assignAdd(q) rewrites p.
		return new Point3D(this).assignAdd(rhs);
	}

	public Point3D assignAdd(final BaseCoordinate3D rhs) {
		internalAdd(rhs);
		return this;
	}

	public Point3D subtract(final BaseCoordinate3D rhs) {
		return new Point3D(this).assignSubtract(rhs);
	}

	public Point3D assignSubtract(final BaseCoordinate3D rhs) {
		internalSubtract(rhs);
		return this;
	}

	public Point3D multiply(double factor) {
		// Scalar overload; the BaseCoordinate3D overload below shares the name and is chosen by
		// argument type.
		return new Point3D(this).assignMultiply(factor);
	}

	public Point3D assignMultiply(double factor) {
		internalMultiply(factor);
		return this;
	}

	public Point3D multiply(final BaseCoordinate3D rhs) {
		return new Point3D(this).assignMultiply(rhs);
	}

	public Point3D assignMultiply(final BaseCoordinate3D rhs) {
		internalMultiply(rhs);
		return this;
	}

	public Point3D divide(double factor) {
		return new Point3D(this).assignDivide(factor);
	}

	public Point3D assignDivide(double factor) {
		internalDivide(factor);
		return this;
	}

	public Point3D divide(final BaseCoordinate3D rhs) {
		return new Point3D(this).assignDivide(rhs);
	}

	public Point3D assignDivide(final BaseCoordinate3D rhs) {
		internalDivide(rhs);
		return this;
	}

	public Point3D min(final BaseCoordinate3D rhs) {
		return new Point3D(this).assignMin(rhs);
	}

	public Point3D assignMin(final BaseCoordinate3D rhs) {
		internalMin(rhs);
		return this;
	}

	public Point3D max(final BaseCoordinate3D rhs) {
		return new Point3D(this).assignMax(rhs);
	}

	public Point3D assignMax(final BaseCoordinate3D rhs) {
		internalMax(rhs);
		return this;
	}

	public double distanceSquare(double px, double py, double pz) {
		// Loose coordinates are passed ahead of this point's x, y and z in the static helper.
		return BaseCoordinate3D.distanceSquare(px, py, pz, this.x, this.y, this.z);
	}

	public double distanceSquare(final BaseCoordinate3D src) {
		return BaseCoordinate3D.distanceSquare(this, src);
	}

	public double distance(double px, double py, double pz) {
		return BaseCoordinate3D.distance(px, py, pz, this.x, this.y, this.z);
	}

	public double distance(final BaseCoordinate3D src) {
		return BaseCoordinate3D.distance(this, src);
	}

	@Override
	public Object clone() {
		// Uses the copy constructor rather than super.clone, so even a subclass instance clones to
		// a plain Point3D.
		return new Point3D(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof Point3D)) {
			return false;
		}
		// Treated as equal when their distance is strictly under Utility.K_DOUBLE_ESPILSON; any
		// subclass instance passes the instanceof test.
		return distance((Point3D) o) < Utility.K_DOUBLE_ESPILSON;
	}

}
