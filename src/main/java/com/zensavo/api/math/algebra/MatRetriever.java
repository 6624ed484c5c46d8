/*
 * Maps each (row, column) to index column * mCount + row of the array it was given, without
 * copying it, so GaussJordanInverse's writes land in that array.
 */
package com.zensavo.api.math.algebra;

/** A package-private class used to retrieve and update elements from a column-major matrix.
 *
 */
class MatRetriever
{
    private final double[] mContent;
    /**
     * Row count, used as the stride between columns; with 3, element (1, 2) is at index 2 * 3 + 1
     * = 7.
     */
    private final int mCount;

    MatRetriever(double[] content, int count)
    {
        mContent = content;
        mCount =count;
    }

    public void set(int row, int column, double value)
    {
        mContent[column * mCount + row] = value;
    }

    public void add(int row, int column, double value)
    {
        mContent[column * mCount + row] += value;
    }

    public void multiply(int row, int column, double value)
    {
        mContent[column * mCount + row] *= value;
    }

    public double get(int row, int column)
    {
        return mContent[column * mCount + row];
    }

    /**
     * Takes two separate coordinate pairs, so one call can exchange entries across rows or across
     * columns.
     */
    public void swap(int row1, int column1, int row2, int column2)
    {
        double value = mContent[column1 * mCount + row1];
        mContent[column1 * mCount + row1] = mContent[column2 * mCount + row2];
        mContent[column2 * mCount + row2] = value;
    }
}
