package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.EqualsHelper;
import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.Point2D;

import java.util.Objects;

public class Rectangle2D implements Cloneable {
	private double mMinX;
	private double mMinY;
	private double mWidth;
	private double mHeight;

	public Rectangle2D(double minX, double minY, double width, double height) {
		set(minX, minY, width, height);
	}

	public Rectangle2D(Rectangle2D other) {
		set(other);
	}

	public Rectangle2D set(double minX, double minY, double width, double height) {
		mMinX = minX;
		mMinY = minY;
		mWidth = width;
		mHeight = height;
		return this;
	}

	public Rectangle2D set(Rectangle2D other) {
		mMinX = other.mMinX;
		mMinY = other.mMinY;
		mWidth = other.mWidth;
		mHeight = other.mHeight;
		return this;
	}

	public double getMinX() {
		return mMinX;
	}

	public double getMinY() {
		return mMinY;
	}

	/**
	 * Maximum edges are derived from the minimum and size, so a negative width puts max below min.
	 */
	public double getMaxX() {
		return mMinX + mWidth;
	}

	public double getMaxY() {
		return mMinY + mHeight;
	}

	public double getWidth() {
		return mWidth;
	}

	public double getHeight() {
		return mHeight;
	}

	public double getMidX() {
		return mMinX + mWidth / 2;
	}

	public double getMidY() {
		return mMinY + mHeight / 2;
	}

	public Point2D[] getCorners() {
		return new Point2D[]{
				new Point2D(mMinX, mMinY),                  //Bot left corner
				new Point2D(mMinX + mWidth, mMinY),
				new Point2D(mMinX + mWidth, mMinY + mHeight),
				new Point2D(mMinX, mMinY + mHeight)
		};
	}

	/**
	 * If test point lies inside this rectangle.
	 *
	 * @param pt The point to test.
	 * @return Whether the point is inside this rectangle.
	 */
	public boolean inside(Point2D pt) {
		return inside(pt, Utility.K_DOUBLE_ESPILSON);
	}

	/**
	 * If test point lies inside this rectangle.
	 *
	 * @param pt         The point to test.
	 * @param acceptance Allowed minimum distance between pt and the boundary. If acceptance > 0, that means point cannot lie beyond
	 *                   width and height. If < 0, point must lie beyond the boundary.
	 * @return Whether the point is inside this rectangle.
	 */
	public boolean inside(Point2D pt, double acceptance) {
		// A positive acceptance demands that much margin inside every edge, a negative one allows
		// points that far outside. The default Utility.K_DOUBLE_ESPILSON therefore excludes points
		// lying on the boundary.
		if (pt.x - mMinX < acceptance)
			return false;
		if (mWidth - (pt.x - mMinX) < acceptance)
			return false;
		if (pt.y - mMinY < acceptance)
			return false;
		if (mHeight - (pt.y - mMinY) < acceptance)
			return false;
		return true;
	}

	@Override
	public Object clone() {
		return new Rectangle2D(this);
	}

	@Override
	public int hashCode() {
		return Objects.hash(mMinX, mMinY, mWidth, mHeight);
	}

	/**
	 * To String method for Rectangle
	 *
	 * @return Text with the minimum corner and the size of the rectangle.
	 */
	@Override
	public String toString() {
		return StringHelper.format("({0},{1}) - size ({2},{3})", mMinX, mMinY, mWidth, mHeight);
	}

	/**
	 * Equal if the x and y locations and the sizes are same.
	 *
	 * @return equal if x and y locations and the width and height are same.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Rectangle2D))
			return false;
		var p = (Rectangle2D) o;
		// Each field is compared through EqualsHelper rather than ==.
		if (!EqualsHelper.equals(mMinX, p.mMinX))
			return false;
		if (!EqualsHelper.equals(mMinY, p.mMinY))
			return false;
		if (!EqualsHelper.equals(mWidth, p.mWidth))
			return false;
		if (!EqualsHelper.equals(mHeight, p.mHeight))
			return false;
		return true;
	}
}
