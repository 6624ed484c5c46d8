package com.zensavo.api.math.geometry;

import com.zensavo.api.math.container.BaseCoordinate3D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Vector3D;

/**
 * Representation of 3D geometry line. To define a line, a position vector and a direction vector are used.<br>
 * <b>Characteristics</b><br>
 * The geometry line uses/ maintains following characteristics: pure immutable structure, mutable using set(), smallest in size. <br>
 * <b>Dependencies</b><br>
 * Following items are dependent of Line3D object: LineSegment3D. <br>
 * Dependent of Line3D: Point3D, Vector3D.
 *
 * @see Point3D
 * @see Vector3D
 * @see LineSegment3D
 */
public class Line3D extends AbstractLine3D implements Cloneable {
	public Line3D() {
	}

	/**
	 * Create an instance and set the position and direction of the line.
	 *
	 * @param unitDir    The line is defined by the origin and direction of this vector. See notes of set().
	 * @param givenPoint The line is defined by this position and the given direction. See notes of set().
	 * @see #set(Vector3D, BaseCoordinate3D)
	 */
	public Line3D(Vector3D unitDir, BaseCoordinate3D givenPoint) {
		set(unitDir, givenPoint);
	}

	/**
	 * Create an instance and set the position and direction based on other line.
	 *
	 * @param src Copy the position and direction from the other line.
	 * @see #set(Line3D)
	 */
	public Line3D(Line3D src) {
		set(src);
	}

	/**
	 * Set the position and the direction of the line.
	 *
	 * @param dir        The line is defined by the origin and direction of this vector. See notes of set().
	 * @param givenPoint The line is defined by this position and the given direction. See notes of set().
	 * @return The caller instance.
	 * @apiNote This method surpass the original definition of the direction vector as described in
	 * <a href="https://en.wikipedia.org/wiki/Line#Three-dimensional_space">Wikipedia`s Line (geometry)</a>, that
	 * the direction need not be a unit vector, and set(v, p) is equivalent to set(v.normalize(), p) in the context
	 * of Line3D.
	 */
	public Line3D set(Vector3D dir, BaseCoordinate3D givenPoint) {
		// The direction is normalized before storing, so every Line3D holds a unit direction and
		// getAt(t) moves exactly t length units along the line.
		internalSet(dir.normalize(), givenPoint);
		return this;
	}

	/**
	 * Set the position and direction based on other line.
	 *
	 * @param src Copy the position and direction from the other line.
	 * @return The caller instance.
	 */
	public Line3D set(Line3D src) {
		internalSet(src);
		return this;
	}

	/**
	 * Get the direction of this line.
	 *
	 * @return The direction vector.
	 * @apiNote This method always return a unit normal vector of the direction.
	 */
	public Vector3D direction() {
		return new Vector3D(mDirection);
	}

	/**
	 * Get the origin of this line.
	 *
	 * @return The position vector.
	 */
	public Point3D givenPoint() {
		return new Point3D(mPoint);
	}

	/**
	 * Evaluate the position at parameter value equals to <i>parameter</i>, with the direction of this line being the unit vector.
	 *
	 * @param parameter The parameter to apply to the direction of this line.
	 * @return The position where the direction merges to the line.
	 */
	public Point3D getAt(double parameter) {
		// Because the stored direction is unit length, parameter is a distance: a parameter of 2
		// from point (1,0,0) with direction (0,1,0) gives (1,2,0).
		return mPoint.add(mDirection.multiply(parameter));
	}

	/**
	 * Get the vertexes of the shortest line between this line and <i>other</i> line.
	 *
	 * @param other The line to compute the shortest line between.
	 * @return Array of vertex points of the shortest line.
	 */
	public Point3D[] getShortestPoints(Line3D other) {
		return internalShortestPath(other);
	}

	/**
	 * Get the shortest distance between the line and <i>other</i> lines.
	 *
	 * @param other The other object of the operation.
	 * @return The shortest distance.
	 */
	public double getShortestDistance(Line3D other) {
		var points = internalShortestPath(other);
		// The two points returned by internalShortestPath are the feet of the shortest connecting
		// segment, one on each line, so their distance is the gap between the lines.
		return points[0].distance(points[1]);
	}

	@Override
	public Object clone() {
		// clone builds a new line through the copy constructor, so the copy shares no state with
		// this line.
		return new Line3D(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Line3D))
			return false;
		Line3D p = (Line3D) o;
		// Two lines are equal when their directions match and either their points coincide or the
		// offset between the points runs along the shared direction, so the same line built from
		// two different points still compares equal.
		return p.mDirection.sameDirection(mDirection) && (mPoint.equals(p.mPoint) ||
				new Vector3D().set(p.mPoint).assignSubtract(mPoint).sameDirection(mDirection));
	}
}
