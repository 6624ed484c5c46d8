/*
 * Fits a sphere to a list of points without revisiting the points. Each add or remove updates
 * eighteen raw power sums of x, y and z up to degree three, and every public change then
 * recomputes the fit from those sums. The fit centres the sums on the mean, solves a 3×3 scatter
 * system for the centre's offset from the mean, and derives the radius from it. Centre and radius
 * read back as null until at least four points give a non-degenerate system.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.Matrix3D;
import com.zensavo.api.math.container.Point3D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Sphere3DFitting {

    public void add(Point3D point) {
        internalAdd(point);
        recalculateFit();
    }

    public void removeAt(int index) {
        internalRemove(index);
        recalculateFit();
    }

    /**
     * All points are added before a single refit, instead of refitting once per point.
     */
    public void add(Point3D[] points) {
        for (Point3D p : points) {
            internalAdd(p);
        }
        recalculateFit();
    }

    public void remove(Integer[] indices) {
        // Indices are removed from highest to lowest, so each removal leaves the lower indices
        // still to be removed in place. Duplicates are dropped so the same slot is not removed
        // twice, and out-of-range indices are skipped by internalRemove. For example, removing {1,
        // 3} from five points takes 3 first; in ascending order the old index 3 would already have
        // become 2. The caller's array is sorted in place.
        Arrays.sort(indices, Collections.reverseOrder());
        for (int v : Arrays.stream(indices).distinct().toArray(Integer[]::new)) {
            internalRemove(v);
        }
        recalculateFit();
    }

    public Point3D getFitCenter() {
        return mCenter;
    }

    public Double getFitRadius() {
        return mCenter == null ? null : mRadius;
    }

    public int getCount() {
        return mPoints.size();
    }

    private void internalAdd(Point3D point) {
        // Stores a separate Point3D built from the argument. internalRemove subtracts exactly that
        // stored point, which keeps the sums matched to the list.
        mPoints.add(new Point3D(point));
        // accumulate the power sums used by the fit
        mX += point.x;
        mY += point.y;
        mZ += point.z;
        mXX += point.x * point.x;
        mYY += point.y * point.y;
        mZZ += point.z * point.z;
        mXY += point.x * point.y;
        mYZ += point.y * point.z;
        mXZ += point.x * point.z;
        mXXX += point.x * point.x * point.x;
        mYYY += point.y * point.y * point.y;
        mZZZ += point.z * point.z * point.z;
        mXXY += point.x * point.x * point.y;
        mXXZ += point.x * point.x * point.z;
        mXYY += point.x * point.y * point.y;
        mYYZ += point.y * point.y * point.z;
        mXZZ += point.x * point.z * point.z;
        mYZZ += point.y * point.z * point.z;
    }

    private void internalRemove(int index) {
        // An out-of-range index leaves both the list and the sums unchanged.
        if (index < 0 || index >= mPoints.size()) {
            return;
        }

        Point3D point = mPoints.get(index);
        mPoints.remove(index);
        mX -= point.x;
        mY -= point.y;
        mZ -= point.z;
        mXX -= point.x * point.x;
        mYY -= point.y * point.y;
        mZZ -= point.z * point.z;
        mXY -= point.x * point.y;
        mYZ -= point.y * point.z;
        mXZ -= point.x * point.z;
        mXXX -= point.x * point.x * point.x;
        mYYY -= point.y * point.y * point.y;
        mZZZ -= point.z * point.z * point.z;
        mXXY -= point.x * point.x * point.y;
        mXXZ -= point.x * point.x * point.z;
        mXYY -= point.x * point.y * point.y;
        mYYZ -= point.y * point.y * point.z;
        mXZZ -= point.x * point.z * point.z;
        mYZZ -= point.y * point.z * point.z;
    }

    private void recalculateFit() {
        mCenter = null;
        // With fewer than four points there is no fit, and the null centre also makes getFitRadius
        // return null.
        if (mPoints.size() < 4) {
            return;
        }
        double size = mPoints.size();
        // Centred second moments from raw sums. For x values 1 and 3, mXX is 10 and 10 − 4·4/2 =
        // 2, the same as (1−2)² + (3−2)².
        double Suu = mXX - mX * mX / size;
        double Svv = mYY - mY * mY / size;
        double Sww = mZZ - mZ * mZ / size;
        double Suv = mXY - mX * mY / size;
        double Suw = mXZ - mX * mZ / size;
        double Svw = mYZ - mY * mZ / size;
        // Centred third moments: Σ(x−x̄)³ expands to Σx³ − 3x̄Σx² + 2(Σx)³/N². The mixed terms
        // below expand the same way.
        double Suuu = mXXX - 3 * mXX * mX / size + 2 * mX * mX * mX / (size * size);
        double Svvv = mYYY - 3 * mYY * mY / size + 2 * mY * mY * mY / (size * size);
        double Swww = mZZZ - 3 * mZZ * mZ / size + 2 * mZ * mZ * mZ / (size * size);
        double Suuv = mXXY - 2 * mXY * mX / size - mXX * mY / size + 2 * mX * mX * mY / (size * size);
        double Suuw = mXXZ - 2 * mXZ * mX / size - mXX * mZ / size + 2 * mX * mX * mZ / (size * size);
        double Suvv = mXYY - 2 * mXY * mY / size - mYY * mX / size + 2 * mX * mY * mY / (size * size);
        double Svvw = mYYZ - 2 * mYZ * mY / size - mYY * mZ / size + 2 * mY * mY * mZ / (size * size);
        double Suww = mXZZ - 2 * mXZ * mZ / size - mZZ * mX / size + 2 * mX * mZ * mZ / (size * size);
        double Svww = mYZZ - 2 * mYZ * mZ / size - mZZ * mY / size + 2 * mY * mZ * mZ / (size * size);

        // Symmetric scatter matrix of the centred points. The fit solves it against half the
        // summed third moments.
        Matrix3D mat = new Matrix3D(
                Suu, Suv, Suw,
                Suv, Svv, Svw,
                Suw, Svw, Sww);
        Matrix3D.InverseWorkspace ws = mat.getInverseWorkspace();
        final double maxValue = Utility.max(Math.abs(Suu), Math.abs(Svv), Math.abs(Sww),
                Math.abs(Suv), Math.abs(Svw), Math.abs(Suw));
        // The determinant is divided by the largest entry cubed, so the threshold does not depend
        // on units. Coplanar points make the matrix singular. Identical points make every entry
        // zero and give 0/0 = NaN. Either case leaves no fit.
        double relative = Math.abs(ws.determinant()) /
                (maxValue * maxValue * maxValue);
        if (Double.isNaN(relative)
                || relative < Utility.K_DOUBLE_ESPILSON) {
            return;
        }

        // c is the centre's offset from the mean of the points.
        Point3D c = ws.inverse().multiply(
                new Point3D(
                        0.5 * (Suuu + Suvv + Suww),
                        0.5 * (Suuv + Svvv + Svww),
                        0.5 * (Suuw + Svvw + Swww)));
        // Adding back the mean (sum divided by count) puts the centre in input coordinates.
        mCenter = c.add(new Point3D(mX, mY, mZ).divide(size));
        // r² = |c|² + the mean squared distance of the points from their mean.
        mRadius = Math.sqrt(c.distanceSquare(new Point3D())
                + (Suu + Svv + Sww) / size);
    }

    private ArrayList<Point3D> mPoints = new ArrayList<>();
    private double mX = 0;
    private double mY = 0;
    private double mZ = 0;
    private double mXX = 0;
    private double mYY = 0;
    private double mZZ = 0;
    private double mXY = 0;
    private double mYZ = 0;
    private double mXZ = 0;
    private double mXXX = 0;
    private double mYYY = 0;
    private double mZZZ = 0;
    private double mXXY = 0;
    private double mXXZ = 0;
    private double mXYY = 0;
    private double mYYZ = 0;
    private double mXZZ = 0;
    private double mYZZ = 0;
    /**
     * Null whenever the last recalculation found no fit; mRadius is only read while this is set.
     */
    private Point3D mCenter;
    private double mRadius;
}
