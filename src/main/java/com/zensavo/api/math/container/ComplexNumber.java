/*
 * Mutable complex number with public real and imaginary parts. Most operations come in pairs: the
 * plain form copies this number and applies the assign form to the copy, while the assign form
 * changes this number and returns it for chaining. Powers and roots work in polar form, using
 * magnitude and atan2.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.extension.EqualsHelper;
import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;

import java.text.DecimalFormat;
import java.util.Objects;
import java.util.stream.IntStream;

public class ComplexNumber implements Cloneable {
    public double real;
    public double imaginary;

    public ComplexNumber() { set(0); }

    public ComplexNumber(double real) {
        set(real);
    }

    public ComplexNumber(double real, double imaginary) {
        set(real, imaginary);
    }

    public ComplexNumber(ComplexNumber src) {
        set(src);
    }

    /**
     * Sets a pure real value and clears any imaginary part.
     */
    public ComplexNumber set(double real) {
        this.real = real;
        this.imaginary = 0;
        return this;
    }

    public ComplexNumber set(double real, double imaginary) {
        this.real = real;
        this.imaginary = imaginary;
        return this;
    }

    public ComplexNumber set(ComplexNumber src) {
        this.real = src.real;
        this.imaginary = src.imaginary;
        return this;
    }

    public double magnitude() {
        return Math.sqrt(magnitudeSquare());
    }

    public double magnitudeSquare() {
        return real * real + imaginary * imaginary;
    }

    public ComplexNumber conjugate() {
        return new ComplexNumber(real, -imaginary);
    }

    public ComplexNumber normalize() {
        return new ComplexNumber(this).assignNormalize();
    }

    /**
     * Numbers whose magnitude is at or below K_DOUBLE_ESPILSON, zero included, become 1 + 0i
     * instead of being divided by a near-zero norm.
     */
    public ComplexNumber assignNormalize() {
        double norm = magnitude();

        if (norm > Utility.K_DOUBLE_ESPILSON) {
            real /= norm;
            imaginary /= norm;
        } else {
            this.real = 1.0;
            this.imaginary = 0;
        }

        return this;
    }

    public ComplexNumber add(ComplexNumber rhs) {
        return new ComplexNumber(this).assignAdd(rhs);
    }

    public ComplexNumber assignAdd(ComplexNumber rhs) {
        this.real += rhs.real;
        this.imaginary += rhs.imaginary;

        return this;
    }

    public ComplexNumber subtract(ComplexNumber rhs) {
        return new ComplexNumber(this).assignSubtract(rhs);
    }

    public ComplexNumber assignSubtract(ComplexNumber rhs) {
        this.real -= rhs.real;
        this.imaginary -= rhs.imaginary;

        return this;
    }

    public ComplexNumber multiply(double factor) {
        return new ComplexNumber(this).assignMultiply(factor);
    }

    public ComplexNumber assignMultiply(double factor) {
        this.real *= factor;
        this.imaginary *= factor;

        return this;
    }

    /**
     * (a+bi)(c+di) = (ac-bd) + (ad+bc)i, so (1+2i)(3+4i) = -5 + 10i.
     */
    public ComplexNumber multiply(ComplexNumber rhs) {
        ComplexNumber ret = new ComplexNumber();

        ret.real = this.real * rhs.real - this.imaginary * rhs.imaginary;
        ret.imaginary = this.real * rhs.imaginary + this.imaginary * rhs.real;

        return ret;
    }

    /**
     * The product goes into a separate object before set, because updating real first would spoil
     * the imaginary formula; this also keeps x.assignMultiply(x) correct.
     */
    public ComplexNumber assignMultiply(ComplexNumber rhs) {
        return set(multiply(rhs));
    }

    public ComplexNumber divide(double factor) {
        return new ComplexNumber(this).assignDivide(factor);
    }

    public ComplexNumber assignDivide(double factor) {
        this.real /= factor;
        this.imaginary /= factor;

        return this;
    }

    /**
     * Multiplies by the conjugate of rhs and divides by its squared magnitude: (1+2i)/(1+i) gives
     * (3 + 1i)/2 = 1.5 + 0.5i. A zero rhs gives a zero denominator, so both parts become infinity
     * or NaN.
     */
    public ComplexNumber divide(ComplexNumber rhs) {
        ComplexNumber ret = new ComplexNumber();

        double denominator = rhs.magnitudeSquare();
        ret.real = this.real * rhs.real + this.imaginary * rhs.imaginary;
        ret.imaginary = this.imaginary * rhs.real - this.real * rhs.imaginary;

        ret.assignDivide(denominator);

        return ret;
    }

    public ComplexNumber assignDivide(ComplexNumber rhs) {
        return set(divide(rhs));
    }

    public ComplexNumber power(double factor) {
        return new ComplexNumber(this).assignPower(factor);
    }

    /**
     * Raises the magnitude to the power and multiplies the angle by it; atan2 returns the
     * principal angle, so (-4 + 0i) to the power 0.5 gives about 0 + 2i.
     */
    public ComplexNumber assignPower(double factor) {
        double r = magnitude();
        double angle = Math.atan2(this.imaginary, this.real);

        double poweredMagnitude = Math.pow(r, factor);

        real = poweredMagnitude * Math.cos(angle * factor);
        imaginary = poweredMagnitude * Math.sin(angle * factor);

        return this;
    }

    /**
     * Returns root values spaced 2π/root apart in angle, so root(2) of -4 + 0i gives about 2i and
     * -2i; a negative root gives an empty array because the range is empty.
     */
    public ComplexNumber[] root(int root) {
        // Root 0 returns the single value 1 + 0i without evaluating 1.0 / root.
        if (root == 0) { return new ComplexNumber[] { new ComplexNumber(1.0, 0) }; }

        double r = Math.pow(magnitude(), 1.0 / root);
        double angle = Math.atan2(imaginary, real);

        return IntStream.range(0, root)
                .mapToObj(s -> {
                    double retAngle = (angle + 2 * s * Math.PI) / root;
                    return new ComplexNumber(r * Math.cos(retAngle), r * Math.sin(retAngle));
                }).toArray(ComplexNumber []::new);
    }

    @Override
    protected Object clone() {
        return new ComplexNumber(this);
    }

    @Override
    public int hashCode() {
        return Objects.hash(real, imaginary);
    }

    @Override
    public String toString() {
        // The pattern prints exactly four decimals and drops a zero integer part, so 0.5 prints as
        // .5000.
        DecimalFormat format = new DecimalFormat("#.0000");
        return StringHelper.format("{0} + {1}i", format.format(real), format.format(imaginary));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        //如果对象为空,或者是属于不同的类,则返回false
        if (!(o instanceof ComplexNumber))
            return false;

        ComplexNumber rhs = (ComplexNumber)o;

        return EqualsHelper.equals(this.real, rhs.real) &&
                EqualsHelper.equals(this.imaginary, rhs.imaginary);
    }
}
