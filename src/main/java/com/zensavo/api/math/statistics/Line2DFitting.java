/*
 * Fits a line to 2D points by minimizing the sum of squared perpendicular distances, working from
 * running sums of x, y, x^2, y^2 and xy. Each mutator updates the sums and refits once.
 * getOptimizedVector picks a unit direction, getIntercept places the line through the mean point,
 * and getRegress scores a direction by its residual sum, which averageDistance reuses.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Vector2D;
import com.zensavo.api.math.geometry.Line2D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Line2DFitting implements Abstract2DFitting
{
    private ArrayList<Point2D> mPoints = new ArrayList<>();
    private double mX = 0.0;
    private double mY = 0.0;
    private double mXX = 0.0;
    private double mYY = 0.0;
    private double mXY = 0.0;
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
        // No fit gives 0.0. The sum is clamped at zero because subtracting large sums can round it
        // slightly negative.
        if (mFitting == null) return 0.0;
        Vector2D dir = mFitting.direction();
        int count = mPoints.size();
        double value = Math.max(0.0, getRegress(dir.x, dir.y, count));
        return Math.sqrt(value / count);
    }
    @Override
    public Point2D [] getPoints() { return mPoints.toArray(new Point2D[0]); }

    public Point2D midPoint()
    {
        // With no points, both coordinates are NaN.
        return new Point2D( mX / mPoints.size(), mY / mPoints.size());
    }

    public Line2D getFitLine()
    {
        return mFitting;
    }

    private void internalAdd(Point2D point)
    {
        mPoints.add(new Point2D(point));
        mX  += (point.x);
        mY  += (point.y);
        mXX += (point.x * point.x);
        mYY += (point.y * point.y);
        mXY += (point.x * point.y);
    }

    private void internalRemove(int index)
    {
        if (index < 0 || index >= mPoints.size()) return;
        Point2D point = mPoints.get(index);
        mPoints.remove(index);
        mX  -= (point.x);
        mY  -= (point.y);
        mXX -= (point.x * point.x);
        mYY -= (point.y * point.y);
        mXY -= (point.x * point.y);
    }

    private void recalculateFit()
    {
        mFitting = null;
        if (mPoints.size() < 2) return;

        var direction = getOptimizedVector();
        mFitting = new Line2D(direction, getIntercept(direction.x, direction.y, mPoints.size()));
    }

    private Vector2D getOptimizedVector()
    {
        int size = mPoints.size();
        // In centred moments this is n(Syy - Sxx), and the numerator below is -2n Sxy, so theta
        // solves tan 2theta = 2Sxy/(Sxx - Syy). A near-zero denominator keeps the 45-degree
        // default.
        double denominator = (mYY - mXX) * size - (mX + mY) * (mY - mX);
        double theta = Math.PI / 4.0;
        if (Math.abs(denominator) >= Utility.K_DOUBLE_ESPILSON) {
            theta = 2.0 * (mX * mY - mXY * size) / denominator;
            theta = Math.atan(theta) / 2.0;
        }

        // atan yields only one of two perpendicular critical directions, so both are scored. For
        // points (0,0), (1,1), (2,2), theta is pi/4; the diagonal scores 0 and its perpendicular
        // scores 4.
        double x = Math.cos(theta);
        double y = Math.sin(theta);
        double regressNormal = getRegress(x, y, size);
        double regressOver = getRegress(-y, x, size);
        return regressNormal < regressOver ? new Vector2D(x,y) : new Vector2D(-y,x);
    }

    private Point2D getIntercept(double vx, double vy, int size) {
        // q is the mean point's offset along the normal (-vy, vx), so for a unit direction the
        // returned point is the line's closest point to the origin.
        double q = (mY * vx - mX * vy) / size;
        return new Point2D(-vy * q, vx * q);
    }

    private double getRegress(double vx, double vy, int size)
    {
        // For a unit direction, this is the sum of squared perpendicular distances to the line
        // through the mean point.
        return mYY + mXX - mXX * vx * vx - mYY * vy * vy - 2.0 * mXY * vx * vy - (mY * vx - mX * vy) * (mY * vx - mX * vy) / size;
    }

}
