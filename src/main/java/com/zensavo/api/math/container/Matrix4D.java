package com.zensavo.api.math.container;

/**
 * Mutable 4x4 matrix for homogeneous transforms, stored column-major.
 */
public class Matrix4D extends BaseMatrix {
    public Matrix4D() {
        super(4, 4);
    }

    public Matrix4D(final Matrix4D src) {
        this();
        internalSet(src);
    }

    public static Matrix4D identity() {
        Matrix4D ret = new Matrix4D();
        ret.internalSetIdentity();
        return ret;
    }

    public Matrix4D setElement(int row, int column, double value) {
        internalSetElement(row, column, value);
        return this;
    }

    public Matrix4D multiply(final Matrix4D rhs) {
        // Works on a copy; this matrix is unchanged.
        Matrix4D ret = new Matrix4D(this);
        ret.internalMultiply(rhs);
        return ret;
    }

    /**
     * @return M * (x, y, z, 1), with the fourth component dropped.
     */
    public Point3D multiply(final Point3D p) {
        // w = 1 makes column 3 act as a translation. The resulting w is dropped without any
        // perspective division.
        return new Point3D(internalMultiply(p.x, p.y, p.z, 1.0));
    }
}
