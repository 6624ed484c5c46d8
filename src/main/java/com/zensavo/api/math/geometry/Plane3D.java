package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.BaseCoordinate3D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Vector3D;

import java.util.Objects;

/**
 * A plane in real 3D space
 */
public class Plane3D implements Cloneable {
	private final Point3D mPoint = new Point3D();
	private final Vector3D mNormal = new Vector3D(0, 0, 1);

	public Plane3D() {
	}

	public Plane3D(Plane3D other) {
		set(other);
	}

	/**
	 * Construct a plane in 3D space.
	 *
	 * @param point The position of the plane.
	 * @param dir   Direction of the plane.
	 */
	public Plane3D(BaseCoordinate3D point, Vector3D dir) {
		set(point, dir);
	}

	/**
	 * Set the position and normal direction of the plane.
	 *
	 * @param point The position of the plane.
	 * @param dir   Direction of the plane.
	 * @return The caller instance.
	 */
	public Plane3D set(BaseCoordinate3D point, Vector3D dir) {
		mPoint.set(point);
		// The normal is always stored as a unit vector, so displacement returns a true signed
		// distance.
		mNormal.set(dir).assignNormalize();
		return this;
	}

	/**
	 * Copy the position and normal direction from other plane.
	 *
	 * @param other Other reference plane to copy.
	 * @return The caller instance.
	 */
	public Plane3D set(Plane3D other) {
		mPoint.set(other.mPoint);
		mNormal.set(other.mNormal);
		return this;
	}

	/**
	 * Get the reference position of the plane equation.
	 *
	 * @return The reference position of the plane equation.
	 */
	public Point3D point() {
		// This returns the internal point itself, so changing it moves the plane; getPoint returns
		// a copy.
		return mPoint;
	}

	/**
	 * Getter for the reference position of the plane equation.
	 *
	 * @return A copy of the reference point of the plane.
	 */
	public Point3D getPoint() {
		return new Point3D(mPoint);
	}

	/**
	 * Getter for the normal vector of the plane equation.
	 *
	 * @return A copy of the normal vector of the plane.
	 */
	public Vector3D getNormal() {
		return new Vector3D(mNormal);
	}

	/**
	 * Project the point to the plane along the plane's normal vector.
	 *
	 * @param point The point to project to the plane.
	 * @return The projected point on the plane.
	 */
	public Point3D projectTo(BaseCoordinate3D point) {
		return projectTo(point, mNormal);
	}

	/**
	 * Find where the line meets the plane.
	 *
	 * @param line The line to project to the plane.
	 * @return Return null if the line is parallel to the plane. Else, the point where the line meets the plane.
	 */
	public Point3D projectTo(Line3D line) {
		// The line's direction is unit length, so the null check against epsilon uses the cosine
		// between line and normal.
		return projectTo(line.givenPoint(), line.direction());
	}

	@Override
	public String toString() {
		return StringHelper.format("point - {0}, dir - {1}", mPoint, mNormal);
	}

	@Override
	public int hashCode() {
		// The hash uses the same two fields as equals, so equal planes hash alike.
		return Objects.hash(mPoint, mNormal);
	}

	@Override
	public Object clone() {
		return new Plane3D(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;

		if (!(o instanceof Plane3D))
			return false;

		Plane3D p = (Plane3D) o;

		return p.mPoint.equals(mPoint) && p.mNormal.equals(mNormal);
	}

	/**
	 * Project an vector to the given plane. The projection is being calculated between the plane's normal vector
	 * and the direction vector.
	 *
	 * @param point     The vector to project to the plane.
	 * @param direction The direction for the projection.
	 * @return Return null if the direction be perpendicular to the normal vector of plane, or the vector is parallel
	 * to the plane. Else, the projected vector.
	 */
	public Point3D projectTo(BaseCoordinate3D point, Vector3D direction) {
		var normalLine = new Line3D(mNormal, point);
		var normalIntercept = normalLine.getClosestPoint(mPoint);
		var denominator = direction.dot(mNormal);
		// A near-zero dot product means the direction runs parallel to the plane and never meets
		// it, so null is returned.
		if (Math.abs(denominator) < Utility.K_DOUBLE_ESPILSON)
			return null;
		// The normal intercept lies on the plane, so t is the signed distance to the plane along
		// the normal, divided by the cosine of the angle, giving the step along direction.
		var t = new Vector3D(normalIntercept.subtract(point)).dot(mNormal) / denominator;
		return direction.multiply(t).add(point).toPoint();
	}

	/**
	 * Get the displacement measured from point to the plane.
	 *
	 * @param point The reference point.
	 * @return The signed, scalar distance from the point to the plane. The value is negative if the point is on the
	 * opposite side of the plane to the normal vector.
	 */
	public double displacement(BaseCoordinate3D point) {
		// Project the offset from the plane point onto the unit normal; the result is positive on
		// the side the normal points to.
		return mNormal.dot(Vector3D.fromPoints(mPoint, new Point3D().set(point)));
	}

	/**
	 * Intersection line of two planes. If the planes are parallel, function returns null and no line is
	 * constructed. Otherwise the line's point is set to a point that satisfies both plane equations.
	 *
	 * @param other The other plane to intersect with.
	 * @return The line of intercept. null values if 2 planes are parallel to each other.
	 */
	public Line3D intersect(Plane3D other) {
		var peerNormal = other.getNormal();
		var vec = peerNormal.cross(mNormal);
		// A near-zero cross product means the normals are parallel and the planes never meet or
		// coincide, so no line is returned.
		if (vec.magnitude() < Utility.K_DOUBLE_ESPILSON)
			return null;

		double mb = mNormal.dot(new Vector3D().set(mPoint));
		double nc = peerNormal.dot(new Vector3D().set(other.getPoint()));
		double m2 = mNormal.dot(mNormal);
		double n2 = peerNormal.dot(peerNormal);
		double mn = peerNormal.dot(mNormal);
		// Solve for the point d*m + e*n lying on both planes, using m.p = mb and n.p = nc; the
		// denominator is non-zero whenever the cross product is.
		double d = (n2 * mb - nc * mn) / (m2 * n2 - mn * mn);
		double e = (m2 * nc - mb * mn) / (m2 * n2 - mn * mn);

		var p = mNormal.multiply(d).add(peerNormal.multiply(e)).toPoint();
		return new Line3D(vec.normalize(), p);
	}
}
