/*
 * Keeps a running count, sum and sum of squares, so the mean and the population standard deviation
 * come from three numbers in constant time. Values can be added one at a time or from an array,
 * and taken back out with remove.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.Utility;

public class MeanDistribution {
    public MeanDistribution() {
        clear();
    }

    public MeanDistribution(double[] list) {
        add(list);
    }

    public int count() {
        return mCount;
    }

    public MeanDistribution add(double p) {
        mSum += p;
        mSumSq += p * p;
        ++mCount;
        return this;
    }

    public MeanDistribution add(double[] list) {
        for (double item : list) {
            add(item);
        }
        return this;
    }

    public MeanDistribution remove(double p) {
        if (mCount == 0) {
            throw new IndexOutOfBoundsException();
        }
        mSum -= p;
        mSumSq -= p * p;
        --mCount;
        return this;
    }

    public double mean() {
        return mSum / mCount;
    }

    public double sd() {
        // Variance is E[x²] − E[x]². Rounding can push it slightly below zero, so it is clamped
        // before the square root. For example, 2 and 4 give 10 − 9 = 1, so sd is 1. With no values
        // both terms are 0/0, so the result is NaN.
        final double variance = mSumSq / mCount - Utility.square(mSum / mCount);
        return Math.sqrt(Math.max(0, variance));
    }

    void clear() {
        mSum = 0;
        mSumSq = 0;
        mCount = 0;
    }

    private double mSum;
    private double mSumSq;
    private int mCount;
}
