package com.zensavo.api.math;

import com.zensavo.api.extension.StringHelper;

import java.util.Comparator;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.IntStream;

public class Utility
{
	/**
	 * Default tolerance of the library's comparisons: tolerant equals, near-zero tests, and the
	 * polynomial solvers' test for a real root.
	 */
	public static double K_DOUBLE_ESPILSON = 0.0000001;

	/** Clamp a value, between a certain range
	 *
	 * @param a - Value.
	 * @param min - Minimum range.
	 * @param max - Maximum range.
	 * @return The max of min of a.
	 */
	public static double clamp(double a, double min, double max)
	{
		// If min exceeds max, the result is always max.
		return Math.min(max, Math.max(min, a));
	}

	/** Clamp a value, between a certain range
	 *
	 * @param a - Value.
	 * @param min - Minimum range.
	 * @param max - Maximum range.
	 * @return The max of min of a.
	 */
	public static int clamp(int a, int min, int max)
	{
		return Math.min(max, Math.max(min, a));
	}

	/** Squares a value. Simply returns a^2.
	 *
	 * @param val - The value which is being squared.
	 * @return A<sup>2</sup>
	 */
	public static double square(double val)
	{
		return val * val;
	}

	/** Squares a value. Simply returns a^2.
	 *
	 * @param val - The value which is being squared.
	 * @return A<sup>2</sup>
	 */
	public static int square(int val)
	{
		// Overflows silently for values whose square exceeds the int range, e.g. 46341 squared
		// wraps negative.
		return val * val;
	}

	/** Round off a value.
	 *
	 * @param value - The value which is being rounded off.
	 * @param power - The power of ten to round off to.
	 * @return A rounded of value.
	 */
	public static double roundOff(double value, int power)
	{
		// A positive power gives a factor below one, so power 2 rounds down to the nearest
		// hundred: 1234.5 with factor 0.01 gives 12.345, floored to 12, which yields 1200.
		final double factor = Math.pow(10, -power);

		value *= factor;
		// Negative scaled values are rounded up instead, so -2.5 becomes -2 while -2 stays -2, and
		// the result truncates toward zero in those cases.
		if (value < 0.0)
			return Math.ceil(value) / factor;

		return Math.floor(value) / factor;
	}

	/** Gets the sign of x.
	 *
	 * @param x - Value to check for sign.
	 * @return -1 if x is negative, 1 otherwise.
	 */
	public static double sign(double x)
	{
		// Zero and negative zero both count as positive here, and NaN also returns 1.
		return (x < 0) ? -1 : 1;
	}

	/** Gets the sign of x.
	 *
	 * @param x - Value to check for sign.
	 * @return -1 if x is negative, 1 otherwise.
	 */
	public static int sign(int x)
	{
		return (x < 0) ? -1 : 1;
	}

	/** Gets the principal angle of a value. That is, it always lies between -pi and pi.
	 *
	 * @param value - The value which is being processed.
	 * @return The principla of that angle.
	 */
	public static double principalAngle(double value)
	{
		// The Java remainder keeps the sign of the dividend, so the result lies in (-2pi, 2pi) and
		// the checks below fold it into [-pi, pi].
		value = value % (2.0 * Math.PI);
		if (value > Math.PI)
			return value - 2 * Math.PI;
		else if (value < -Math.PI)
			return value + 2 * Math.PI;
		else
			return value;
	}

	/** Gets the last index of the minimum value for a given array.
	 *
	 * @param list - Array which is being searched.
	 * @return Index representing the minimum value.
	 */
	public static int getMinimumIndex(double[] list)
	{
		return getMinimumIndex(list, 0, list.length);
	}

	/** Gets the last index of the minimum value for a given array.
	 *
	 * @param list - Array which is being searched.
	 * @param offset - First index that is scanned.
	 * @param count - Number of indices that are scanned.
	 * @return Index representing the minimum value, or -1 if nothing is scanned.
	 */
	public static int getMinimumIndex(double[] list, int offset, int count)
	{
		// Count is clamped to the elements left after offset, so an offset at or past the end
		// scans nothing and returns -1.
		count = Math.min(Math.max(count, 0), list.length - offset);

		if (count <= 0) return -1;

		int pos = offset;
		for (int i = 1; i < count; ++i)
			pos = (list[pos] < list[i + offset])  ? pos : i + offset;
		return pos;
	}

