package com.zensavo.api.math.container;

/**
 * Mutable 3x3 matrix, stored column-major; the element-list constructor takes rows first.
 */
public class Matrix3D extends BaseMatrix {
    public Matrix3D() {
        super(3, 3);
    }

    public Matrix3D(double a00, double a01, double a02,
                    double a10, double a11, double a12,
                    double a20, double a21, double a22) {
        this();
        // Rows first, while storage is column-major, so getRaw() lists a00, a10, a20 first.
        internalSetRows(a00, a01, a02, a10, a11, a12, a20, a21, a22);
    }

    public Matrix3D(final Matrix3D src) {
        this();
        internalSet(src);
    }

    public static Matrix3D identity() {
        Matrix3D ret = new Matrix3D();
        ret.internalSetIdentity();
        return ret;
    }

    public Matrix3D setElement(int row, int column, double value) {
        internalSetElement(row, column, value);
        return this;
    }

    public Vector3D getColumn(int column) {
        return new Vector3D(getElement(0, column), getElement(1, column), getElement(2, column));
    }

    public Matrix3D multiply(final Matrix3D rhs) {
        // Works on a copy, so neither operand changes.
        return new Matrix3D(this).assignMultiply(rhs);
    }

    /**
     * this = this * rhs.
     */
    public Matrix3D assignMultiply(final Matrix3D rhs) {
        internalMultiply(rhs);
        return this;
    }

    public Matrix3D subtract(final Matrix3D rhs) {
        Matrix3D ret = new Matrix3D(this);
        ret.internalSubtract(rhs);
        return ret;
    }

    public Matrix3D transpose() {
        Matrix3D ret = new Matrix3D(this);
        ret.internalTranspose();
        return ret;
    }

    /**
     * @return M * p, the point taken as a column vector.
     */
    public Point3D multiply(final BaseCoordinate3D p) {
        // A Vector3D argument also comes back as a Point3D.
        return new Point3D(internalMultiply(p.x, p.y, p.z));
    }

    /**
     * A singular matrix gives infinite or NaN elements; check getInverseWorkspace().determinant()
     * first where that can happen.
     */
    public Matrix3D inverse() {
        // Builds a new workspace on each call; keep the one from getInverseWorkspace to check the
        // determinant and invert without recomputing.
        return getInverseWorkspace().inverse();
    }

    public InverseWorkspace getInverseWorkspace() {
        return new InverseWorkspace(this);
    }

    /**
     * Determinant and adjugate of a matrix, computed once, so the determinant can be checked
     * before the inverse is used.
     */
    public static class InverseWorkspace {
        private final Matrix3D mAdjugate;
        private final double mDeterminant;

        private InverseWorkspace(final Matrix3D m) {
            final double a = m.getElement(0, 0), b = m.getElement(0, 1), c = m.getElement(0, 2);
            final double d = m.getElement(1, 0), e = m.getElement(1, 1), f = m.getElement(1, 2);
            final double g = m.getElement(2, 0), h = m.getElement(2, 1), i = m.getElement(2, 2);
            // Transposed cofactors; expanding along the first row gives the determinant.
            mAdjugate = new Matrix3D(
                    e * i - f * h, c * h - b * i, b * f - c * e,
                    f * g - d * i, a * i - c * g, c * d - a * f,
                    d * h - e * g, b * g - a * h, a * e - b * d);
            // Row 0 times column 0 of the adjugate is the cofactor expansion along row 0. Example:
            // diag(2, 3, 4) has adjugate diag(12, 8, 6) and determinant 2 * 12 = 24.
            mDeterminant = a * mAdjugate.getElement(0, 0) + b * mAdjugate.getElement(1, 0)
                    + c * mAdjugate.getElement(2, 0);
        }

        public double determinant() {
            return mDeterminant;
        }

        public Matrix3D inverse() {
            // Copies the adjugate, so repeated calls give independent matrices and the workspace
            // stays reusable.
            Matrix3D ret = new Matrix3D(mAdjugate);
            for (int i = 0; i < ret.mData.length; ++i) {
                // For diag(2, 3, 4): 12 / 24 = 0.5, the inverse of 2. A zero determinant gives
                // infinities or NaN, not an exception.
                ret.mData[i] /= mDeterminant;
            }
            return ret;
        }
    }
}
