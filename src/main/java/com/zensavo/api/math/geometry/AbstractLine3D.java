/*
 * Holds a 3D line as a base point plus a direction vector, both owned mutable objects filled by
 * copying in internalSet. internalShortestPath returns the pair of closest points between two
 * lines, first on this line and second on the other, handling parallel and point-like lines
 * separately. getClosestPoint and getParametrizeValue project a point onto the line in the
 * parametric form mPoint + t·mDirection.
 */
package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.BaseCoordinate3D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Vector3D;

import java.util.Objects;

public abstract class AbstractLine3D {
  protected Vector3D mDirection = new Vector3D();
  protected Point3D mPoint = new Point3D();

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

  protected void internalSet(BaseCoordinate3D vector, BaseCoordinate3D point) {
    mDirection.set(vector);
    mPoint.set(point);
  }

  protected void internalSet(AbstractLine3D src) {
    mDirection.set(src.mDirection);
    mPoint.set(src.mPoint);
  }

  protected Point3D[] internalShortestPath(AbstractLine3D p) {
    double v1v2 = mDirection.dot(p.mDirection);
    double v1v1 = mDirection.dot(mDirection);
    double v2v2 = p.mDirection.dot(p.mDirection);
    // Equals minus the squared length of v1×v2, so it is near zero exactly when the directions are
    // parallel or either is zero.
    double determinant = Utility.square(v1v2) - (v1v1 * v2v2);
    double t1, t2;

    // If these two lines are parallel. this intersection calculation will fail.
    if (Math.abs(determinant) < Utility.K_DOUBLE_ESPILSON) {
      // If these are the same point.(Not line.)
      if (Math.abs(v2v2) < Utility.K_DOUBLE_ESPILSON && Math.abs(v1v1) < Utility.K_DOUBLE_ESPILSON) {
        // Both directions are zero, so each line is just its base point.
        return new Point3D[]{new Point3D(mPoint), new Point3D(p.mPoint)};
      } else if (Math.abs(v1v1) < Utility.K_DOUBLE_ESPILSON) {
        // Only this line is a point, so it is projected onto the other line.
        t2 = new Vector3D().set(mPoint).assignSubtract(p.mPoint).dot(p.mDirection) / v2v2;
        return new Point3D[]{new Point3D(mPoint), p.mDirection.multiply(t2).toPoint().assignAdd(p.mPoint)};
      } else {
        // Covers true parallels and a zero-length other direction: the other base point is
        // projected onto this line.
        t1 = new Vector3D().set(p.mPoint).assignSubtract(mPoint).dot(mDirection) / v1v1;
        return new Point3D[]{mDirection.multiply(t1).toPoint().assignAdd(mPoint), new Point3D(p.mPoint)};
      }
    }

    // va*t1 - vb*t2 = | Pq2 - Pq1 |
    Vector3D pdiff = new Vector3D().set(p.mPoint).assignSubtract(mPoint);
    double c1 = (pdiff).dot(mDirection);
    double c2 = (pdiff).dot(p.mDirection);
    // Solved by Cramer's rule from requiring the gap vector to be perpendicular to both
    // directions; for example, origin with direction (1,0,0) and (0,1,1) with direction (0,1,0)
    // give determinant -1, c1=0, c2=1, t1=0, t2=-1, so the points (0,0,0) and (0,0,1).
    t1 = (v1v2 * c2 - v2v2 * c1) / determinant;
    t2 = (v1v1 * c2 - v1v2 * c1) / determinant;
    return new Point3D[]{mDirection.multiply(t1).toPoint().assignAdd(mPoint), p.mDirection.multiply(t2).toPoint().assignAdd(p.mPoint)};
  }

  public Point3D getClosestPoint(Point3D pt) {
    Vector3D v = new Vector3D().set(pt).assignSubtract(mPoint);
    double factor = v.dot(mDirection) / mDirection.dot(mDirection);
    return mPoint.add(mDirection.multiply(factor));
  }

  public double getParametrizeValue(Point3D pt) {
    // If the point is not on the line, return the closest point value.
    Vector3D v = new Vector3D().set(pt).assignSubtract(mPoint);
    double factor = mDirection.dot(mDirection);
    double p = v.dot(mDirection);
    // A zero-length direction yields 0, the base point's parameter, instead of dividing by zero.
    if (factor < Utility.K_DOUBLE_ESPILSON)
      return 0;

    return p / factor;
  }
}
