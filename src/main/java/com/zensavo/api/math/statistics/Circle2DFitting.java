/*
 * Fits a circle to 2D points by algebraic least squares, keeping running sums of coordinate
 * monomials up to third order so each add or remove costs constant time. Mutators update the sums
 * and then rebuild the fit once; recalculateFit centres the moments on the mean point and solves a
 * 2x2 linear system for the centre. Fewer than three points, or points too close to a line, leave
 * no fit.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.geometry.Circle2D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Circle2DFitting implements Abstract2DFitting {
    private ArrayList<Point2D> mPoints = new ArrayList<>();
    private double mX = 0.0;
    private double mY = 0.0;

    private double mXX = 0.0;
    private double mYY = 0.0;
    private double mXY = 0.0;

    private double mXXX = 0.000;
    private double mYYY = 0.000;
    private double mXXY = 0.000;
    private double mXYY = 0.000;
    private Circle2D mFitting;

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
        for (Point2D p : points) {
            internalAdd(p);
        }
        recalculateFit();
    }

    public void remove(Integer[] indices)
    {
        Arrays.sort(indices, Collections.reverseOrder());
        for (var v : Arrays.stream(indices).distinct().toArray(Integer[]::new)) {
            internalRemove(v);
        }
        recalculateFit();
    }

    public Circle2D getFit()
    {
        return mFitting == null ? null : new Circle2D(mFitting);
    }

    @Override
    public int getCount() {
        return mPoints.size();
    }

    @Override
    public double averageDistance() {
        // Without a fit this is Double.MAX_VALUE. Otherwise it is the root mean square of each
        // point's distance from the centre minus the radius, taken over at least three points.
        if (mFitting == null) return Double.MAX_VALUE;
        double distanceSq = 0;
        double radius = mFitting.getRadius();
        Point2D center = mFitting.getCenter();
        for (int i = 0; i < mPoints.size(); ++i) {
            double distance = mPoints.get(i).distance(center) - radius;
            distanceSq += distance * distance;
        }
        return Math.sqrt(distanceSq / mPoints.size());
    }
    @Override
    public Point2D [] getPoints() { return mPoints.toArray(new Point2D[0]); }

    private void internalAdd(Point2D point)
    {
        mPoints.add(new Point2D(point));
        mX   += point.x;
        mY   += point.y;
        mXX += (point.x * point.x);
        mYY += (point.y * point.y);
        mXY += (point.x * point.y);

        mXXX += (point.x * point.x * point.x);
        mYYY += (point.y * point.y * point.y);
        mXXY += (point.x * point.x * point.y);
        mXYY += (point.x * point.y * point.y);
    }

    private void internalRemove(int index)
    {
        // An out-of-range index is ignored, though the caller still refits.
        if (index < 0 || index >= mPoints.size()) return;
        Point2D point = mPoints.get(index);
        mPoints.remove(index);
        mX   -= point.x;
        mY   -= point.y;
        mXX -= (point.x * point.x);
        mYY -= (point.y * point.y);
        mXY -= (point.x * point.y);

        mXXX -= (point.x * point.x * point.x);
        mYYY -= (point.y * point.y * point.y);
        mXXY -= (point.x * point.x * point.y);
        mXYY -= (point.x * point.y * point.y);
    }

    private void recalculateFit()
    {
        mFitting = null;
        if (mPoints.size() < 3) return;
        double size = mPoints.size();


        // These are second moments about the mean. The third moments below expand the same way;
        // for example, the sum of (x - mX/n)^3 is mXXX - 3 mXX mX/n + 2 mX^3/n^2.
        double Suu  = mXX - mX * mX / size;
        double Svv  = mYY - mY * mY / size;
        double Suv  = mXY - mX * mY / size;
        double Suuu = mXXX - 3.0 * mXX * mX / size + 2.0 * mX * mX * mX / (size * size);
        double Svvv = mYYY - 3.0 * mYY * mY / size + 2.0 * mY * mY * mY / (size * size);

        double Suuv = mXXY - 2.0 * mXY * mX / size - mXX * mY / size + 2.0 * mX * mX * mY / (size * size);
        double Svvu = mXYY - 2.0 * mXY * mY / size - mYY * mX / size + 2.0 * mX * mY * mY / (size * size);

        double determinant = 2.0 * (Suu * Svv - Suv * Suv);

        // Dividing the determinant by the square of the largest second moment makes the
        // collinearity test independent of the data's scale. Identical points give 0/0, which is
        // caught as NaN.
        double maxValue = Math.max(Math.max(Math.abs(Suu), Math.abs(Svv)), Math.abs(Suv));

        double relative = Math.abs(determinant) / (maxValue * maxValue);

        if (Double.isNaN(relative) || relative < Utility.K_DOUBLE_ESPILSON) {
            return;
        }

        // centre coordinates relative to the mean point:
        double uc = (Svv * (Suuu + Svvu) - Suv * (Svvv + Suuv)) / determinant;
        double vc = (Suu * (Svvv + Suuv) - Suv * (Suuu + Svvu)) / determinant;

        // Points (1,0), (0,1), (-1,0) give Suu 2, Svv 2/3, uc 0, vc -1/3 and R2 1/9 + 8/9 = 1.
        // Adding back the mean (0, 1/3) puts the centre at (0,0) with radius 1.
        double R2 = uc * uc + vc * vc + (Suu + Svv) / size;


        mFitting = new Circle2D(new Point2D(uc + mX / size, vc + mY / size), Math.sqrt(R2));
    }
}
