/*
 * Pins down the expected results of Utility's static numeric helpers, including ties, empty
 * ranges, and the fallback values of the parsers.
 */
package com.zensavo.api.math;

import org.junit.jupiter.api.Test;

import java.util.Comparator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class UtilityTest {
    @Test
    void numericHelpers() {
        assertEquals(2.0, Utility.clamp(5.0, -1.0, 2.0));
        assertEquals(-1, Utility.clamp(-4, -1, 2));
        assertEquals(6.25, Utility.square(2.5));
        // Two digits below the point are rounded away, so 1234.5 becomes 1200; -2.5 at zero digits
        // goes up to -2.
        assertEquals(1200.0, Utility.roundOff(1234.5, 2));
        assertEquals(-2.0, Utility.roundOff(-2.5, 0));
        assertEquals(-1.0, Utility.sign(-0.5));
        assertEquals(1.0, Utility.sign(0.0));
        assertEquals(-Math.PI / 2, Utility.principalAngle(3 * Math.PI / 2), 1e-6);
        assertEquals(Math.PI / 2, Utility.principalAngle(-3 * Math.PI / 2), 1e-6);

        double[] list = { 3, -1, 7, -1, 7, 0 };
        // The minimum -1 appears at indexes 1 and 3 and the maximum 7 at 2 and 4; the later index
        // is expected each time.
        assertEquals(3, Utility.getMinimumIndex(list));
        assertEquals(4, Utility.getMaximumIndex(list));
        // Searching from index 4 sees 7 and 0, giving 5; from 6, past the last index, nothing is
        // found and -1 comes back.
        assertEquals(5, Utility.getMinimumIndex(list, 4, 5));
        assertEquals(-1, Utility.getMaximumIndex(list, 6, 2));

        double[] values = { 2.0, -3.0, 1.0 };
        // Indexes ordered by their values: -3 at 1, 1 at 2, 2 at 0.
        assertArrayEquals(new int[] { 1, 2, 0 },
                Utility.indexSort(values.length, Comparator.comparingDouble(s -> values[s])));
        assertEquals(7.0, Utility.max(3, 7, -2));
        assertEquals(-2.0, Utility.min(3, 7, -2));
        assertEquals(0.0, Utility.max());

        assertEquals(1.5, Utility.parseDouble("1.5", 9.0));
        assertEquals(42, Utility.parseInt("42", 9));
    }

    @Test
    void parseGivesTheDefaultForEmptyOrBadText() {
        assertEquals(9.0, Utility.parseDouble("", 9.0));
        assertEquals(9.0, Utility.parseDouble(null, 9.0));
        assertEquals(9, Utility.parseInt("4x", 9));
    }

    @Test
    void roundOffKeepsNegativeExactMultiples() {
        assertEquals(-2.0, Utility.roundOff(-2.0, 0));
        assertEquals(-1200.0, Utility.roundOff(-1200, 2));
    }
}
