/*
 * Fits a general conic to 2D points by constrained least squares, keeping running sums of every
 * monomial x^i y^j up to fourth degree so points are added or removed in constant time.
 * recalculateFit splits the coefficients into a quadratic part for x^2, xy, y^2 and a linear part
 * for x, y, 1. It solves a 3x3 eigenproblem for the quadratic part under the constraint encoded in
 * C1, then derives the linear part from it. No fit is kept below five points or for nearly
 * collinear points.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.Utility;
import com.zensavo.api.math.algebra.EigenSystem;
import com.zensavo.api.math.container.Matrix3D;
import com.zensavo.api.math.container.MatrixMN;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Vector3D;
import com.zensavo.api.math.container.VectorN;
import com.zensavo.api.math.geometry.Conic2D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.IntStream;

public class Conic2DFitting implements Abstract2DFitting {
    private ArrayList<Point2D> mPoints = new ArrayList<>();
    /**
     * Sums of x^i y^j over the stored points, named by exponent; they supply every moment the
     * three blocks in recalculateFit need.
     */
    private double mX4Y0 = 0.000;
    private double mX3Y1 = 0.000;
    private double mX3Y0 = 0.000;
    private double mX2Y2 = 0.000;
    private double mX2Y1 = 0.000;
    private double mX2Y0 = 0.000;
    private double mX1Y3 = 0.000;
    private double mX1Y2 = 0.000;
    private double mX1Y1 = 0.000;
    private double mX1Y0 = 0.000;
    private double mX0Y4 = 0.000;
    private double mX0Y3 = 0.000;
    private double mX0Y2 = 0.000;
    private double mX0Y1 = 0.000;
    private Conic2D mFitting;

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

    public Conic2D getFit()
    {
        return mFitting == null ? null : new Conic2D(mFitting);
    }

    @Override
    public int getCount() {
        return mPoints.size();
    }

    @Override
    public double averageDistance() {
        // Without a fit this is Double.MAX_VALUE. Otherwise it is the root mean square of each
        // point's distance to its closest point on the conic.
        if (mFitting == null) return Double.MAX_VALUE;
        MeanDistribution mean = new MeanDistribution();
        mPoints.stream().forEach(s->{
            Point2D pt = mFitting.getClosestPoint(s);
            // A point whose closest point cannot be found on a nearly degenerate fit is left out.
            if (pt != null) mean.add(pt.distanceSquare(s));
        });
        return Math.sqrt(mean.mean());

    }
    @Override
    public Point2D [] getPoints() { return mPoints.toArray(new Point2D[0]); }

    private void internalAdd(Point2D point)
    {
        mPoints.add(new Point2D(point));
        // x^2, y^2 and xy are formed once and then combined; for example, x^3y is x^2 times xy.
        double x2 = Utility.square(point.x);
        double y2 = Utility.square(point.y);
        double xy = (point.x * point.y);
        mX4Y0 += (x2*x2);
        mX3Y1 += (x2*xy);
        mX3Y0 += (x2*point.x);
        mX2Y2 += (x2*y2);
        mX2Y1 += (x2*point.y);
        mX2Y0 += (x2);
        mX1Y3 += (xy*y2);
        mX1Y2 += (xy*point.y);
        mX1Y1 += (xy);
        mX1Y0 += (point.x);
        mX0Y4 += (y2*y2);
        mX0Y3 += (y2*point.y);
        mX0Y2 += (y2);
        mX0Y1 += (point.y);
    }

    private void internalRemove(int index)
    {
        // An out-of-range index is ignored, though the caller still refits.
        if (index < 0 || index >= mPoints.size()) return;
        Point2D point = mPoints.get(index);
        mPoints.remove(index);

        double x2 = Utility.square(point.x);
        double y2 = Utility.square(point.y);
        double xy = (point.x * point.y);
        mX4Y0 -= (x2*x2);
        mX3Y1 -= (x2*xy);
        mX3Y0 -= (x2*point.x);
        mX2Y2 -= (x2*y2);
        mX2Y1 -= (x2*point.y);
        mX2Y0 -= (x2);
        mX1Y3 -= (xy*y2);
        mX1Y2 -= (xy*point.y);
        mX1Y1 -= (xy);
        mX1Y0 -= (point.x);
        mX0Y4 -= (y2*y2);
        mX0Y3 -= (y2*point.y);
        mX0Y2 -= (y2);
        mX0Y1 -= (point.y);
    }

    private void recalculateFit()
    {
        mFitting = null;
        // A conic has five degrees of freedom, so fewer points cannot fix one.
        if (mPoints.size() < 5) return;
        int size = mPoints.size();
        // Collinear points leave the scatter block S3 below singular, so, as in the circle fitter,
        // no conic is fitted when their centred spread has a near-zero determinant.
        double Suu = mX2Y0 - mX1Y0 * mX1Y0 / size, Svv = mX0Y2 - mX0Y1 * mX0Y1 / size;
        double Suv = mX1Y1 - mX1Y0 * mX0Y1 / size;
        double maxValue = Math.max(Math.max(Math.abs(Suu), Math.abs(Svv)), Math.abs(Suv));
        double relative = Math.abs(Suu * Svv - Suv * Suv) / (maxValue * maxValue);
        if (Double.isNaN(relative) || relative < Utility.K_DOUBLE_ESPILSON) return;
        // For a vector (a, b, c), multiplying by C1 and dotting the result back with the vector
        // gives 2ac - b^2 + 2ac.
        Matrix3D C1 = new Matrix3D(0.0, 0.0, 2.0, 0.0, -1.0, 0.0, 2.0, 0.0, 0.0);
        // S1 holds the moments of the quadratic terms against themselves, S2 the quadratic terms
        // against the linear terms, and S3 the linear terms against themselves; S3's last entry is
        // the point count.
        Matrix3D S1 = new Matrix3D(mX4Y0, mX3Y1, mX2Y2, mX3Y1, mX2Y2, mX1Y3, mX2Y2, mX1Y3, mX0Y4);
        Matrix3D S2 = new Matrix3D(mX3Y0, mX2Y1, mX2Y0, mX2Y1, mX1Y2, mX1Y1, mX1Y2, mX0Y3, mX0Y2);
        Matrix3D S3Inverse = new Matrix3D(mX2Y0, mX1Y1, mX1Y0, mX1Y1, mX0Y2, mX0Y1, mX1Y0, mX0Y1, size).inverse();
        Matrix3D C1Inverse = C1.inverse();
        Matrix3D S2transpose = S2.transpose();
        // Eliminating the linear part through S3's inverse leaves C1^-1 (S1 - S2 S3^-1 S2^T),
        // whose eigenvectors are the candidate quadratic parts.
        Matrix3D mat = C1Inverse.multiply(S1.subtract(S2.multiply(S3Inverse).multiply(S2transpose)));
        MatrixMN val = MatrixMN.fromColumnMajor(3, mat.getRaw());
        // The reduced matrix is not symmetric in general, so it goes through Hessenberg reduction;
        // both searches below skip null entries among the returned eigenvalues.
        var ret = EigenSystem.getResult(EigenSystem.getHessenbergMatrix(val));
        Double [] retEigen = ret.getRealEigenValue(Utility.K_DOUBLE_ESPILSON);
        Double [] fullyPositive = Arrays.stream(retEigen).
                map(s-> s == null ? null : s < 0 ? null : s).
                toArray(Double[]::new);
        // The smallest non-negative eigenvalue is chosen, or else the largest real one. For
        // example, {-3, null, 0.5} picks index 2 with 0.5, and {-3, null, -1} falls back to index
        // 2 with -1.
        Integer minIndex = IntStream.range(0, fullyPositive.length).
                filter(s->fullyPositive[s] != null).
                boxed().
                min(Comparator.comparingDouble(s->fullyPositive[s])).orElse(null);
        if (minIndex == null) {
            minIndex = IntStream.range(0, retEigen.length).
                    filter(s->retEigen[s] != null).
                    boxed().
                    max(Comparator.comparingDouble(s->retEigen[s])).orElse(null);
        }

        VectorN vector = ret.getOrthogonalMatrix().getColumn(minIndex);
        Vector3D upper = new Vector3D(vector.getElement(0), vector.getElement(1), vector.getElement(2));

        double constraint = upper.dot(new Vector3D().set(C1.multiply(upper)));

        // Divided by its square root so that 4ac - b^2 = 1; a non-positive value cannot be scaled
        // to 1, and the vector is then left as it is.
        if (constraint > 0.0)
            upper.assignDivide(Math.sqrt(constraint));

        // The linear part follows from the quadratic one as -S3^-1 S2^T (a, b, c).
        Point3D lower = S3Inverse.multiply(S2transpose).multiply(upper).multiply(-1.0);
        mFitting = new Conic2D(upper.x, upper.y, upper.z, lower.x, lower.y, lower.z);
    }
}
