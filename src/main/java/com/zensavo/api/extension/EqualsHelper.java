package com.zensavo.api.extension;

import com.zensavo.api.math.Utility;

import java.util.Objects;

/**
 * Tolerant comparisons used by the {@code equals} and {@code sameAs} methods of the math classes.
 */
public class EqualsHelper {
    /**
     * @return True when a and b differ by less than Utility.K_DOUBLE_ESPILSON.
     */
    public static boolean equals(double a, double b) {
        // Strict, unlike the three-argument form: a difference of exactly the epsilon counts as
        // unequal.
        return Math.abs(a - b) < Utility.K_DOUBLE_ESPILSON;
    }

    /**
     * @param acceptance - Largest difference still counted as equal.
     * @return True when a and b differ by no more than acceptance.
     */
    public static boolean equals(double a, double b, double acceptance) {
        // Inclusive, so an acceptance of 0 asks for exact equality. A NaN on either side is never
        // equal, not even to NaN.
        return Math.abs(a - b) <= acceptance;
    }

    /**
     * @return True when both arrays have the same length and each pair of elements is equal
     * within Utility.K_DOUBLE_ESPILSON.
     */
    public static boolean equals(double[] a, double[] b) {
        // Neither array may be null, or this throws NullPointerException.
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; ++i) {
            if (!equals(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null-safe comparison through the objects' own {@code equals}.
     */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
