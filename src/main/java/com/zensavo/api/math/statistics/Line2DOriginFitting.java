/*
 * Fits a line that must pass through the origin, minimizing the sum of squared perpendicular
 * distances using only running sums of x^2, y^2 and xy. Mutators update the sums and refit once,
 * and a single point is enough for a fit.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Vector2D;
import com.zensavo.api.math.geometry.Line2D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class Line2DOriginFitting implements Abstract2DFitting
{
    private ArrayList<Point2D> mPoints = new ArrayList<>();
    private double mXY = 0.0;
    private double mXX = 0.0;
    private double mYY = 0.0;

    private Line2D mFitting = null;

    public void add(Point2D point)
    {
        internalAdd(point);
        recalculateFit();
    }

    public void removeAt(int index)
    {
        internalRemove(index);
        recalculateFit();
    }

    public void add(Point2D [] points)
    {
        for (Point2D p : points)
        {
            internalAdd(p);
        }
        recalculateFit();
    }

    public void remove(Integer[] indices)
    {
        Arrays.sort(indices, Collections.reverseOrder());
        for (var v : Arrays.stream(indices).distinct().toArray(Integer[]::new))
        {
            internalRemove(v);
        }
        recalculateFit();
    }

    public int getCount() { return mPoints.size(); }

    public double averageDistance()
    {
        // No fit gives 0.0. The sum is clamped at zero against rounding before the root mean
        // square is taken.
        if (mFitting == null) return 0.0;
        double value = Math.max(0.0, getDistanceSquareSum(mFitting.direction()));
        return Math.sqrt(value / mPoints.size());
    }
    @Override
    public Point2D [] getPoints() { return mPoints.toArray(new Point2D[0]); }

    public Line2D getFitLine() { return mFitting; }

    private void internalAdd(Point2D point)
    {
        mPoints.add(new Point2D(point));
        mXX += (point.x * point.x);
        mYY += (point.y * point.y);
        mXY += (point.x * point.y);
    }

    private void internalRemove(int index)
    {
        if (index < 0 || index >= mPoints.size()) return;
        Point2D point = mPoints.get(index);
        mPoints.remove(index);
        mXX -= (point.x * point.x);
        mYY -= (point.y * point.y);
        mXY -= (point.x * point.y);
    }

    private void recalculateFit()
    {
        mFitting = null;
        if (mPoints.size() < 1) return;

        double denominator = mXX - mYY;
        double numerator = 2.0 * mXY;

        // Negating both atan2 arguments shifts the angle by pi, so the halved angles give two
        // directions pi/2 apart, and the one with the smaller sum wins. For points (1,1) and
        // (2,2), pi/4 gives sum 0 against sum 10 for -pi/4.
        Vector2D dir = Arrays.stream(new double [] {1,-1}).
                mapToObj(s-> {
                    double angle = Math.atan2(s * numerator, s * denominator) / 2.0;
                    return new Vector2D(Math.cos(angle), Math.sin(angle)).normalize();
                }).
                min(Comparator.comparingDouble(s -> getDistanceSquareSum(s))).
                orElse(null);

        if (dir == null) return;
        mFitting = new Line2D(dir, new Point2D(0,0));
    }

    private double getDistanceSquareSum(Vector2D direction)
    {
        // For a unit direction (dx, dy), this is the sum of (x dy - y dx)^2, which is each point's
        // squared distance to the line.
        return mXX * Utility.square(direction.y) + mYY * Utility.square(direction.x) - 2 * direction.x * direction.y * mXY;
    }

}
