/*
 * Solves a x^2 + b x + c = 0 by the quadratic formula, with real or complex output for real
 * coefficients and with complex coefficients; a is a divisor.
 */
package com.zensavo.api.math.algebra;

import com.zensavo.api.math.container.ComplexNumber;

import java.util.Arrays;

public class QuadraticSolver
{
    public static double[] solve(double a, double b, double c)
    {
        final double det = b * b - 4 * a * c;
        // A negative discriminant gives null, and zero gives the double root twice.
        if (det < 0) return null;

        return new double[] { (-b + Math.sqrt(det)) / (2 * a), (-b - Math.sqrt(det)) / (2 * a) };
    }

    public static ComplexNumber[] solveWithComplex(double a, double b, double c)
    {
        double det = b * b - 4 * a * c;
        // Each square root s of det becomes (s - b)/(2a) by editing its fields; for x^2 - 3x + 2,
        // the roots ±1 give 2 and 1.
        ComplexNumber[] value = new ComplexNumber(det, 0).root(2);

        final double f = -b/(2 * a);
        for (ComplexNumber p : value)
        {
            p.real /= 2*a;
            p.imaginary /= 2*a;
            p.real += f;
        }

        return value;
    }

    public static ComplexNumber[] solve(ComplexNumber a, ComplexNumber b, ComplexNumber c)
    {
        final ComplexNumber det = b.multiply(b).subtract(a.multiply(c).multiply(4));
        ComplexNumber[] value = det.root(2);

        return Arrays.stream(value)
                .map(s -> s.subtract(b).divide(a.multiply(2)))
                .toArray(ComplexNumber[]::new);
    }
}
