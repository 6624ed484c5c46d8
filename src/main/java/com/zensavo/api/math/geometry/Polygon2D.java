package com.zensavo.api.math.geometry;

import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Vector2D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * A representation of 2D polygon on Cartesian coordinates with a list of connected points.
 *
 * @see Point2D
 */
public class Polygon2D implements Cloneable {
	private Point2D[] mPoints = null;

	/**
	 * Default constructor of polygon
	 */
	public Polygon2D() {
		mPoints = new Point2D[0];
	}

	/**
	 * Construct the polygon by the X, Y coordinate individually.
	 *
	 * @param x List of X-axis coordinate for the points of the polygon.
	 * @param y List of Y-axis coordinate for the points of the polygon.
	 */
	public Polygon2D(double[] x, double[] y) {
		set(x, y);
	}

	/**
	 * Construct this using the given points directly.
	 *
	 * @param src The source to copy from.
	 */
	public Polygon2D(Point2D[] src) {
		set(src);
	}

	/**
	 * Construct this from other polygon.
	 *
	 * @param src The Polygon2D to be copy from.
	 */
	public Polygon2D(Polygon2D src) {
		set(src);
	}

	public int getCount() {
		return mPoints.length;
	}

	/**
	 * Get a sub-point of the polygon.
	 *
	 * @param index The index of the point inside the current polygon we like to get.
	 * @return The sub-point of current polygon.
	 */
	public Point2D getPoint(int index) {
		return new Point2D(mPoints[index]);
	}

	/**
	 * Get all the X coordinate of the points currently stored inside the polygon.
	 *
	 * @return An array of X axis coordinate of current polygon's points in the order as the points are organized.
	 */
	public double[] getXList() {
		return Arrays.stream(mPoints).mapToDouble(s -> s.x).toArray();
	}

	/**
	 * Get all the Y coordinate of the points currently stored inside the polygon.
	 *
	 * @return Array of Y axis coordinate of current polygon's points.
	 */
	public double[] getYList() {
		return Arrays.stream(mPoints).mapToDouble(s -> s.y).toArray();
	}

	/**
	 * A copy of the polygon`s points.
	 *
	 * @return Array of Point2D objects.
	 */
	public Point2D[] get() {
		return Arrays.copyOf(mPoints, mPoints.length);
	}

	/**
	 * Replace current points of this from the given coordinates. The number of points that will be kept equal to the
	 * smaller length of the 2 parameters. Set the points of current polygon from the X, Y of each point individually.
	 *
	 * @param x List of X-axis coordinate for the points of the polygon.
	 * @param y List of Y-axis coordinate for the points of the polygon.
	 * @return The caller instance.
	 */
	public Polygon2D set(double[] x, double[] y) {
		var minLen = Math.min(x.length, y.length);
		// Only the first minLen pairs are used, so extra values in the longer array are dropped;
		// with minLen 0 the range is empty.
		mPoints = IntStream.rangeClosed(0, minLen - 1)
				.boxed()
				.map(s -> new Point2D(x[s], y[s]))
				.toArray(Point2D[]::new);
		return this;
	}

	/**
	 * Replace current points of this with the given points.
	 *
	 * @param src The source to copy from.
	 * @return The caller instance.
	 */
	public Polygon2D set(Point2D[] src) {
		// Each point is copied, so later changes to the caller's array or points do not reach the
		// polygon.
		mPoints = Arrays.stream(src).map(s -> new Point2D(s)).toArray(Point2D[]::new);
		return this;
	}

	/**
	 * Replace current points of this from other polygon.
	 *
	 * @param src The Polygon2D to be copy from.
	 * @return The caller instance.
	 */
	public Polygon2D set(Polygon2D src) {
		// Only the array is copied; the point objects are shared with src.
		mPoints = Arrays.copyOf(src.mPoints, src.mPoints.length);
		return this;
	}

	/**
	 * Append one point to the current points of the polygon.
	 *
	 * @param src The data to be appended.
	 * @return The caller instance.
	 */
	public Polygon2D add(Point2D src) {
		add(new Point2D[]{src});
		return this;
	}

	/**
	 * Append a list of points to the current points of the polygon.
	 *
	 * @param src The data to be appended.
	 * @return The caller instance.
	 */
	public Polygon2D add(Point2D[] src) {
		// Only a field set directly to null reaches this branch; every constructor gives an array.
		if (mPoints == null)
			return set(src);
		mPoints = Stream.concat(
						Arrays.stream(mPoints),
						Arrays.stream(src).map(s -> new Point2D(s)))
				.toArray(Point2D[]::new);
		return this;
	}

