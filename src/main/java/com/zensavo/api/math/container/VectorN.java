/*
 * Stores a vector of any length in a private double array, with element access plus element-wise
 * arithmetic, norms and a dot product. Each plain operation copies the vector through the copy
 * constructor and then calls the matching assign operation. That assign operation changes the
 * array in place and returns this. The length is whatever the constructor or the latest set call
 * supplied. Element-wise operations with another VectorN require equal lengths.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.extension.EqualsHelper;

import java.text.DecimalFormat;
import java.util.Arrays;

public class VectorN implements Cloneable {

    /**
     * Owned by this vector: set and getRaw copy it, while raw hands out the array itself.
     */
    private double[] mData;

    /**
     * All elements start at 0.0; a negative size throws NegativeArraySizeException.
     */
    public VectorN(int size) {
        mData = new double[size];
    }

    public VectorN(double[] content) {
        set(content);
    }

    public VectorN(VectorN src) {
        set(src);
    }

    public VectorN set(VectorN src) {
        set(src.mData);

        return this;
    }

    /**
     * Copies the array so later changes to the caller's array do not reach this vector; the new
     * length may differ from the old one.
     */
    public VectorN set(double[] content) {
        mData = Arrays.copyOf(content, content.length);

        return this;
    }

    /**
     * Writes in place; an index outside 0 to getSize() − 1 throws ArrayIndexOutOfBoundsException.
     */
    public VectorN setElement(int index, double value)
    {
        mData[index] = value;

        return this;
    }

    public double getElement(int index)
    {
        return mData[index];
    }

    public double[] getRaw() {
        return Arrays.copyOf(mData, mData.length);
    }

    /**
     * Returns the live array, so writes through it change this vector, unlike getRaw.
     */
    public double[] raw() {
        return mData;
    }

    public int getSize() {
        return mData.length;
    }

    public VectorN add(VectorN other) {
        return new VectorN(this).assignAdd(other);
    }

    public VectorN assignAdd(VectorN rhs)
    {
        // Mismatched lengths throw IllegalArgumentException before any element changes, so a
        // failed call leaves this vector as it was.
        if (mData.length != rhs.mData.length) {
            throw new IllegalArgumentException();
        }

        for (int i = 0; i < mData.length; i++) {
            mData[i] += rhs.mData[i];
        }

        return this;
    }

    public VectorN subtract(VectorN rhs)
    {
        return new VectorN(this).assignSubtract(rhs);
    }

    public VectorN assignSubtract(VectorN rhs)
    {
        if (mData.length != rhs.mData.length) {
            throw new IllegalArgumentException();
        }

        for (int i = 0; i < mData.length; i++) {
            mData[i] -= rhs.mData[i];
        }

        return this;
    }

    public VectorN multiply(double factor)
    {
        return new VectorN(this).assignMultiply(factor);
    }

    public VectorN assignMultiply(double factor)
    {
        for (int i = 0; i < mData.length; i++) {
            mData[i] *= factor;
        }

        return this;
    }

    public VectorN multiply(VectorN rhs)
    {
        return new VectorN(this).assignMultiply(rhs);
    }

    public VectorN assignMultiply(VectorN rhs)
    {
        if (mData.length != rhs.mData.length) {
            throw new IllegalArgumentException();
        }

        for (int i = 0; i < mData.length; i++) {
            mData[i] *= rhs.mData[i];
        }

        return this;
    }

    public VectorN divide(double factor)
    {
        return new VectorN(this).assignDivide(factor);
    }

    public VectorN assignDivide(double factor)
    {
        for (int i = 0; i < mData.length; i++) {
            mData[i] /= factor;
        }

        return this;
    }

    public VectorN divide(VectorN rhs)
    {
        return new VectorN(this).assignDivide(rhs);
    }

    public VectorN assignDivide(VectorN rhs)
    {
        if (mData.length != rhs.mData.length) {
            throw new IllegalArgumentException();
        }

        for (int i = 0; i < mData.length; i++) {
            // A zero element in rhs yields an infinity or NaN in that slot, following IEEE double
            // division.
            mData[i] /= rhs.mData[i];
        }

        return this;
    }

    public VectorN normalize()
    {
        return new VectorN(this).assignNormalize();
    }

    /**
     * Divides by the length without a zero check, so a zero vector becomes all NaN; for example
     * (3, 4) has length 5 and becomes (0.6, 0.8).
     */
    public VectorN assignNormalize()
    {
        return assignDivide(this.magnitude());
    }

    public double sum() {
        return Arrays.stream(mData).sum();
    }

    public double magnitude()
    {
        return Math.sqrt(this.magnitudeSquare());
    }

    /**
     * Sum of squared elements, for example 25 for (3, 4); magnitude takes its square root.
     */
    public double magnitudeSquare()
    {
        return Arrays.stream(mData)
                .map(s -> s * s)
                .sum();
    }

    /**
     * Multiplies element-wise on a copy and then sums, so lengths must match and this vector is
     * untouched; for example (1, 2)·(3, 4) = 3 + 8 = 11.
     */
    public double dot(VectorN rhs)
    {
        return this.multiply(rhs).sum();
    }

    @Override
    protected Object clone() {
        return new VectorN(this);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mData);
    }

    @Override
    public String toString() {
        // Uses the default locale's symbols with four decimals and no forced leading zero, so 0.5
        // prints as .5000 when the separator is '.'; elements are joined by single spaces.
        DecimalFormat format = new DecimalFormat("#.0000");

        return String.join(" ", Arrays.stream(mData)
            .mapToObj(format::format)
            .toArray(String[]::new));
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof VectorN)) {
            return false;
        }

        // Delegates the array comparison to EqualsHelper.equals; only another VectorN can be
        // equal.
        return EqualsHelper.equals(mData, ((VectorN) o).mData);
    }
}
