/*
 * Solves a x^4 + b x^3 + c x^2 + d x + e = 0 by Ferrari's method. The substitution x = y - b/(4a)
 * gives y^4 + p y^2 + q y + r. A root m of a resolvent cubic from CubicSolver splits this into two
 * monic quadratics for QuadraticSolver, and the roots are shifted back.
 */
package com.zensavo.api.math.algebra;

import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.ComplexNumber;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.stream.Stream;

public class QuarticSolver
{
    public static double[] solve(double a, double b, double c, double d, double e)
    {
        // Keeps the real part of each root whose normalized imaginary part is under
        // Utility.K_DOUBLE_ESPILSON, dropping the others.
        return Arrays.stream(solveWithComplex(a, b, c, d, e))
                .map(s -> ((Math.abs(s.normalize().imaginary) < Utility.K_DOUBLE_ESPILSON) ? s.real : null))
                .filter(Objects::nonNull)
                .mapToDouble(s -> s)
                .toArray();
    }

    public static ComplexNumber[] solveWithComplex(double a, double b, double c, double d, double e)
    {
        final double dOverA = d/a;
        final double cOverA = c/a;
        final double bOver4A = b/(4*a);
        final double bOver4ASquare = bOver4A * bOver4A;
        // pOver2, qOver2 and r are p/2, q/2 and r of the depressed quartic, after dividing through
        // by a.
        final double pOver2 = cOverA/2 - 3*bOver4ASquare;
        final double qOver2 = 4*bOver4ASquare*bOver4A - bOver4A*cOverA + dOverA/2;
        final double r = e/a - 3*bOver4ASquare*bOver4ASquare - dOverA*bOver4A + bOver4ASquare*cOverA;

        // The resolvent is m^3 + p m^2 + (p^2/4 - r) m - q^2/8 = 0. Its roots multiply to q^2/8,
        // so the largest-magnitude root taken next is nonzero whenever q is.
        ComplexNumber[] y = CubicSolver.solveWithComplex(1, 2*pOver2, pOver2*pOver2 - r, -qOver2*qOver2/2);
        ComplexNumber m = Arrays.stream(y).max(Comparator.comparingDouble(ComplexNumber::magnitudeSquare)).orElse(null);
        ComplexNumber root2M = m.multiply(2.0).root(2)[0];

        final double factor = qOver2/root2M.magnitude();
        final ComplexNumber quadraticConst1 = m.add(new ComplexNumber(pOver2));
        // With m = 0, (q/2)/sqrt(2m) is 0/0 and gives NaN; that needs q = 0, and the split then
        // uses sqrt(p^2/4 - r).
        final ComplexNumber quadraticConst2 =
                (Double.isNaN(factor))
                        ? new ComplexNumber(pOver2 * pOver2 - r).root(2)[0]
                        : new ComplexNumber(qOver2).divide(root2M);

        // The depressed quartic factors as y^2 + sqrt(2m) y + m + p/2 - q/(2 sqrt(2m)) times the
        // same with the signs of sqrt(2m) and q flipped. For x^4 - 5x^2 + 4, m = 4.5 and sqrt(2m)
        // = 3, so the factors y^2 ± 3y + 2 give ±1 and ±2.
        ComplexNumber[] ret1 = QuadraticSolver.solve(new ComplexNumber(1), root2M, quadraticConst2.multiply(-1.0).add(quadraticConst1));
        ComplexNumber[] ret2 = QuadraticSolver.solve(new ComplexNumber(1), root2M.multiply(-1.0), quadraticConst2.add(quadraticConst1));

        Stream<ComplexNumber> stream = Stream.concat(
                Arrays.stream(ret1),
                Arrays.stream(ret2));

        return stream.map(s -> s.subtract(new ComplexNumber(bOver4A))).toArray(ComplexNumber[]::new);
    }

    public static ComplexNumber[] solve(ComplexNumber a, ComplexNumber b, ComplexNumber c, ComplexNumber d, ComplexNumber e)
    {
        final ComplexNumber dOverA = d.divide(a);
        final ComplexNumber cOverA = c.divide(a);
        final ComplexNumber bOver4A = b.divide(a).divide(4);
        final ComplexNumber bOver4ASquare = bOver4A.multiply(bOver4A);
        final ComplexNumber pOver2 = cOverA.divide(2).subtract(bOver4ASquare.multiply(3));
        final ComplexNumber qOver2 = bOver4ASquare.multiply(bOver4A).multiply(4).subtract(bOver4A.multiply(cOverA)).add(dOverA.divide(2));
        final ComplexNumber r = e.divide(a).subtract(bOver4ASquare.multiply(bOver4ASquare).multiply(3)).subtract(dOverA.multiply(bOver4A)).add(bOver4ASquare.multiply(cOverA));

        ComplexNumber[] y = CubicSolver.solve(new ComplexNumber(1), pOver2.multiply(2), pOver2.multiply(pOver2).subtract(r), qOver2.multiply(qOver2).divide(-2));
        ComplexNumber m = Arrays.stream(y).max(Comparator.comparingDouble(ComplexNumber::magnitudeSquare)).orElse(null);
        ComplexNumber root2M = m.multiply(2.0).root(2)[0];

        // In the complex version, magnitudes are divided, so NaN again means both q and m are
        // zero.
        final double factor = qOver2.magnitude()/root2M.magnitude();
        final ComplexNumber quadraticConst1 = m.add(pOver2);
        final ComplexNumber quadraticConst2 =
                (Double.isNaN(factor))
                        ? pOver2.multiply(pOver2).subtract(r).root(2)[0]
                        : qOver2.divide(root2M);

        ComplexNumber[] ret1 = QuadraticSolver.solve(new ComplexNumber(1), root2M, quadraticConst2.multiply(-1.0).add(quadraticConst1));
        ComplexNumber[] ret2 = QuadraticSolver.solve(new ComplexNumber(1), root2M.multiply(-1.0), quadraticConst2.add(quadraticConst1));

        Stream<ComplexNumber> stream = Stream.concat(
                Arrays.stream(ret1),
                Arrays.stream(ret2));

        return stream.map(s -> s.subtract(bOver4A)).toArray(ComplexNumber[]::new);
    }
}
