package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Vector2D;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Representation of 2D geometry line segment. To define a line, a start point and an end point are used.<br>
 * <b>Characteristics</b><br>
 * The geometry line segments uses/ maintains following characteristics: pure immutable structure, mutable using set(). <br>
 * <b>Dependencies</b><br>
 * Dependent objects: points, vector.
 *
 * @see Point2D
 * @see Vector2D
 */
public class LineSegment2D extends AbstractLine2D implements Cloneable {
	public LineSegment2D() {
	}

	/**
	 * Construct this line with 2 points.
	 *
	 * @param start The first point of the line segment.
	 * @param end   The second point of the line segment.
	 */
	public LineSegment2D(Point2D start, Point2D end) {
		set(start, end);
	}

	/**
	 * Construct this line with another line segment.
	 *
	 * @param src The reference line segment.
	 */
	public LineSegment2D(LineSegment2D src) {
		set(src);
	}

	public LineSegment2D set(Point2D start, Point2D end) {
		// A segment stores its start point and the full vector from start to end, not a unit
		// vector, so getEnd, length and getAt depend on its magnitude.
		internalSet(end.subtract(start), start);
		return this;
	}

	public LineSegment2D set(LineSegment2D src) {
		internalSet(src);
		return this;
	}

	/**
	 * Get the beginning of the line segment.
	 *
	 * @return A synonym of current setting point.
	 */
	public Point2D getStart() {
		return new Point2D(mPoint);
	}

	/**
	 * End point of the line segment.
	 *
	 * @return Evaluated result based on start point and direction.
	 */
	public Point2D getEnd() {
		// The end point is rebuilt from start plus the stored vector on each call, so it always
		// reflects the current state.
		return mPoint.add(mDirection);
	}

	/**
	 * Get the direction of this line.
	 *
	 * @return The direction vector.
	 * <p>
	 * This method always return a unit normal vector of the direction.
	 */
	public Vector2D direction() {
		// Normalize a copy each time, because the stored vector must keep its length.
		return mDirection.normalize();
	}

	/**
	 * Get the length of the line segment
	 *
	 * @return Absolute distance between the 2 segment end points.
	 */
	public double length() {
		return mDirection.magnitude();
	}


	/**
	 * Create a new geometry line segment which is evaluated from end to start of current line segment.
	 *
	 * @return A new instance.
	 */
	public LineSegment2D swap() {
		return new LineSegment2D(this).assignSwap();
	}

