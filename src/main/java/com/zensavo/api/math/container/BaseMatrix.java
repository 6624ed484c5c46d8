package com.zensavo.api.math.container;

import java.util.Arrays;

/**
 * Mutable matrix base stored column-major in one array: element (row, column) lives at
 * column * rowCount + row, so getRaw()[1] is row 1, column 0. The protected internal operations
 * change this instance in place.
 */
abstract class BaseMatrix {
    protected final int mRows;
    protected final int mColumns;
    protected final double[] mData;

    protected BaseMatrix(int rows, int columns) {
        mRows = rows;
        mColumns = columns;
        // Holds rows * columns elements, all zero until set.
        mData = new double[rows * columns];
    }

    public double getElement(int row, int column) {
        return mData[column * mRows + row];
    }

    /**
     * Returns a copy in column-major order; writes to it do not reach this matrix.
     */
    public double[] getRaw() {
        return Arrays.copyOf(mData, mData.length);
    }

    protected void internalSetElement(int row, int column, double value) {
        mData[column * mRows + row] = value;
    }

    /**
     * Takes the elements rows first, as they are written on paper.
     */
    protected void internalSetRows(double... elements) {
        for (int i = 0; i < elements.length; ++i) {
            // Element i goes to row i / columns and column i % columns. For a 2x2 matrix, element
            // 1 is row 0, column 1, at raw index 2. With fewer elements, the rest keep their
            // values.
            internalSetElement(i / mColumns, i % mColumns, elements[i]);
        }
    }

    protected void internalSet(BaseMatrix src) {
        // Copies as many elements as this matrix holds, so src must hold at least that many.
        // Shapes are not compared.
        System.arraycopy(src.mData, 0, mData, 0, mData.length);
    }

    protected void internalSetIdentity() {
        Arrays.fill(mData, 0.0);
        // For a non-square matrix, only the leading square part gets ones.
        for (int i = 0; i < Math.min(mRows, mColumns); ++i) {
            internalSetElement(i, i, 1.0);
        }
    }

    /**
     * this = this * rhs, for a square rhs of this matrix's column count.
     */
    protected void internalMultiply(BaseMatrix rhs) {
        // Both sides are copied first, so rhs may be this matrix itself.
        final double[] lhs = getRaw();
        final double[] right = rhs.getRaw();
        for (int row = 0; row < mRows; ++row) {
            for (int column = 0; column < mColumns; ++column) {
                double sum = 0.0;
                // Sums over mColumns only, so rhs must be mColumns x mColumns, and this matrix
                // keeps its shape.
                for (int k = 0; k < mColumns; ++k) {
                    // lhs is read with a column stride of mRows, and right with a stride of
                    // mColumns, its row count.
                    sum += lhs[k * mRows + row] * right[column * mColumns + k];
                }
                internalSetElement(row, column, sum);
            }
        }
    }

    protected void internalSubtract(BaseMatrix rhs) {
        for (int i = 0; i < mData.length; ++i) {
            // rhs must hold at least as many elements; shapes are not checked.
            mData[i] -= rhs.mData[i];
        }
    }

    /**
     * Transposes a square matrix in place.
     */
    protected void internalTranspose() {
        for (int row = 0; row < mRows; ++row) {
            // Starting at row + 1 swaps each off-diagonal pair once. Visiting both halves would
            // swap every pair back.
            for (int column = row + 1; column < mColumns; ++column) {
                final double value = getElement(row, column);
                internalSetElement(row, column, getElement(column, row));
                internalSetElement(column, row, value);
            }
        }
    }

    /**
     * @param vector - Column vector; missing trailing entries count as 0.
     * @return This matrix times the vector.
     */
    protected double[] internalMultiply(double... vector) {
        double[] ret = new double[mRows];
        for (int row = 0; row < mRows; ++row) {
            // Vector entries beyond the column count are ignored.
            for (int column = 0; column < Math.min(mColumns, vector.length); ++column) {
                ret[row] += getElement(row, column) * vector[column];
            }
        }
        return ret;
    }
}