	/**
	 * Get area of bounding of such points, which is a positive number.
	 *
	 * @param points The points creating a polygon.
	 * @return Area of such points.
	 * <u>Explanation</u><br>
	 * The area inside a counter clock-wised polygon, from lines that lies from the origin, to all points inside.
	 */
	public static double getArea(Point2D[] points) {
		return Math.abs(getSignArea(points));
	}

	/**
	 * Get signed area of bounding of such points.
	 *
	 * @param points The points creating a polygon.
	 * @return Area of such points. Clock-wised polygon returns negative number, on the contrary, counter clock-wised
	 * polygon returns positive number.
	 */
	public static double getSignArea(Point2D[] points) {
		var area = 0d;
		for (int i = 1; i < points.length; ++i) {
			// Shoelace sum over consecutive pairs; the square (0,0),(1,0),(1,1),(0,1) gives 2, so
			// the area is 1.
			area += points[i - 1].x * points[i].y - points[i - 1].y * points[i].x;
		}
		// The closing edge from last to first point is added only when there are points, so an
		// empty array gives 0.
		if (points.length != 0)
			area += points[points.length - 1].x * points[0].y - points[points.length - 1].y * points[0].x;
		return area * 0.5;
	}

	/**
	 * Test whether a point lies inside the polygonal points.<br>
	 * Algorithm "Winding Number Method".
	 *
	 * @param pt The point to be tested with.
	 * @return Whether the input point lies inside the area bounded by the polygon. True if it does inside the area
	 * or on boundary of the polygon.
	 */
	public boolean isInside(Point2D pt) {
		var winding = 0;
		for (var i = 0; i < mPoints.length; ++i) {
			// A point on a vertex counts as inside without testing edges.
			if (pt.distance(mPoints[i]) < Utility.K_DOUBLE_ESPILSON)
				return true;
			var next = (i + 1) % mPoints.length;

			var from = mPoints[i];
			var to = mPoints[next];

			var vec = Vector2D.fromPoints(from, to);
			// Edges of near-zero length are skipped, because repeated points give no direction.
			if (vec.magnitude() < Utility.K_DOUBLE_ESPILSON)
				continue;
			// A point on an edge counts as inside, whichever way the edge runs.
			if (new LineSegment2D(from, to).getClosestPoint(pt).distance(pt) < Utility.K_DOUBLE_ESPILSON)
				return true;

			// Each edge includes its lower end and excludes its upper end, so a ray through a
			// shared vertex is counted once.
			var upward = to.y > from.y && pt.y < to.y && pt.y >= from.y;
			var downward = to.y < from.y && pt.y < from.y && pt.y >= to.y;
			if (upward || downward) {
				var direction = Vector2D.fromPoints(from, pt);
				var sign = vec.cross(direction);
				// Upward edges with the point left of them add one, downward edges with the point
				// right of them subtract one; points on an edge have already returned above.
				if (sign >= 0 && upward)
					++winding;
				else if (downward && sign <= 0)
					--winding;
			}

		}
		return winding != 0;//Include the boundary lines
	}

	/**
	 * Find out which point is the closest to the asked point.
	 *
	 * @param points     The points to query with.
	 * @param comparator The point to be compared.
	 * @return The index of closest point in the given points.
	 */
	public static int closestIndex(Point2D[] points, Point2D comparator) {
		if (points == null || points.length == 0)
			return -1;

		var minLen = comparator.distanceSquare(points[0]);
		var pos = 0;
		for (var i = 1; i < points.length; ++i) {
			var current = comparator.distanceSquare(points[i]);
			// Ties move to the later index, so among equal distances the last point wins.
			if (current > minLen)
				continue;
			minLen = current;
			pos = i;
		}
		return pos;
	}

	/**
	 * Find out which point is the closest to the asked point.
	 *
	 * @param comparator The point to be compared.
	 * @return The index of closest point in the given points.
	 */
	public int closestIndex(Point2D comparator) {
		return Polygon2D.closestIndex(mPoints, comparator);
	}

	/**
	 * Get area of bounding of such points, which is a positive number.
	 *
	 * @return Area of such points.
	 * <u>Explanation</u><br>
	 * The area inside a counter clock-wised polygon, from lines that lies from the origin, to all points inside.
	 */
	public double getArea() {
		return getArea(mPoints);
	}

