package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Vector3D;

/**
 * Representation of 3D geometry line segment. To define a line, a start point and an end point are used.<br>
 * Notes:<br>
 * The geometry line segments uses/ maintains following characteristics: pure immutable structure, mutable using set(). <br>
 * Dependencies:<br>
 * Dependent objects: points, vector.
 *
 * @see Point3D
 * @see Vector3D
 */
public class LineSegment3D extends AbstractLine3D implements Cloneable {
	public LineSegment3D() {
	}

	/**
	 * Construct this line with 2 points.
	 *
	 * @param start The first point of the line segment.
	 * @param end   The second point of the line segment.
	 */
	public LineSegment3D(Point3D start, Point3D end) {
		set(start, end);
	}

	/**
	 * Construct this line with another line segment.
	 *
	 * @param src The reference line segment.
	 */
	public LineSegment3D(LineSegment3D src) {
		set(src);
	}

	public LineSegment3D set(Point3D start, Point3D end) {
		// As in 2D, the stored vector keeps the full start-to-end length, so parameter 1 is the
		// end point.
		internalSet(end.subtract(start), start);
		return this;
	}

	public LineSegment3D set(LineSegment3D src) {
		internalSet(src);
		return this;
	}

	/**
	 * Get the beginning of the line segment.
	 *
	 * @return A synonym of current setting point.
	 */
	public Point3D getStart() {
		return new Point3D(mPoint);
	}

	/**
	 * End point of the line segment.
	 *
	 * @return Evaluated result based on start point and direction.
	 */
	public Point3D getEnd() {
		return mPoint.add(mDirection);
	}

	/**
	 * Get the direction of this line.
	 *
	 * @return The direction vector.
	 * <p>
	 * This method always return a unit normal vector of the direction.
	 */
	public Vector3D direction() {
		return mDirection.normalize();
	}

	/**
	 * Create a new geometry line segment which is evaluated from end to start of current line segment.
	 *
	 * @return A new instance.
	 */
	public LineSegment3D swap() {
		return new LineSegment3D(this).assignSwap();
	}

	/**
	 * Revert the start and end of the line segment.
	 *
	 * @return The caller instance.
	 */
	public LineSegment3D assignSwap() {
		var end = getEnd();
		// The end point must be taken before internalSet overwrites the start and vector.
		internalSet(mDirection.multiply(-1), end);
		return this;
	}

	/**
	 * Distance between the start and end point of line segment.
	 *
	 * @return Absolute positive distance between the start and end point of line segment.
	 */
	public double distance() {
		return mDirection.magnitude();
	}

	/**
	 * Middle point of the 2 end points of line segment.
	 *
	 * @return Middle point between the 2 end points of line segment.
	 */
	public Point3D midPoint() {
		// Midpoint is start + dir/2: start (0,0,0) with vector (2,4,6) gives (1,2,3).
		return new Point3D((mDirection.x + 2 * mPoint.x) / 2,
				(mDirection.y + 2 * mPoint.y) / 2,
				(mDirection.z + 2 * mPoint.z) / 2);
	}

	/**
	 * Evaluate the position at parameter value equals to <i>parameter</i>, where 0 is the start and 1 is the end
	 * of the line segment.
	 *
	 * @param parameter The parameter to apply to the direction of this line.
	 * @return The position where the direction merges to the line.
	 */
	public Point3D getAt(double parameter) {
		return mPoint.add(mDirection.multiply(parameter));
	}

	@Override
	public Point3D getClosestPoint(Point3D pt) {
		var closePt = super.getClosestPoint(pt);
		var para = getParametrizeValue(closePt);
		// Clamp the parameter to [0,1] so the closest point never lies past an end point.
		return getAt(Math.min(Math.max(0, para), 1));
	}

	/**
	 * Convert the line segment into straight line.
	 *
	 * @return A new created straight line.
	 */
	public Line3D toLine() {
		// Line3D would normalize anyway; the segment's length is lost in the conversion.
		return new Line3D(mDirection.normalize(), mPoint);
	}

	@Override
	public Object clone() {
		return new LineSegment3D(this);
	}

	@Override
	public String toString() {
		return StringHelper.format("[Start={0}, End={1}]",
				mPoint,
				mPoint.add(mDirection));
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof LineSegment3D))
			return false;
		LineSegment3D p = (LineSegment3D) o;
		// Direction and start are compared exactly, so reversed segments differ.
		return p.mDirection.equals(mDirection) && mPoint.equals(p.mPoint);
	}

}
