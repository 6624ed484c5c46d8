package com.zensavo.api.math.derivative;

import com.zensavo.api.container.Pair;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Vector2D;
import com.zensavo.api.math.geometry.Line2D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class MonoCurve {
  private List<Point2D> mPoints;

  public MonoCurve(List<Point2D> pointList) {
    // The list is copied, so later changes to the caller's list do not change this curve.
    mPoints = new ArrayList<>(pointList);
  }

  public MonoCurve(Point2D[] pointArray) {
    this(Arrays.asList(pointArray));
  }

  /**
   * Resolve out the y value by the given x value. If this is not a monotonic interpretation, null will be returned instead.
   */
  public Double resolveY(double givenX) {
    if (!isMotonic())
      return null;

    Line2D boundSegment = findLowerUpperBound(true, givenX);
    return boundSegment.resolveY(givenX);
  }

  /**
   * Resolve out the x value by the given y value. If this is not a monotonic interpretation, null will be returned instead.
   */
  public Double resolveX(double givenY) {
    if (!isMotonic())
      return null;

    Line2D boundSegment = findLowerUpperBound(false, givenY);
    return boundSegment.resolveX(givenY);
  }

  /**
   * Check if the interpreted curve is a monotonic or not. At lease, two points are required.
   */
  public boolean isMotonic() {
    Pair<Boolean, Boolean> result = checkMonotonic();
    return result.getFirst() || result.getSecond();
  }

  /**
   * Check if the interpreted curve is a monotonic increasing or not. At lease, two points are required.
   */
  public boolean isMonotonicIncreasing() {
    Pair<Boolean, Boolean> result = checkMonotonic();
    return result.getFirst();
  }

  /**
   * Check if the interpreted curve is a monotonic decreasing or not. At lease, two points are required.
   */
  public boolean isMonotonicDecreasing() {
    Pair<Boolean, Boolean> result = checkMonotonic();
    return result.getSecond();
  }

  /**
   * Returns (increasing, decreasing); fewer than two points gives (false, false), so every
   * monotonic query reports false on such a curve.
   */
  private Pair<Boolean, Boolean> checkMonotonic() {
    if (mPoints.size() < 2)
      return new Pair<>(false, false);

    // Sort the points by x.
    List<Point2D> sorted = new ArrayList<>();
    // Each flag only ever goes from true to false; equal y values keep both flags true, so a flat
    // curve counts as both increasing and decreasing.
    boolean isIncreasing = true, isDecreasing = true;
    int leftIndex, rightIndex;

    sorted.add(mPoints.get(0));
    for (int i = 1; i < mPoints.size(); ++i) {
      Point2D point = mPoints.get(i);
      // Arrays.binarySearch returns -(insertion point) - 1 when the x is absent, so abs(result +
      // 1) gives the insertion point; a duplicate x gives its found index plus one, placing the
      // new point just after it.
      int insertionIndex = Math.abs(Arrays.binarySearch(sorted.stream().map(s -> s.x).toArray(), point.x) + 1);
      sorted.add(insertionIndex, point);

      // Check the monotonic.
      leftIndex = insertionIndex - 1;
      rightIndex = insertionIndex + 1;
      // Only the new point's immediate neighbours are compared, which is enough because every
      // earlier adjacent pair was checked when it was formed.
      if (leftIndex >= 0) {
        isIncreasing &= sorted.get(insertionIndex).y >= sorted.get(leftIndex).y;
        isDecreasing &= sorted.get(insertionIndex).y <= sorted.get(leftIndex).y;
      }

      if (rightIndex < sorted.size()) {
        isIncreasing &= sorted.get(rightIndex).y >= sorted.get(insertionIndex).y;
        isDecreasing &= sorted.get(rightIndex).y <= sorted.get(insertionIndex).y;
      }

      // Already failed.
      if (!isIncreasing && !isDecreasing)
        return new Pair<>(false, false);
    }

    return new Pair<>(isIncreasing, isDecreasing);
  }

  private Line2D findLowerUpperBound(boolean withXValue, double reference) {
    // For resolveX the points are sorted by y, which only gives a sensible segment when the curve
    // is monotonic, as the public callers check first.
    List<Point2D> sortedAscending = sort(mPoints, withXValue, true);

    // Find out the first point that x or y is bigger than the given reference value.
    int upperBound = IntStream.range(0, sortedAscending.size()).filter(s ->
      withXValue ? sortedAscending.get(s).x > reference : sortedAscending.get(s).y > reference
    ).findFirst().orElse(sortedAscending.size() - 1); // If there is no point larger than the given value, pick the end point instead.

    // Avoid infinte search for the lower and upper bound, there is always have at lease two points for calculation.
    upperBound = Math.max(1, upperBound);
    int lowerBound = upperBound - 1;

    return new Line2D(Vector2D.fromPoints(sortedAscending.get(lowerBound), sortedAscending.get(upperBound)), sortedAscending.get(lowerBound));
  }

  private List<Point2D> sort(List<Point2D> pointList, boolean sortByXValue, boolean ascending) {
    int sign = ascending ? 1 : -1;

    return pointList.stream().sorted(Comparator.comparingDouble(s ->
      sortByXValue ? sign * s.x : sign * s.y)
    ).collect(Collectors.toList());
  }
}
