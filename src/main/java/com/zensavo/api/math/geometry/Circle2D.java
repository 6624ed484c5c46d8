package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.EqualsHelper;
import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Vector2D;

import java.util.Objects;

public class Circle2D implements Cloneable {
  private Point2D mCenter = new Point2D();
  private double mRadius = 0.0;


  // Constructor //////////////////////////////////////////////////////////////////////////////////
  public Circle2D() {
  }

  public Circle2D(Circle2D that) {
    set(that);
  }

  public Circle2D(Point2D center, double radius) {
    set(center, radius);
  }

  public Circle2D set(Circle2D that) {
    mCenter.set(that.mCenter);
    mRadius = that.mRadius;
    return this;
  }

  public Circle2D set(Point2D center, double radius) {
    mCenter.set(center);
    mRadius = radius;
    return this;
  }

  /**
   * Convert the conic to a circle with given acceptance.
   *
   * @param conic2D    The conic.
   * @param acceptance The acceptance of each coeffcient except for the center and amplitude.
   * @return The new instance of the Circle2D.
   */
  public static Circle2D fromConic(Conic2D conic2D, double acceptance) {
    // Normalize all constant
    //    A      B      C       D       E        F
    // A[x^2] + B[xy] + C[y^2]  + D[x]  + E[y]  + F[1] = 0;
    double a = conic2D.getElement(0);
    // A near-zero x^2 coefficient cannot be divided out and cannot be a circle, so null is
    // returned.
    if (Math.abs(a) < acceptance)
      return null;

    Conic2D normalized = conic2D.divide(a);

    // No "xy" element, and the same coefficient for x^2 and y^2.
    // [1.0 x^2] + 0.0 xy + 1.0 y^2 + D[x]     + E[y]     + F[1] = 0.0;
    double[] coefficient = normalized.coefficient();
    // A circle needs no xy term and equal x^2 and y^2 coefficients after normalizing; e.g. x^2 +
    // y^2 - 2x - 4y + 1 = 0 gives center (1, 2) and rSq 1 + 4 - 1 = 4, radius 2.
    if (Math.abs(coefficient[1]) > acceptance || Math.abs(coefficient[2] - 1.0) > acceptance)
      return null;

    // Center and Radius.
    // (x + D/2)^2 + (y + E/2)^2 = [(D/2)^2 + (E/2)^2 - F]
    //      R^2    + R^2         = [(D/2)^2 + (E/2)^2 - F]
    //                             (-D/2  , -E/2)
    Point2D center = new Point2D(-coefficient[3] / 2, -coefficient[4] / 2);
    double rSq = Utility.square(center.x) + Utility.square(center.y) - coefficient[5];
    // A negative squared radius means no real points satisfy the conic.
    if (rSq < 0)
      return null;

    return new Circle2D(center, Math.sqrt(rSq));
  }

  /**
   * Returns the internal center, so changes to it move this circle; getCenter returns a copy.
   */
  public Point2D center() {
    return mCenter;
  }

  public Point2D getCenter() {
    return new Point2D(mCenter);
  }

  public double getRadius() {
    return mRadius;
  }

  public Conic2D toConic() {
    //    (x - a)^2 + (y - b)^2               = R^2
    // -> (x^2 + a^2 - 2ax) + (y^2 + b^2 - 2by) = R^2
    // -> x^2 + y^2 -2ax - 2by + a^2 + b^2 - R^2 = 0
    // -> Ax^2 + By^2 -Cx -Dy + E = 0
    double[] coefficients = new double[6];
    coefficients[2] = coefficients[0] = 1.0;
    coefficients[1] = 0.0;
    coefficients[3] = -2.0 * mCenter.x;
    coefficients[4] = -2.0 * mCenter.y;
    coefficients[5] = Utility.square(mCenter.x) + Utility.square(mCenter.y) - Utility.square(mRadius);

    return new Conic2D(coefficients);
  }

  // For 2D
  public Point2D getAt(double value) {
    // The value is a fraction of a full turn: 0 and 1 give the point at angle 0, 0.25 the point a
    // quarter turn on.
    value *= 2.0 * Math.PI;

    return new Point2D(Math.cos(value), Math.sin(value)).
      assignMultiply(mRadius).
      assignAdd(mCenter);
  }

  public Point2D getClosestPoint(Point2D point) {
    // A point exactly at the center has no direction to normalize.
    return Vector2D.fromPoints(mCenter, point).assignNormalize().assignMultiply(mRadius).assignAdd(mCenter).toPoint();
  }

  public Point2D[] intersectAt(Circle2D other) {
    // Find intersected points two circles.

    if (equals(other) || other == null)
      return null;

    // Works in a frame whose x axis runs between the centers, so the radical line is x = t and
    // both intersections share that x.
    Vector2D xAxis = Vector2D.fromPoints(mCenter, other.mCenter).normalize();
    Vector2D yAxis = xAxis.getOrthogonal().normalize();

    double selfX = xAxis.dot(new Vector2D().set(mCenter));
    double peerX = xAxis.dot(new Vector2D().set(other.mCenter));

    double y = yAxis.dot(new Vector2D().set(mCenter));
    // From subtracting the two circle equations: t = (selfX + peerX - (r1^2 - r2^2)/(selfX -
    // peerX)) / 2. Concentric unequal circles give selfX == peerX.
    double t = 0.5 * (
      selfX + peerX - ((Utility.square(mRadius) - Utility.square(other.mRadius)) / (selfX - peerX))
    );

    // Squared half-chord length; zero means the circles touch at one point, returned twice.
    double r = Utility.square(mRadius) - Utility.square(t - selfX);
    if (r < 0)
      return null; // Do not have any intersected points.

    // Intersected points,
    // p1 = (t, y + sqrt(r))
    // p2 = (t, y - sqrt(r))
    Point2D p1 = xAxis.multiply(t).add(yAxis.multiply(y + Math.sqrt(r))).toPoint();
    Point2D p2 = xAxis.multiply(t).add(yAxis.multiply(y - Math.sqrt(r))).toPoint();
    return new Point2D[]{p1, p2};
  }

  @Override
  public Object clone() {
    return new Circle2D(this);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mCenter, mRadius);
  }

  @Override
  public String toString() {
    return StringHelper.format("[C={0}, r={1}]", mCenter, mRadius);
  }


  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;

    if (!(o instanceof Circle2D))
      return false;

    Circle2D p = (Circle2D) o;
    // Radii are compared through EqualsHelper while hashCode hashes the raw double.
    return p.mCenter.equals(this.mCenter) && EqualsHelper.equals(p.mRadius, this.mRadius);
  }
}