	/** Gets the last index of the maximum value for a given array.
	 *
	 * @param list - Array which is being searched.
	 * @return Index representing the maximum value.
	 */
	public static int getMaximumIndex(double[] list)
	{
		return getMaximumIndex(list, 0, list.length);
	}

	/** Gets the last index of the maximum value for a given array.
	 *
	 * @param list - Array which is being searched.
	 * @param offset - First index that is scanned.
	 * @param count - Number of indices that are scanned.
	 * @return Index representing the maximum value, or -1 if nothing is scanned.
	 */
	public static int getMaximumIndex(double[] list, int offset, int count)
	{
		count = Math.min(Math.max(count, 0), list.length - offset);

		if (count <= 0) return -1;

		int pos = offset;
		for (int i = 1; i < count; ++i)
			pos = (list[pos] > list[i + offset])  ? pos : i + offset;
		return pos;
	}

	/** Generates a random integer.
	 *
	 * @param min - Lowest bound.
	 * @param max - Highest bound, inclusive.
	 * @return A random integer.
	 */
	public static int random(int min, int max)
	{
		// Both bounds are inclusive. The call throws if min exceeds max, and also when max is
		// Integer.MAX_VALUE because max + 1 overflows.
		return ThreadLocalRandom.current().nextInt(min, max + 1);
	}

	/** Sorts the indices from 0 to length - 1.
	 *
	 * @param length - Number of elements in the array, which is being sorted.
	 * @param comparator - A comparator which compares two indices.
	 * @return The indices, in sorted order.
	 */
	public static int[] indexSort(int length, Comparator<Integer> comparator)
	{
		// A length of zero or less yields an empty array.
		return IntStream.rangeClosed(0, length - 1).boxed()
				.sorted(comparator)
				.mapToInt(s -> s)
				.toArray();
	}

	/** Returns the maximum of a set of values.
	 *
	 * @param value - A set of values, whose maximum is required.
	 * @return The maximum value from {@code value}.
	 */
	public static double max(double...value)
	{
		// An empty argument list returns 0 rather than failing, which a caller cannot tell apart
		// from a real 0.
		if (value.length == 0)
			return 0.0;

		double m = value[0];
		for (int i = 1; i < value.length; ++i)
			m = Math.max(m, value[i]);

		return m;
	}

	/** Returns the minimum of a set of values.
	 *
	 * @param value - A set of values, whose minimum is required.
	 * @return The minimum value from {@code value}.
	 */
	public static double min(double...value)
	{
		// An empty argument list returns 0 rather than failing.
		if (value.length == 0)
			return 0.0;

		double m = value[0];
		for (int i = 1; i < value.length; ++i)
			m = Math.min(m, value[i]);

		return m;
	}

	/** Parses a string to a double.
	 *
	 * @param format - String representing a double.
	 * @param defaultValue - The value that should be returned in case this function fails.
	 * @return The parsed double, or {@code defaultValue} on failure.
	 */
	public static double parseDouble(String format, double defaultValue)
	{
		try
		{
			if (StringHelper.isNullOrEmpty(format))
				return defaultValue;
			return Double.parseDouble(format);
		}catch (Exception ex) { return defaultValue; }
	}

	/** Parses a string to a integer.
	 *
	 * @param format - String representing a integer.
	 * @param defaultValue - The value that should be returned in case this function fails.
	 * @return The parsed integer, or {@code defaultValue} on failure.
	 */
	public static int parseInt(String format, int defaultValue)
	{
		try
		{
			if (StringHelper.isNullOrEmpty(format))
				return defaultValue;
			return Integer.parseInt(format);
		}catch (Exception ex) { return defaultValue; }
	}
}
