package com.zensavo.api.math.container;

/**
 * Mutable 2x2 matrix, stored column-major; the element-list constructor takes rows first.
 */
public class Matrix2D extends BaseMatrix {
    public Matrix2D() {
        super(2, 2);
    }

    public Matrix2D(double a00, double a01,
                    double a10, double a11) {
        this();
        // Rows first: new Matrix2D(1, 2, 3, 4) has row 0 = (1, 2) and is stored raw as 1, 3, 2, 4.
        internalSetRows(a00, a01, a10, a11);
    }

    public Matrix2D(final Matrix2D src) {
        this();
        internalSet(src);
    }

    public static Matrix2D identity() {
        Matrix2D ret = new Matrix2D();
        ret.internalSetIdentity();
        return ret;
    }

    public Matrix2D setElement(int row, int column, double value) {
        internalSetElement(row, column, value);
        return this;
    }

    public Matrix2D transpose() {
        // Transposes a copy; this matrix is unchanged.
        Matrix2D ret = new Matrix2D(this);
        ret.internalTranspose();
        return ret;
    }

    /**
     * this = this * rhs.
     */
    public Matrix2D assignMultiply(final Matrix2D rhs) {
        // Changes this matrix. rhs may be this matrix itself, which squares it.
        internalMultiply(rhs);
        return this;
    }

    /**
     * @return M * p, the point taken as a column vector.
     */
    public Point2D multiply(final BaseCoordinate2D p) {
        return new Point2D(internalMultiply(p.x, p.y));
    }
}
