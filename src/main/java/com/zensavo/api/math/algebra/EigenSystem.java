package com.zensavo.api.math.algebra;

import com.zensavo.api.math.container.MatrixMN;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * Eigenvalues and eigenvectors of a square matrix of any size, in two steps: an orthogonal
 * reduction to a workspace (tridiagonal for a symmetric matrix, upper Hessenberg for a general
 * one), then {@link #getResult(Workspace)}, which hands the reduced matrix to commons-math3.
 */
public class EigenSystem {
    /**
     * Householder reduction of a symmetric matrix to tridiagonal form.
     *
     * @param symmetric - Symmetric square matrix.
     * @return Workspace holding the tridiagonal matrix and the accumulated transform.
     */
    public static Workspace getTriDiagonalMatrix(MatrixMN symmetric) {
        return reduce(symmetric, true);
    }

    /**
     * Householder reduction of a general square matrix to upper Hessenberg form.
     *
     * @param general - Square matrix.
     * @return Workspace holding the Hessenberg matrix and the accumulated transform.
     */
    public static Workspace getHessenbergMatrix(MatrixMN general) {
        return reduce(general, false);
    }

    /**
     * Finishes the eigen decomposition of a workspace. The workspace itself is left unchanged.
     *
     * @param workspace - Workspace from getTriDiagonalMatrix or getHessenbergMatrix.
     * @return Eigenvalues and unit eigenvectors.
     */
    public static Result getResult(Workspace workspace) {
        final double[][] h = workspace.mReduced;
        final int n = h.length;
        EigenDecomposition decomposition;
        if (workspace.mTridiagonal) {
            // Only the diagonal and subdiagonal are passed on. The reduction keeps a symmetric
            // input symmetric, so the superdiagonal matches the subdiagonal, and entries further
            // out are zero up to round-off.
            double[] main = new double[n];
            // Math.max keeps a 0x0 workspace from asking for an array of length -1.
            double[] secondary = new double[Math.max(n - 1, 0)];
            for (int i = 0; i < n; i++) {
                main[i] = h[i][i];
                if (i + 1 < n) {
                    secondary[i] = h[i + 1][i];
                }
            }
            decomposition = new EigenDecomposition(main, secondary);
        } else {
            decomposition = new EigenDecomposition(MatrixUtils.createRealMatrix(h));
        }
        // Eigenvectors y of the reduced H are mapped back through Q. If A = Q H Q^T and H y =
        // lambda y, then A (Q y) = lambda (Q y).
        RealMatrix v = MatrixUtils.createRealMatrix(workspace.mTransform).multiply(decomposition.getV());
        MatrixMN vectors = new MatrixMN(n, n);
        for (int column = 0; column < n; column++) {
            double norm = v.getColumnVector(column).getNorm();
            // An all-zero column is kept as zeros instead of being divided by zero.
            norm = norm > 0.0 ? norm : 1.0;
            for (int row = 0; row < n; row++) {
                vectors.setElement(row, column, v.getEntry(row, column) / norm);
            }
        }
        return new Result(decomposition.getRealEigenvalues(), decomposition.getImagEigenvalues(), vectors);
    }

    /**
     * Applies the reflections P = I - 2 v v^T / v^T v on both sides, each one zeroing a column
     * below its sub-diagonal, and accumulates Q = P1 P2 ... so that the input is Q H Q^T.
     */
    private static Workspace reduce(MatrixMN matrix, boolean tridiagonal) {
        // Only the row count is read, so the input must be square.
        final int n = matrix.getRowCount();
        double[][] h = new double[n][n];
        double[][] q = new double[n][n];
        for (int row = 0; row < n; row++) {
            q[row][row] = 1.0;
            for (int column = 0; column < n; column++) {
                h[row][column] = matrix.getElement(row, column);
            }
        }
        // Column k is reflected only while at least two entries lie below its diagonal. So the
        // last step is k = n - 3, and a 1x1 or 2x2 input passes through unchanged with Q = I.
        for (int k = 0; k + 2 < n; k++) {
            double[] v = new double[n];
            double alpha = 0.0;
            for (int i = k + 1; i < n; i++) {
                v[i] = h[i][k];
                alpha += v[i] * v[i];
            }
            // The sign is chosen opposite to h[k+1][k], so v[k+1] adds magnitudes instead of
            // cancelling. Example: for the entries (3, 4), alpha = -5, v = (8, 4), vv = 80, and P
            // maps (3, 4) to (-5, 0).
            alpha = h[k + 1][k] > 0 ? -Math.sqrt(alpha) : Math.sqrt(alpha);
            v[k + 1] -= alpha;
            double vv = 0.0;
            for (int i = k + 1; i < n; i++) {
                vv += v[i] * v[i];
            }
            // vv is 0 only when everything below the diagonal of column k is already 0. Nothing is
            // left to zero then, and skipping avoids dividing by 0.
            if (vv == 0.0) {
                continue;
            }
            // P is symmetric and its own inverse, so P H P has the same eigenvalues as H.
            for (int j = 0; j < n; j++) {
                // H = P H: each column loses twice its component along v.
                double s = 0.0;
                // Only rows k + 1 and beyond change, because v is zero above index k + 1.
                for (int i = k + 1; i < n; i++) {
                    s += v[i] * h[i][j];
                }
                s *= 2.0 / vv;
                for (int i = k + 1; i < n; i++) {
                    h[i][j] -= s * v[i];
                }
            }
            for (double[][] m : new double[][][] { h, q }) {
                // H = H P and Q = Q P: each row loses twice its component along v.
                for (double[] row : m) {
                    double s = 0.0;
                    for (int i = k + 1; i < n; i++) {
                        s += row[i] * v[i];
                    }
                    s *= 2.0 / vv;
                    for (int i = k + 1; i < n; i++) {
                        row[i] -= s * v[i];
                    }
                }
            }
        }
        return new Workspace(h, q, tridiagonal);
    }

    /**
     * A matrix reduced to tridiagonal or Hessenberg form, with the orthogonal transform that
     * reduced it.
     */
    public static class Workspace {
        /**
         * Holds H, with the input equal to mTransform * H * mTransform^T.
         */
        private final double[][] mReduced;
        private final double[][] mTransform;
        /**
         * Tells getResult to read only the two bands instead of the whole matrix.
         */
        private final boolean mTridiagonal;

        private Workspace(double[][] reduced, double[][] transform, boolean tridiagonal) {
            mReduced = reduced;
            mTransform = transform;
            mTridiagonal = tridiagonal;
        }
    }

    /**
     * Eigenvalues with their unit eigenvectors: column s of getOrthogonalMatrix() belongs to
     * eigenvalue s.
     */
    public static class Result {
        /**
         * mReal[s] and mImaginary[s] are the parts of eigenvalue s, matching column s of mVectors.
         */
        private final double[] mReal;
        private final double[] mImaginary;
        private final MatrixMN mVectors;

        private Result(double[] real, double[] imaginary, MatrixMN vectors) {
            mReal = real;
            mImaginary = imaginary;
            mVectors = vectors;
        }

        /**
         * @return Real parts of the eigenvalues.
         */
        public double[] values() {
            // Returns a copy, so callers cannot change the stored values.
            return mReal.clone();
        }

        /**
         * @param acceptance - Largest imaginary part still taken as real.
         * @return The eigenvalues, with null where the imaginary part exceeds acceptance.
         */
        public Double[] getRealEigenValue(double acceptance) {
            Double[] ret = new Double[mReal.length];
            for (int i = 0; i < ret.length; i++) {
                // The test is strict: an imaginary part of exactly acceptance still counts as
                // real.
                ret[i] = Math.abs(mImaginary[i]) > acceptance ? null : mReal[i];
            }
            return ret;
        }

        /**
         * @return Matrix whose column s is the unit eigenvector of eigenvalue s.
         */
        public MatrixMN getOrthogonalMatrix() {
            // Returns a new matrix each call; changes to it do not reach this result.
            return MatrixMN.fromColumnMajor(mVectors.getRowCount(), mVectors.getRaw());
        }
    }
}