	/**
	 * Get signed area of bounding of such points.
	 *
	 * @return Area of such points. Clock-wised polygon returns negative number, on the contrary, counter clock-wised
	 * polygon returns positive number.
	 */
	public double getSignArea() {
		return getSignArea(mPoints);
	}

	/**
	 * Get the boundary of the current polygon clipped by the given boundary.
	 *
	 * @param bounding The bounding of the clipped polygon.
	 * @return A new polygon which all points inside the given bounding.
	 */
	public Polygon2D getClipped(Polygon2D bounding) {
		var result = Arrays.stream(mPoints).collect(Collectors.toList());
		// The orientation sign of the clip polygon flips the side tests, so clockwise and
		// counter-clockwise boundaries both clip to their interior.
		var signDir = Utility.sign(bounding.getSignArea());
		var length = bounding.mPoints.length;
		for (var i = 0; i < bounding.mPoints.length; ++i) {
			var input = result;
			result = new ArrayList<>();

			var prevCorner = bounding.mPoints[(i + length - 1) % length];
			var vec = Vector2D.fromPoints(prevCorner, bounding.mPoints[i]).assignNormalize();
			var edgeLine = new Line2D(vec, bounding.mPoints[i]);
			for (var j = 0; j < input.size(); ++j) {
				// Each edge of the working polygon runs from its previous point, wrapping at zero,
				// to the current one.
				var previousPt = input.get((j + input.size() - 1) % input.size());
				var currentPt = input.get(j);
				var intersect = new LineSegment2D(previousPt, currentPt).intersectAt(edgeLine);
				var prevSign = edgeLine.direction().cross(
						new Vector2D().set(previousPt.subtract(bounding.mPoints[i])).normalize()) * signDir;
				var currSign = edgeLine.direction().cross(
						new Vector2D().set(currentPt.subtract(bounding.mPoints[i])).normalize()) * signDir;
				// Keep the point on the inside; on a crossing from outside to inside, add the
				// intersection first so the point order stays along the boundary.
				if (currSign >= 0) {//Inside
					if (prevSign < 0 && intersect != null)
						result.add(intersect);
					result.add(currentPt);
				} else {
					if (prevSign >= 0 && intersect != null)
						result.add(intersect);
				}
			}
		}
		//Remove repeated points
		for (int i = result.size(); i > 0; --i) {
			// Compares each point with the next one, wrapping to the first, and drops duplicates
			// from the end so indices still to be checked do not shift.
			if (result.get(i - 1).equals(result.get((i + result.size()) % result.size())))
				result.remove(i - 1);
		}
		return new Polygon2D(result.stream().map(Point2D::new).toArray(Point2D[]::new));
	}

	//Whether the turn from a to b around c is counter clock-wise
	private boolean isCounterClockwise(Point2D a, Point2D b, Point2D c) {
		return (a.x - c.x) * (b.y - c.y) > (a.y - c.y) * (b.x - c.x);
	}

	private boolean isCounterClockwise(Point2D a, Point2D b) {
		return a.x * b.y > a.y * b.x;
	}

	@Override
	public Object clone() {
		return new Polygon2D(this);
	}

	@Override
	public int hashCode() {
		// A sum does not depend on the starting vertex, as equals accepts rotations.
		return Arrays.stream(mPoints).mapToInt(Point2D::hashCode).sum();
	}

	@Override
	public String toString() {
		return String.join(" ", Arrays.stream(mPoints).map(Point2D::toString).toArray(String[]::new));
	}

	/**
	 * 2 polygon equals if they have same number of points. And have same points in the same cyclic sequence.
	 *
	 * @return Simply test whether has same cyclic sequence of points. This method do not detect for congruent polygons.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Polygon2D))
			return false;
		var p = (Polygon2D) o;
		if (p.mPoints.length != mPoints.length)
			return false;
		var l = mPoints.length;
		for (var i = 0; i < l; ++i) {
			var isEqual = true;
			for (var j = 0; j < l; ++j) {
				// Tries every rotation of p, so the same cycle started at another vertex still
				// compares equal; reversed order does not.
				if (!mPoints[j].equals(p.mPoints[(i + j) % l])) {
					isEqual = false;
					break;
				}
			}
			if (isEqual)
				return true;
		}
		// Two empty polygons are equal.
		return l == 0;
	}
}
