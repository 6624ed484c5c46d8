package com.zensavo.api.extension;

/**
 * Array helpers.
 */
public class ArraysHelper {
    /**
     * @param array - Array to measure, may be null.
     * @return The length of array, or 0 for null.
     */
    public static int getLength(double[] array) {
        // Lets callers treat a missing array like an empty one.
        return array == null ? 0 : array.length;
    }
}
