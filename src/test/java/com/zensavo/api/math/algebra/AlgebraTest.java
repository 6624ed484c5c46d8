/*
 * Checks the polynomial solvers, the Gauss-Jordan inverse and the eigen decomposition against
 * polynomials and matrices whose answers are known in closed form. Results are compared within
 * tolerances, and roots are sorted before comparing, so their order is not asserted. Each inverse
 * and each eigen pair is verified by multiplying back rather than against stored entries. Failure
 * cases are covered too: null for a singular matrix or a quadratic without real roots, and null
 * entries for complex eigenvalues.
 */
package com.zensavo.api.math.algebra;

import com.zensavo.api.math.container.ComplexNumber;
import com.zensavo.api.math.container.MatrixMN;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AlgebraTest {
    /**
     * Builds a square MatrixMN from row arrays; rows.length sets both dimensions, so every row
     * must be at least that long.
     */
    private static MatrixMN matrix(double[][] rows) {
        MatrixMN ret = new MatrixMN(rows.length, rows.length);
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows.length; j++) {
                ret.setElement(i, j, rows[i][j]);
            }
        }
        return ret;
    }

    private static double[] sorted(double[] values) {
        double[] ret = values.clone();
        Arrays.sort(ret);
        return ret;
    }

    /** Largest |(A x B) - I| element. */
    private static double distanceToIdentity(MatrixMN a, MatrixMN b) {
        int n = a.getRowCount();
        double max = 0;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                double sum = 0;
                for (int k = 0; k < n; k++) {
                    sum += a.getElement(i, k) * b.getElement(k, j);
                }
                // Diagonal entries are measured against 1 and the rest against 0; only the worst
                // is kept.
                max = Math.max(max, Math.abs(sum - (i == j ? 1 : 0)));
            }
        }
        return max;
    }

    @Test
    void polynomialRoots() {
        // (x - 1)(x - 2), (x - 1)(x - 2)(x - 3), (x - 1)(x - 2)(x - 3)(x - 4)
        assertArrayEquals(new double[] { 1, 2 }, sorted(QuadraticSolver.solve(1, -3, 2)), 1e-12);
        assertArrayEquals(new double[] { 1, 2, 3 }, sorted(CubicSolver.solve(1, -6, 11, -6)), 1e-9);
        assertArrayEquals(new double[] { 1, 2, 3, 4 }, sorted(QuarticSolver.solve(1, -10, 35, -50, 24)), 1e-9);
        // x^2 + 1 has only the complex roots i and -i; x^3 - 1 keeps its one real root.
        assertArrayEquals(new double[] { 1 }, CubicSolver.solve(1, 0, 0, -1), 1e-9);
        // x^4 + 2x^2 + 1 = (x^2 + 1)^2 has no real root and yields an empty array, while the
        // quadratic case below yields null.
        assertEquals(0, QuarticSolver.solve(1, 0, 2, 0, 1).length);

        // Complex coefficients: (x - i)(x - 2) = x^2 - (2 + i)x + 2i.
        ComplexNumber[] roots = QuadraticSolver.solve(new ComplexNumber(1), new ComplexNumber(-2, -1), new ComplexNumber(0, 2));
        assertTrue(Arrays.asList(roots).contains(new ComplexNumber(0, 1)));
        assertTrue(Arrays.asList(roots).contains(new ComplexNumber(2, 0)));
        // (x - i)(x + i)(x - 3) = x^3 - 3x^2 + x - 3
        ComplexNumber[] cubic = CubicSolver.solve(new ComplexNumber(1), new ComplexNumber(-3), new ComplexNumber(1), new ComplexNumber(-3));
        for (ComplexNumber expected : new ComplexNumber[] { new ComplexNumber(0, 1), new ComplexNumber(0, -1), new ComplexNumber(3) }) {
            // Matched by distance below 1e-9, so rounding in the complex arithmetic does not fail
            // the check.
            assertTrue(Arrays.stream(cubic).anyMatch(s -> s.subtract(expected).magnitude() < 1e-9), expected.toString());
        }
        // x^4 - 1: roots 1, -1, i, -i
        ComplexNumber one = new ComplexNumber(1), zero = new ComplexNumber(0);
        for (ComplexNumber s : QuarticSolver.solve(one, zero, zero, zero, new ComplexNumber(-1))) {
            // Each returned root is checked by raising it to the fourth power, which must give 1 +
            // 0i, so which root comes first does not matter.
            assertEquals(1.0, s.power(4).real, 1e-9);
            assertEquals(0.0, s.power(4).imaginary, 1e-9);
        }
    }

    @Test
    void quadraticWithComplexRootsGivesNull() {
        assertNull(QuadraticSolver.solve(1, 0, 1));
    }

    @Test
    void matrixInverseByGaussJordan() {
        MatrixMN a = matrix(new double[][] { { 2, -1, 0 }, { -1, 2, -1 }, { 0, -1, 2 } });
        MatrixMN inverse = GaussJordanInverse.getInverse(a);
        // Multiplying back must land within 1e-12 of the identity; the expected inverse is never
        // spelled out.
        assertTrue(distanceToIdentity(inverse, a) < 1e-12);
        // The input is left as it was.
        assertEquals(-1, a.getElement(1, 0));
    }

    @Test
    void gaussJordanUndoesSeveralSwapsAndRejectsSingular() {
        // A cyclic permutation needs two pivot swaps; so does this 4x4 matrix.
        MatrixMN cyclic = matrix(new double[][] { { 0, 0, 1 }, { 1, 0, 0 }, { 0, 1, 0 } });
        assertTrue(distanceToIdentity(GaussJordanInverse.getInverse(cyclic), cyclic) < 1e-12);
        MatrixMN four = matrix(new double[][] { { 1, 5, 2, 0 }, { 3, 1, 7, 2 }, { 8, 2, 1, 4 }, { 0, 6, 3, 9 } });
        assertTrue(distanceToIdentity(GaussJordanInverse.getInverse(four), four) < 1e-12);

        // The second row is twice the first, so the determinant 1*4 - 2*2 is 0 and no inverse
        // exists.
        assertNull(GaussJordanInverse.getInverse(matrix(new double[][] { { 1, 2 }, { 2, 4 } })));
    }

    /**
     * For each column s the vector must satisfy A v = values[s] v within 1e-9 and have length 1,
     * which relies on column s of the matrix belonging to value s.
     */
    private static void assertEigenPairs(double[][] rows, EigenSystem.Result result) {
        MatrixMN vectors = result.getOrthogonalMatrix();
        double[] values = result.values();
        for (int s = 0; s < values.length; s++) {
            double length = 0;
            for (int i = 0; i < rows.length; i++) {
                double product = 0;
                for (int k = 0; k < rows.length; k++) {
                    product += rows[i][k] * vectors.getElement(k, s);
                }
                assertEquals(values[s] * vectors.getElement(i, s), product, 1e-9);
                length += vectors.getElement(i, s) * vectors.getElement(i, s);
            }
            assertEquals(1.0, length, 1e-12);
        }
    }

    @Test
    void eigenSystem() {
        // Symmetric: eigenvalues 2 - sqrt2, 2, 2 + sqrt2.
        double[][] symmetric = { { 2, -1, 0 }, { -1, 2, -1 }, { 0, -1, 2 } };
        // Takes the tridiagonal path, where only the diagonal and sub-diagonal reach commons-math.
        EigenSystem.Result result = EigenSystem.getResult(EigenSystem.getTriDiagonalMatrix(matrix(symmetric)));
        assertArrayEquals(new double[] { 2 - Math.sqrt(2), 2, 2 + Math.sqrt(2) }, sorted(result.values()), 1e-12);
        assertEigenPairs(symmetric, result);

        // General: upper triangular in disguise, eigenvalues 1, 2, 3 and 4.
        double[][] general = { { 4, 1, -2, 3 }, { 0, 3, 5, 1 }, { 0, 0, 2, 7 }, { 0, 0, 0, 1 } };
        // shuffled = P A P^T for the permutation in order, a similarity, so the eigenvalues stay
        // the diagonal 4, 3, 2, 1 but the matrix is no longer triangular and the Hessenberg
        // reduction has work to do.
        double[][] shuffled = new double[4][4];
        int[] order = { 2, 0, 3, 1 };
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                shuffled[i][j] = general[order[i]][order[j]];
            }
        }
        result = EigenSystem.getResult(EigenSystem.getHessenbergMatrix(matrix(shuffled)));
        assertArrayEquals(new double[] { 1, 2, 3, 4 }, sorted(result.values()), 1e-9);
        assertEigenPairs(shuffled, result);
    }

    @Test
    void eigenSystemMarksComplexEigenvaluesAsNull() {
        // A quarter turn about z, stretched along z: eigenvalues +-i and 2.
        EigenSystem.Result result = EigenSystem.getResult(EigenSystem.getHessenbergMatrix(
                matrix(new double[][] { { 0, -1, 0 }, { 1, 0, 0 }, { 0, 0, 2 } })));
        // The imaginary parts of +-i have size 1, far above 1e-7, so two entries come back null
        // and only 2 stays.
        Double[] real = result.getRealEigenValue(1e-7);
        assertEquals(2, Arrays.stream(real).filter(s -> s == null).count());
        assertTrue(Arrays.asList(real).contains(2.0));
    }
}