	/**
	 * Revert the start and end of the line segment.
	 *
	 * @return The caller instance.
	 */
	public LineSegment2D assignSwap() {
		var end = getEnd();
		// Read the end point first, then store the reversed vector anchored at that old end. Start
		// (0,0) with vector (3,4) becomes start (3,4) with vector (-3,-4).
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
	public Point2D midPoint() {
		// This is start + dir/2 written over one denominator: start (1,1) with vector (2,4) gives
		// (2,3).
		return new Point2D((mDirection.x + 2 * mPoint.x) / 2, (mDirection.y + 2 * mPoint.y) / 2);
	}

	/**
	 * Evaluate the position at parameter value equals to <i>parameter</i>, where 0 is the start and 1 is the end
	 * of the line segment.
	 *
	 * @param parameter The parameter to apply to the direction of this line.
	 * @return The position where the direction merges to the line.
	 */
	public Point2D getAt(double parameter) {
		// Here 0 is the start and 1 the end, because the vector is not unit length; values outside
		// [0,1] fall beyond the segment.
		return mPoint.add(mDirection.multiply(parameter));
	}

	/**
	 * Calculate the intersection between the line segment and a straight line.
	 *
	 * @param p The line to find intersection.
	 * @return The intersection point.
	 */
	public Point2D intersectAt(Line2D p) {
		var pt = internalIntersectAt(p);
		// A null result means the lines do not cross at a single point. The segment counts as
		// touching only when its midpoint lies on the line within epsilon, and then the closest
		// point to the midpoint is returned.
		if (pt == null) {
			var midPt = midPoint();
			var t = p.getClosestPoint(midPt);
			return t.distance(midPt) < Utility.K_DOUBLE_ESPILSON ? t : null;
		}
		var range = getParametrizeValue(pt);
		// Accept the crossing only if it lies within the segment's own parameter range, with both
		// end points included.
		return range >= 0 && range <= 1 ? pt : null;
	}

	/**
	 * Calculate the intersection between two line segments.
	 *
	 * @param p The line segment to find intersection.
	 * @return The intersection point.
	 */
	public Point2D intersectAt(LineSegment2D p) {
		var pt = internalIntersectAt(p);
		// With no single crossing, the segments are tested for lying on one line; if they do, the
		// first end point of p that falls inside this segment is returned, or else this segment's
		// start when p covers it whole.
		if (pt == null) {
			var line = p.toLine();
			var midPt = midPoint();
			var t = line.getClosestPoint(midPt);
			if (t.distance(midPt) > Utility.K_DOUBLE_ESPILSON)
				return null;
			var rangeA = getParametrizeValue(p.getStart());
			var rangeB = getParametrizeValue(p.getEnd());
			var rangeC = p.getParametrizeValue(getStart());
			return rangeA >= 0 && rangeA <= 1 ? p.getStart() : (rangeB >= 0 && rangeB <= 1 ? p.getEnd()
					: (rangeC >= 0 && rangeC <= 1 ? getStart() : null));
		}
		var rangeA = getParametrizeValue(pt);
		var rangeB = p.getParametrizeValue(pt);
		// The point must lie within both segments, so both parameters are checked against [0,1].
		return rangeA >= 0 && rangeA <= 1 && rangeB >= 0 && rangeB <= 1 ? pt : null;
	}

	/**
	 * Convert the line segment into straight line.
	 *
	 * @return A new created straight line.
	 */
	public Line2D toLine() {
		return new Line2D(mDirection.normalize(), mPoint);
	}

	/**
	 * Find the closest point on current line segment from the given <i>pt</i>.
	 *
	 * @param pt The point to compute the closest point to line segment.
	 */
	@Override
	public Point2D getClosestPoint(Point2D pt) {
		var closePt = super.getClosestPoint(pt);
		var para = getParametrizeValue(closePt);
		// Clamp the projection onto the infinite line to [0,1] so the result stays between the end
		// points.
		return getAt(Math.min(Math.max(0, para), 1));
	}

	@Override
	public Object clone() {
		return new LineSegment2D(this);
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
		if (!(o instanceof LineSegment2D))
			return false;
		LineSegment2D p = (LineSegment2D) o;
		// Equality compares start and vector exactly, so a segment and its swapped form are not
		// equal.
		return p.mDirection.equals(mDirection) && mPoint.equals(p.mPoint);
	}

	private LineSegment2D internalShortestPath(LineSegment2D peer) {
		// Measure from each end point of peer to its closest point on this segment and keep the
		// shorter. Each candidate starts on this segment.
		return Arrays.stream(new Point2D[]{
				peer.getStart(),
				peer.getEnd()
		})
				.map(s -> new LineSegment2D(getClosestPoint(s), s))
				.min(Comparator.comparingDouble(LineSegment2D::length))
				.orElse(null);
	}

	/**
	 * Find the shortest path between current line segment and the other line segment.
	 *
	 * @param p The other line segment to compute the shortest path.
	 * @return Path that has 2 end points on 2 line segment respectively. The start point comes from this line segment.
	 */
	public LineSegment2D getShortestPath(LineSegment2D p) {
		// Segments that meet have a path of length 0 at the meeting point.
		var meet = intersectAt(p);
		if (meet != null)
			return new LineSegment2D(meet, meet);
		// Try both directions; the reverse candidate is swapped so that its start also lies on
		// this segment, as documented.
		return Arrays.stream(new LineSegment2D[]{
				internalShortestPath(p),
				p.internalShortestPath(this).assignSwap()
		})
				.min(Comparator.comparingDouble(LineSegment2D::length))
				.orElse(null);
	}
}
