/*
 * Checks MonoCurve, a piecewise linear curve through points that it sorts by x. It must report
 * whether y only rises or only falls, interpolate y from x and x from y, extend the end segment
 * beyond the last point, and return null when the curve is not monotonic.
 */
package com.zensavo.api.math.derivative;

import com.zensavo.api.math.container.Point2D;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DerivativeTest {
    @Test
    void monotonicCurve() {
        // Given out of order; sorted by x the y values only rise.
        MonoCurve curve = new MonoCurve(new Point2D[] {
                new Point2D(0, 0), new Point2D(3, 3), new Point2D(1, 2), new Point2D(2, 2.5) });
        assertTrue(curve.isMotonic());
        assertTrue(curve.isMonotonicIncreasing());
        assertFalse(curve.isMonotonicDecreasing());
        // 1.5 lies between (1, 2) and (2, 2.5), where the slope is 0.5, so y = 2 + 0.5·0.5 = 2.25.
        assertEquals(2.25, curve.resolveY(1.5), 1e-12);
        // y = 2.75 lies on the segment from (2, 2.5) to (3, 3): x = 2 + 0.25/0.5 = 2.5. The next
        // check extends that slope 0.5 to x = 4: 3 + 0.5 = 3.5.
        assertEquals(2.5, curve.resolveX(2.75), 1e-12);
        // Beyond the last point the end segment is extended.
        assertEquals(3.5, curve.resolveY(4), 1e-12);

        MonoCurve falling = new MonoCurve(new Point2D[] { new Point2D(0, 4), new Point2D(2, 0) });
        assertTrue(falling.isMonotonicDecreasing());
        // Falling from 4 to 0 over x from 0 to 2, y = 2 is reached halfway, at x = 1.
        assertEquals(1.0, falling.resolveX(2), 1e-12);
    }

    @Test
    void notMonotonicResolvesToNull() {
        // y rises then falls, so the curve is not monotonic and resolveY gives null.
        MonoCurve curve = new MonoCurve(new Point2D[] { new Point2D(0, 0), new Point2D(1, 2), new Point2D(2, 1) });
        assertFalse(curve.isMotonic());
        assertNull(curve.resolveY(0.5));
        // A single point does not count as monotonic.
        assertFalse(new MonoCurve(new Point2D[] { new Point2D(0, 0) }).isMotonic());
    }
}
