package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.EqualsHelper;
import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Vector2D;

import java.util.Arrays;

/**
 * This class represents line in 2-dimension in Cartesian coordinates that has location and
 * orientation of a line.
 */
public class Line2D extends AbstractLine2D implements Cloneable {
	
	/**
	 * The default constructor of {@code Line2D}. All components of line is set as default.
	 */
	public Line2D() {
		
	}
	
	/**
	 * The major constructor of {@code Line2D}.
	 * 
	 * @param unitDir unit direction of a line.
	 * @param givenPoint given point of a line.
	 */
	public Line2D(Vector2D unitDir, Point2D givenPoint) {
		this.set(unitDir, givenPoint);
	}
	
	/**
	 * The copy constructor of {@code Line2D}.
	 * 
	 * @param src {@code Line2D} instance to copy.
	 */
	public Line2D(Line2D src) {
		this.set(src);
	}
	
	/**
	 * Assigns from unit direction and given point.
	 * 
	 * @param dir direction of a line.
	 * @param givenPoint given point to assign.
	 * @return current instance.
	 */
	public Line2D set(Vector2D dir, Point2D givenPoint) {
		// The direction is normalized here, so mDirection is a unit vector and parameters along
		// the line are distances.
		this.internalSet(dir.normalize(), givenPoint);
		return this;
	}
	
	/**
	 * Assigns from other line's components.
	 * 
	 * @param src {@code Line2D} instance to assign.
	 * @return current instance.
	 */
	public Line2D set(Line2D src) {
		this.internalSet(src);
		return this;
	}
	
	/**
	 * Returns direction of this line holding. Direction of given line is also set to be a unit
	 * vector.
	 * 
	 * @return direction of this line.
	 */
	public Vector2D direction() {
		return new Vector2D(mDirection);
	}
	
	/**
	 * Returns given point of this line.
	 * 
	 * @return given point of this line.
	 */
	public Point2D givenPoint() {
		return new Point2D(mPoint);
	}
	
	/**
	 * Returns {@code Point2D} instance on line indicated.
	 * 
	 * @param parameter parameter of point on line.
	 * @return {@code Point2D} on line indicated.
	 */
	public Point2D getAt(double parameter) {
		return mPoint.add(mDirection.multiply(parameter));
	}
	
	/**
	 * Returns intersection point of two lines. If there is no intersection point between
	 * two lines, {@code null} point is returned.
	 * 
	 * @param p other line to intersect with.
	 * @return intersection point of two lines.
	 */
	public Point2D intersectAt(Line2D p) {
		Point2D pt = internalIntersectAt(p);
		if (pt != null) {
			return pt;
		}
		else {
			// Parallel lines with no single crossing are treated as coincident when this line's
			// point lies on the other. In that case that point is returned.
			return p.getClosestPoint(mPoint).distance(mPoint) < Utility.K_DOUBLE_ESPILSON ?
				new Point2D(mPoint) : null;
		}
	}
	
	/**
	 * Resolves line to find corresponding x-value of <tt>reference y = given Y</tt>.
	 * 
	 * @param givenY y-value to resolve x-value.
	 * @return resolved x-value of <tt>reference y = given Y</tt> line.
	 */
	public Double resolveX(double givenY) {
		Point2D pt = intersectAt(
			new Line2D(new Vector2D(1, 0), new Point2D(0, givenY)));
		return pt == null ? null : Double.valueOf(pt.x);
	}
	
	/**
	 * Resolves line to find corresponding y-value of <tt>reference x = given X</tt>.
	 * 
	 * @param givenX x-value to resolve y-value.
	 * @return resolved y-value of <tt>reference x = given X</tt> line.
	 */
	public Double resolveY(double givenX) {
		Point2D pt = intersectAt(
			new Line2D(new Vector2D(0, 1), new Point2D(givenX, 0)));
		return pt == null ? null : Double.valueOf(pt.y);
	}
	
	/**
	 * Returns {@code LineSegment2D} instance on this line spanning the projections of the points
	 * provided.
	 * 
	 * @param points points to select line segment.
	 * @return {@code LineSegment2D} instance from specified source.
	 */
	public LineSegment2D getSegment(Point2D[] points) {
		if ((points == null) || (points.length < 2)) {
			return null;
		}
		
		// Each point is projected to its parameter along the line, and the segment spans the
		// extreme projections.
		double[] param = Arrays.stream(points).mapToDouble(this::getParametrizeValue).toArray();
		
		double minValue = Arrays.stream(param).min().orElse(0);
		double maxValue = Arrays.stream(param).max().orElse(0);
		
		// Both ends should differ to represent line segment.
		return EqualsHelper.equals(minValue, maxValue) ?
			null : new LineSegment2D(this.getAt(minValue), this.getAt(maxValue));
	}
	
	/**
	 * Returns an array of coefficient which are passed to linear equation.
	 * 
	 * @return an array of coefficient.
	 */
	public double[] getCoefficients() {
		// This is the line a*x + b*y + c = 0 with normal (dir.y, -dir.x) passing through mPoint.
		return new double[] {
		    mDirection.y, -mDirection.x, mDirection.x * mPoint.y - mDirection.y * mPoint.x
		};
	}
	
	/**
	 * Returns a line from coefficients of linear equation. In ordered array, all successor
	 * coefficients are ignored.
	 * 
	 * @param coefficients coefficients to build a line.
	 * @return a line.
	 */
	public static Line2D fromCoefficients(double[] coefficients) {
		double a = coefficients.length > 0 ? coefficients[0] : 0.0;
		double b = coefficients.length > 1 ? coefficients[1] : 0.0;
		double c = coefficients.length > 2 ? coefficients[2] : 0.0;
		
		// A zero (a, b) makes len 0 and yields NaN components.
		double len = Math.sqrt(a * a + b * b);
		double lenSq = Utility.square(len);
		
		// The chosen point is the foot of the perpendicular from the origin, -c*(a, b)/(a^2 +
		// b^2).
		return new Line2D(new Vector2D(b / len, -a / len), new Point2D(-c * a / lenSq, -c * b / lenSq));
	}
	
	@Override
	public Object clone() {
		return new Line2D(this);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		
		if (!(o instanceof Line2D)) {
			return false;
		}
		
		Line2D p = (Line2D) o;
		
		// Lines are equal when their directions match and either the points coincide or the offset
		// between them runs along the direction.
		return p.mDirection.sameDirection(mDirection) &&
			(mPoint.equals(p.mPoint) ||
			new Vector2D().set(p.mPoint).assignSubtract(mPoint).sameDirection(mDirection));
	}
	
}
