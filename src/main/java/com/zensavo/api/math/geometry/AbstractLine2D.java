/*
 * Holds a line as a base point plus a direction vector, both kept as owned mutable objects that
 * internalSet fills by copying values in, so callers' arguments are never kept. Intersection,
 * projection and the parameter lookup all use the parametric form mPoint + t·mDirection.
 */
package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.BaseCoordinate2D;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Vector2D;

import java.util.Objects;

public abstract class AbstractLine2D {
  protected Vector2D mDirection = new Vector2D();
  protected Point2D mPoint = new Point2D();

  /**
   * Get the string representation in user-friendly form.
   */
  @Override
  public String toString() {
    return StringHelper.format("[Dir={0}, C={1}]", mDirection, mPoint);
  }


  /**
   * Get the hash code
   */
  @Override
  public int hashCode() {
    return Objects.hash(mDirection, mPoint);
  }

  protected void internalSet(BaseCoordinate2D vector, Point2D point) {
    mDirection.set(vector);
    mPoint.set(point);
  }

  protected void internalSet(AbstractLine2D src) {
    mDirection.set(src.mDirection);
    mPoint.set(src.mPoint);
  }

  protected Point2D internalIntersectAt(AbstractLine2D p) {
    // This is the 2D cross product of the two directions, so a value near zero means the lines are
    // parallel or a direction is zero, and null is returned.
    double determinant = (mDirection.x * p.mDirection.y) - (mDirection.y * p.mDirection.x);
    if (Math.abs(determinant) < Utility.K_DOUBLE_ESPILSON)
      return null;

    Vector2D v = new Vector2D(p.mPoint).assignSubtract(mPoint);
    // Cramer's rule for mPoint + t·d1 = p.mPoint + s·d2, giving t on this line; for example,
    // origin with direction (1,0) against (2,1) with direction (0,1) gives determinant 1, v=(2,1),
    // t=2 and the point (2,0).
    double parametrize = (p.mDirection.y * v.x - p.mDirection.x * v.y) / determinant;
    return mPoint.add(mDirection.multiply(parametrize));
  }

  public Point2D getClosestPoint(Point2D pt) {

    Vector2D v = new Vector2D().set(pt).assignSubtract(mPoint);
    double factor = v.dot(mDirection) / mDirection.dot(mDirection);
    return mPoint.add(mDirection.multiply(factor));
  }

  public double getParametrizeValue(Point2D pt) {
    // If the point is not on the line, return the closest point value.
    Vector2D v = new Vector2D().set(pt).assignSubtract(mPoint);
    double factor = mDirection.dot(mDirection);
    double p = v.dot(mDirection);
    // A zero-length direction has no usable parameter, so 0 is returned, which is the base point's
    // own parameter.
    if (factor < Utility.K_DOUBLE_ESPILSON)
      return 0;

    return p / factor;
  }
}
