package com.zensavo.api.math.container;

/**
 * Mutable matrix of any size, stored column-major.
 */
public class MatrixMN extends BaseMatrix {
    /**
     * A rows x columns matrix filled with zeros.
     */
    public MatrixMN(int rows, int columns) {
        super(rows, columns);
    }

    /**
     * @param count - Row and column count of the square matrix.
     * @param data - count * count elements in column-major order; copied.
     */
    public static MatrixMN fromColumnMajor(int count, double[] data) {
        MatrixMN ret = new MatrixMN(count, count);
        // Copies exactly count * count elements. A shorter data array throws
        // ArrayIndexOutOfBoundsException; extra entries are ignored.
        System.arraycopy(data, 0, ret.mData, 0, ret.mData.length);
        return ret;
    }

    public int getRowCount() {
        return mRows;
    }

    public MatrixMN setElement(int row, int column, double value) {
        internalSetElement(row, column, value);
        return this;
    }

    public VectorN getColumn(int column) {
        // A new vector each call, filled with copies of the column's values.
        VectorN ret = new VectorN(mRows);
        for (int row = 0; row < mRows; ++row) {
            ret.setElement(row, getElement(row, column));
        }
        return ret;
    }
}
