/*
 * Keeps 3D points with running sums of their coordinates and pairwise products, so each add or
 * remove updates the sums in constant time. Every public mutator changes the sums first and then
 * calls the subclass's recalculateFit, so a batch call refits only once. Subclasses read the sums
 * through getCentroid and calculate, which turns them into a centred scatter matrix and its
 * eigen-decomposition.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.Utility;
import com.zensavo.api.math.algebra.EigenSystem;
import com.zensavo.api.math.container.MatrixMN;
import com.zensavo.api.math.container.Point3D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.IntStream;

public abstract class BasePlane3DFitting {
    protected ArrayList<Point3D> mPoints = new ArrayList<>();
    /**
     * Running sums over the stored points; internalAdd and internalRemove keep them in step with
     * mPoints.
     */
    private double mX = 0.0;
    private double mY = 0.0;
    private double mZ = 0.0;
    private double mXX = 0.0;
    private double mYY = 0.0;
    private double mZZ = 0.0;
    private double mXY = 0.0;
    private double mYZ = 0.0;
    private double mXZ = 0.0;

    public void add(Point3D point)
    {
        internalAdd(point);
        recalculateFit();
    }

    public void removeAt(int index)
    {
        internalRemove(index);
        recalculateFit();
    }

    public void add(Point3D [] points)
    {
        for (Point3D p : points) {
            internalAdd(p);
        }
        recalculateFit();
    }

    /**
     * Sorts the caller's array in place into descending order and drops repeats, so each index is
     * removed once, from the highest down; removing a lower index first would shift the later
     * ones. For example, {1, 3, 1} becomes {3, 1}.
     */
    public void remove(Integer[] indices)
    {
        Arrays.sort(indices, Collections.reverseOrder());
        for (var v : Arrays.stream(indices).distinct().toArray(Integer[]::new)) {
            internalRemove(v);
        }
        recalculateFit();
    }

    public Point3D getCentroid()
    {
        int count = mPoints.size();
        return count == 0 ? null : new Point3D( mX / count, mY / count, mZ / count);
    }

    private void internalAdd(Point3D point)
    {
        mPoints.add(new Point3D(point));
        mX += (point.x);
        mY += (point.y);
        mZ += (point.z);
        mXX += (point.x * point.x);
        mYY += (point.y * point.y);
        mZZ += (point.z * point.z);
        mXY += (point.x * point.y);
        mYZ += (point.y * point.z);
        mXZ += (point.x * point.z);
    }

    private void internalRemove(int index)
    {
        // The index must lie in 0..size-1; ArrayList.get throws otherwise, before any sum changes.
        Point3D point = mPoints.get(index);
        mPoints.remove(index);
        mX -= (point.x);
        mY -= (point.y);
        mZ -= (point.z);
        mXX -= (point.x * point.x);
        mYY -= (point.y * point.y);
        mZZ -= (point.z * point.z);
        mXY -= (point.x * point.y);
        mYZ -= (point.y * point.z);
        mXZ -= (point.x * point.z);
    }

    protected abstract void recalculateFit();

    protected double [][] calculate()
    {
        int count = mPoints.size();

        MatrixMN mat = new MatrixMN(3, 3);
        // set up the 3x3 scatter matrix.
        double meanX = (mX / count);
        double meanY = mY / count;
        double meanZ = mZ / count;
        // Each diagonal entry is a centred sum of squares: x values 0 and 2 give 4 - 2*1*1 = 2,
        // which equals (0-1)^2 + (2-1)^2.
        mat.setElement(0, 0, mXX - count * Utility.square(meanX));
        mat.setElement(1, 1, mYY - count * Utility.square(meanY));
        mat.setElement(2, 2, mZZ - count * Utility.square(meanZ));

        double a01 = mXY - count * meanX * meanY;
        double a02 = mXZ - count * meanX * meanZ;
        double a12 = mYZ - count * meanY * meanZ;
        // Off-diagonal entries are centred cross sums, stored twice because the matrix is
        // symmetric.
        mat.setElement(0, 1, a01);
        mat.setElement(0, 2, a02);

        mat.setElement(1, 0, a01);
        mat.setElement(1, 2, a12);

        mat.setElement(2, 0, a02);
        mat.setElement(2, 1, a12);

        var ws = EigenSystem.getTriDiagonalMatrix(mat);
        var result = EigenSystem.getResult(ws);
        // Column s of the orthogonal matrix is paired with eigenvalue s.
        MatrixMN orthogonal = result.getOrthogonalMatrix();
        double [] eigenValue = result.values();
        // each row: eigenvalue followed by its eigenvector, sorted by ascending eigenvalue
        double [][] ret = IntStream.range(0, eigenValue.length).
                mapToObj(s->new double [] {eigenValue[s], orthogonal.getElement(0, s), orthogonal.getElement(1, s), orthogonal.getElement(2, s)})
                .toArray(double [][]::new);
        // After sorting, row 0 is the direction of least spread and row 2 the direction of
        // greatest spread.
        return Arrays.stream(ret).sorted(Comparator.comparingDouble(s->s[0])).toArray(double [][]::new);
    }
}
