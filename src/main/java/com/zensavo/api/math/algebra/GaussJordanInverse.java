/*
 * Inverts a square matrix by Gauss-Jordan elimination with full pivoting, writing through
 * MatRetriever into the array from getRaw and wrapping that array as the result. Each step moves
 * the largest unused element onto the diagonal, scales its row and clears its column. A zero pivot
 * returns null.
 */
package com.zensavo.api.math.algebra;

import com.zensavo.api.math.container.MatrixMN;

import java.util.stream.IntStream;

public class GaussJordanInverse
{
    public static MatrixMN getInverse(MatrixMN input)
    {
        int count = input.getRowCount();

        double[] data = input.getRaw();
        MatRetriever output = new MatRetriever(data, count);

        int[] indexCol = new int[count];
        int[] indexRow = new int[count];
        int[] iPivot = new int[count];
        int irow = 0, icol = 0;

        for (int i = 0; i < count; i++)
        {
            double maxVal = 0d;
            // Only rows and columns not yet pivoted are searched, and ties replace the choice, so
            // the last largest absolute value wins even if all are zero.
            for (int j = 0; j < count; j++)
            {
                if (iPivot[j] == 1) continue;

                for (int k = 0; k < count; k++)
                {
                    if (iPivot[k] != 0) continue;

                    double value = Math.abs(output.get(j, k));
                    if (value < maxVal)
                        continue;

                    maxVal = value;
                    irow = j;
                    icol = k;
                }
            }

            int pivotCol = icol;
            int pivotRow = irow;
            ++iPivot[pivotCol];

            // The row swap puts the pivot at (pivotCol, pivotCol), and indexRow and indexCol
            // record it for the final unscramble.
            if (pivotRow != pivotCol)
                IntStream.range(0, count).forEach(s -> output.swap(pivotRow, s, pivotCol, s));

            indexRow[i] = pivotRow;
            indexCol[i] = pivotCol;

            if (output.get(pivotCol, pivotCol) == 0.0d)
                return null;

            double pivinv = 1.0d / output.get(pivotCol, pivotCol);
            // Setting the diagonal to 1 before scaling leaves 1/pivot there, so the inverse builds
            // up in the same storage.
            output.set(pivotCol, pivotCol, 1.0d);

            IntStream.range(0, count).forEach(s -> output.set(pivotCol, s, output.get(pivotCol, s) * pivinv));
            IntStream.range(0, count).filter(s -> s != pivotCol).forEach(s ->
            {
                double value = output.get(s, pivotCol);
                output.set(s, pivotCol, 0.0d);

                IntStream.range(0, count)
                        .forEach(p -> output.add(s, p, -(value * output.get(pivotCol, p))));
            });
        }

        // Column swaps are undone from the last step back to the first, for each step whose pivot
        // row differed from its pivot column.
        IntStream.range(0, count).map(s -> count - 1 - s).filter(s -> indexCol[s] != indexRow[s])
                .forEach(s -> IntStream.range(0, count)
                        .forEach(p -> output.swap(p, indexRow[s], p, indexCol[s])));

        return MatrixMN.fromColumnMajor(count, data);
    }
}
