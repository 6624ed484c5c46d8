/*
 * Finds the roots of a x^3 + b x^2 + c x + d by shifting x = t - b/(3a) to the depressed form t^3
 * + e t + f = 0. It then solves z^2 + f z - (e/3)^3 = 0 with QuadraticSolver for z = u^3 and maps
 * each value of root(3) through t = u - (e/3)/u. The double version of solve keeps only near-real
 * roots, and a is a divisor throughout.
 */
package com.zensavo.api.math.algebra;

import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.ComplexNumber;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

public class CubicSolver
{
    public static double[] solve(double a, double b, double c, double d)
    {
        // Keeps the real part of each root whose normalized imaginary part is under
        // Utility.K_DOUBLE_ESPILSON, so the array may hold fewer values than solveWithComplex
        // returns.
        return Arrays.stream(solveWithComplex(a, b, c, d))
                .map(s -> ((Math.abs(s.normalize().imaginary) < Utility.K_DOUBLE_ESPILSON) ? s.real : null))
                .filter(Objects::nonNull)
                .mapToDouble(s -> s)
                .toArray();
    }

    public static ComplexNumber[] solveWithComplex(double a, double b, double c, double d)
    {
        final double cOverA = c/a;
        final double bOver3A = b/(3*a);
        final double bOver3ASquare = bOver3A * bOver3A;
        final double e = cOverA - 3*bOver3ASquare;
        final double f = d/a - (bOver3ASquare + e) * bOver3A;
        final double eOver3 = e/3;

        // The root of largest magnitude is zero only when both roots are, which needs e = 0. For
        // x^3 - 1, e = 0 and f = -1, the quadratic roots are 1 and 0, and z = 1 is kept.
        ComplexNumber value = Arrays.stream(QuadraticSolver.solveWithComplex(1, f, -eOver3*eOver3*eOver3))
                .max(Comparator.comparingDouble(ComplexNumber::magnitudeSquare)).orElse(null);

        return Arrays.stream(value.root(3))
                .map(s ->
                        {
                            double div = eOver3/s.magnitude();
                            // The division is 0/0 and gives NaN when e and u are both zero, as for
                            // x^3 = 0; the correction term is then taken as zero.
                            ComplexNumber factor = (Double.isNaN(div))
                                    ? new ComplexNumber(0)
                                    : new ComplexNumber(eOver3).divide(s);
                            return s.subtract(factor).add(new ComplexNumber(-bOver3A));
                        })
                .toArray(ComplexNumber[]::new);
    }

    public static ComplexNumber[] solve(ComplexNumber a, ComplexNumber b, ComplexNumber c, ComplexNumber d)
    {
        final ComplexNumber cOverA = c.divide(a);
        final ComplexNumber bOver3A = b.divide(a).divide(3.0);
        final ComplexNumber bOver3ASquare = bOver3A.multiply(bOver3A);
        final ComplexNumber e = cOverA.subtract(bOver3ASquare.multiply(3.0));
        final ComplexNumber f = d.divide(a).subtract(bOver3ASquare.add(e).multiply(bOver3A));
        final ComplexNumber eOver3 = e.divide(3.0);

        ComplexNumber value = Arrays.stream(
                QuadraticSolver.solve(new ComplexNumber(1), f, eOver3.multiply(eOver3).multiply(eOver3).multiply(-1.0)))
                .max(Comparator.comparingDouble(ComplexNumber::magnitudeSquare)).orElse(null);

        return Arrays.stream(value.root(3))
                .map(s ->
                {
                    // Magnitudes are divided here because eOver3 is complex, so NaN again means e
                    // and u are both zero.
                    double div = eOver3.magnitude()/s.magnitude();
                    ComplexNumber factor = (Double.isNaN(div))
                            ? new ComplexNumber(0)
                            : eOver3.divide(s);
                    return s.subtract(factor).add(bOver3A.multiply(-1.0));
                })
                .toArray(ComplexNumber[]::new);
    }
}
