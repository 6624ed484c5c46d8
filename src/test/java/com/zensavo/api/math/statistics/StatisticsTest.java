/*
 * Exercises the fitting classes by adding points in batches or singly, removing some by index, and
 * reading the fit and its average distance. Expected fits come from exact shapes (a circle, an
 * ellipse, a plane, a line and a sphere), so the fitted values can be compared with known numbers.
 * Other tests check what happens with too few or degenerate points: most fitters return null, and
 * Line3DFitting throws NullPointerException. Large inputs of 50000 points are also fitted, and
 * MeanDistribution keeps a running mean and deviation as values are removed.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Vector3D;
import com.zensavo.api.math.geometry.Circle2D;
import com.zensavo.api.math.geometry.Conic2D;
import com.zensavo.api.math.geometry.Ellipse2D;
import com.zensavo.api.math.geometry.Line2D;
import com.zensavo.api.math.geometry.Line3D;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StatisticsTest {
    /**
     * Absolute tolerance used by every approximate double comparison in this class.
     */
    private static final double K_TOLERANCE = 1e-6;

    /** Root mean square distance from the points to the line, measured through the line itself. */
    private static double rmsDistance(Line2D line, Point2D[] points) {
        // Serves as an independent reference for averageDistance; with an empty array the division
        // is 0.0 / 0 and the result is NaN.
        double sum = 0;
        for (Point2D p : points) {
            sum += line.getClosestPoint(p).distanceSquare(p);
        }
        return Math.sqrt(sum / points.length);
    }

    @Test
    void lineFitting() {
        Line2DFitting free = new Line2DFitting();
        // The first three points lie on y = 2x + 1 while (9, -4) is far off that line, so the
        // average distance goes above 1.
        free.add(new Point2D[] { new Point2D(0, 1), new Point2D(1, 3), new Point2D(2, 5), new Point2D(9, -4) });
        assertTrue(free.averageDistance() > 1);
        // Index 3 is (9, -4); without it the fit is exact, and resolveY(3) = 2 * 3 + 1 = 7.
        free.removeAt(3);
        Line2D line = free.getFitLine();
        assertEquals(7, line.resolveY(3), K_TOLERANCE);
        assertEquals(0, free.averageDistance(), K_TOLERANCE);
        // (1, 4) sits 1 above (1, 3), so the fit is no longer exact, and averageDistance must
        // equal the RMS of the perpendicular distances to the refitted line.
        free.add(new Point2D(1, 4));
        assertEquals(rmsDistance(free.getFitLine(), free.getPoints()), free.averageDistance(), K_TOLERANCE);
        assertEquals(4, free.getCount());

        Line2DOriginFitting origin = new Line2DOriginFitting();
        // (2, -1) and (-4, 2) lie on y = -x / 2 but (6, -2) does not, and the origin-constrained
        // fit still passes through (0, 0).
        origin.add(new Point2D[] { new Point2D(2, -1), new Point2D(-4, 2), new Point2D(6, -2) });
        assertTrue(origin.getFitLine().givenPoint().sameAs(new Point2D(), 0));
        assertEquals(rmsDistance(origin.getFitLine(), origin.getPoints()), origin.averageDistance(), K_TOLERANCE);
        // Removing index 2 drops (6, -2), leaving y = -x / 2, so resolveY(4) = -2.
        origin.remove(new Integer[] { 2 });
        assertEquals(-2, origin.getFitLine().resolveY(4), K_TOLERANCE);
        assertEquals(0, origin.averageDistance(), K_TOLERANCE);
    }

    @Test
    void tooFewPointsGiveNoFit() {
        Line2DFitting line = new Line2DFitting();
        // A single point defines no line, so getFitLine gives null, as it does for an empty fitter
        // on the next line.
        line.add(new Point2D(1, 1));
        assertNull(line.getFitLine());
        assertNull(new Line2DOriginFitting().getFitLine());

        Circle2DFitting circle = new Circle2DFitting();
        circle.add(new Point2D[] { new Point2D(0, 0), new Point2D(1, 1) });
        assertNull(circle.getFit());
        // Without a fit, averageDistance reports Double.MAX_VALUE rather than a real distance.
        assertEquals(Double.MAX_VALUE, circle.averageDistance());

        Conic2DFitting conic = new Conic2DFitting();
        conic.add(new Point2D[] { new Point2D(0, 0), new Point2D(1, 1), new Point2D(2, 0), new Point2D(1, -1) });
        assertNull(conic.getFit());

        Plane3DFitting plane = new Plane3DFitting();
        plane.add(new Point3D[] { new Point3D(0, 0, 0), new Point3D(1, 0, 0) });
        assertNull(plane.getNormals());
        Line3DFitting line3D = new Line3DFitting();
        line3D.add(new Point3D(1, 2, 3));
        // With one point the 3D line fitter fails with NullPointerException instead of returning
        // null.
        assertThrows(NullPointerException.class, line3D::getLine);

        Sphere3DFitting sphere = new Sphere3DFitting();
        sphere.add(new Point3D[] { new Point3D(1, 0, 0), new Point3D(0, 1, 0), new Point3D(0, 0, 1) });
        assertNull(sphere.getFitCenter());
        // Points on one plane are no sphere either.
        sphere.add(new Point3D(1, 1, -1));
        // Worked number: all four points satisfy x + y + z = 1, for example 1 + 1 - 1 = 1 for the
        // added one.
        assertNull(sphere.getFitRadius());
    }

    @Test
    void circleFitting() {
        Circle2D circle = new Circle2D(new Point2D(1, 2), 3);
        Circle2DFitting fitting = new Circle2DFitting();
        for (int i = 0; i < 5; i++) {
            // Five samples taken from the circle's getAt at i / 7 are enough for an exact fit.
            fitting.add(circle.getAt(i / 7.0));
        }
        assertEquals(circle, fitting.getFit());
        assertEquals(0, fitting.averageDistance(), K_TOLERANCE);
        // The centre (1, 2) lies 3 from the circle, which raises the average distance; index 5 is
        // that sixth point, so removing it restores the exact fit.
        fitting.add(new Point2D(1, 2));
        assertTrue(fitting.averageDistance() > 0.5);
        fitting.remove(new Integer[] { 5 });
        assertEquals(circle, fitting.getFit());
    }

    @Test
    void conicFitting() {
        Ellipse2D ellipse = new Ellipse2D(new Point2D(1, 2), 0.3, 5, 2);
        Conic2DFitting fitting = new Conic2DFitting();
        for (int i = 0; i < 8; i++) {
            fitting.add(ellipse.getAt(i / 8.0));
        }
        Conic2D fit = fitting.getFit();
        for (Point2D p : fitting.getPoints()) {
            // calculate evaluates the fitted conic at a point, so a value near 0 means the point
            // lies on it.
            assertEquals(0, fit.calculate(p), K_TOLERANCE);
        }
        // Worked numbers: the ellipse was built with centre (1, 2), rotation 0.3 and axes 5 and 2,
        // and fromConic must recover each of them.
        Ellipse2D back = Ellipse2D.fromConic(fit);
        assertTrue(back.getCenter().sameAs(new Point2D(1, 2), K_TOLERANCE));
        assertEquals(5, back.getMajor(), K_TOLERANCE);
        assertEquals(2, back.getMinor(), K_TOLERANCE);
        assertEquals(0.3, back.getRotation(), K_TOLERANCE);
        // The points include the ellipse's vertices, at parameters 0 and 1/4.
        assertEquals(0, fitting.averageDistance(), K_TOLERANCE);
    }

    @Test
    void conicFitIsScaledToTheConstraint() {
        Ellipse2D thin = new Ellipse2D(new Point2D(0, 0), 0.3, 50, 1);
        Conic2DFitting fitting = new Conic2DFitting();
        for (int i = 0; i < 12; i++) {
            // The (i + 0.5) / 12 spacing keeps samples off parameter 0 while spreading twelve of
            // them along a 50 to 1 ellipse.
            fitting.add(thin.getAt((i + 0.5) / 12));
        }
        double[] c = fitting.getFit().getCoefficient();
        // The fitted coefficients are scaled so that 4 * c0 * c2 - c1 * c1 equals 1; a positive
        // value of this expression marks an ellipse.
        assertEquals(1, 4 * c[0] * c[2] - c[1] * c[1], 1e-6);
        assertFalse(fitting.getFit().isDegenerate(1e-7));
        assertEquals(0, fitting.averageDistance(), K_TOLERANCE);
    }

    @Test
    void conicFitOfDegeneratePoints() {
        // Points on the line pair (y - 3)(x + y - 4) = 0: one closest point is lost to rounding.
        Conic2DFitting pair = new Conic2DFitting();
        pair.add(new Point2D[] { new Point2D(2, 2), new Point2D(3, 3), new Point2D(0, 3), new Point2D(1, 3), new Point2D(3, 1) });
        // Three points lie on y = 3 and two on x + y = 4, for example (2, 2) and (3, 1), so every
        // distance is still 0.
        assertEquals(0, pair.averageDistance(), K_TOLERANCE);

        Conic2DFitting line = new Conic2DFitting();
        for (int i = 0; i < 5; i++) {
            line.add(new Point2D(i, i));
        }
        // Five points on y = x are treated as having no conic fit and give null.
        assertNull(line.getFit());
    }

    @Test
    void fitsOfManyPoints() {
        int count = 50000;
        Point2D[] circle = new Point2D[count];
        Point3D[] sphere = new Point3D[count];
        for (int i = 0; i < count; i++) {
            // cos(phi) = 1 - 2(i + 0.5) / count steps evenly from near 1 to near -1, so the sphere
            // points are spread evenly in z around its centre.
            double t = 2 * Math.PI * i / count, phi = Math.acos(1 - 2.0 * (i + 0.5) / count), theta = i * 2.4;
            circle[i] = new Point2D(1 + 3 * Math.cos(t), 2 + 3 * Math.sin(t));
            sphere[i] = new Point3D(1 + 3 * Math.sin(phi) * Math.cos(theta), 2 + 3 * Math.sin(phi) * Math.sin(theta), -1 + 3 * Math.cos(phi));
        }
        Circle2DFitting circleFit = new Circle2DFitting();
        circleFit.add(circle);
        // Even over 50000 points, the circle fit is checked with Circle2D equality, not with a
        // tolerance.
        assertEquals(new Circle2D(new Point2D(1, 2), 3), circleFit.getFit());
        Sphere3DFitting sphereFit = new Sphere3DFitting();
        sphereFit.add(sphere);
        assertTrue(sphereFit.getFitCenter().sameAs(new Point3D(1, 2, -1), K_TOLERANCE));
    }

    @Test
    void planeAndLineFitting() {
        // Points on x + 2y + 2z = 3.
        Plane3DFitting plane = new Plane3DFitting();
        // A 4 by 3 grid with z = (3 - i - 2j) / 2; the centroid works out as (1.5, 1, (3 - 1.5 -
        // 2) / 2) = (1.5, 1, -0.25).
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                plane.add(new Point3D(i, j, (3 - i - 2 * j) / 2.0));
            }
        }
        // Index 0 pairs with getSumDistanceSquare()[0], which is 0 for the plane's true normal;
        // the next direction runs along the spread of the grid, so its sum is above 1.
        Vector3D normal = plane.getNormals()[0];
        assertTrue(normal.sameDirection(new Vector3D(1, 2, 2)), normal.toString());
        assertEquals(0, plane.getSumDistanceSquare()[0], K_TOLERANCE);
        assertTrue(plane.getSumDistanceSquare()[1] > 1);
        assertTrue(plane.getCentroid().sameAs(new Point3D(1.5, 1, -0.25), K_TOLERANCE));

        Line3DFitting line = new Line3DFitting();
        for (int i = 0; i < 5; i++) {
            line.add(new Point3D(1 + i, 2 - 2 * i, 3 + 0.5 * i));
        }
        Line3D fit = line.getLine();
        assertTrue(fit.direction().sameDirection(new Vector3D(1, -2, 0.5)));
        // (11, -18, 8) is the point for i = 10, beyond all the samples, so this checks that the
        // fitted line continues past the data.
        assertEquals(0, fit.getClosestPoint(new Point3D(11, -18, 8)).distance(new Point3D(11, -18, 8)), K_TOLERANCE);
    }

    @Test
    void sphereFitting() {
        Sphere3DFitting sphere = new Sphere3DFitting();
        for (int i = 0; i < 10; i++) {
            // theta and phi step by 0.7 and 1.3 radians, placing ten points on the radius 3 sphere
            // about (1, 2, -1).
            double theta = i * 0.7, phi = i * 1.3;
            sphere.add(new Point3D(1 + 3 * Math.cos(theta) * Math.sin(phi), 2 + 3 * Math.sin(theta) * Math.sin(phi), -1 + 3 * Math.cos(phi)));
        }
        assertTrue(sphere.getFitCenter().sameAs(new Point3D(1, 2, -1), K_TOLERANCE));
        assertEquals(3, sphere.getFitRadius(), K_TOLERANCE);
        assertEquals(10, sphere.getCount());
    }

    @Test
    void runningMeanAndDeviation() {
        // Worked numbers: the sum is 40, so the mean is 5; the squared deviations 9, 1, 1, 1, 0,
        // 0, 4, 16 total 32, and 32 / 8 = 4 gives sd 2, dividing by the count.
        MeanDistribution mean = new MeanDistribution(new double[] { 2, 4, 4, 4, 5, 5, 7, 9 });
        assertEquals(5, mean.mean(), K_TOLERANCE);
        assertEquals(2, mean.sd(), K_TOLERANCE);
        // remove returns the distribution itself, so calls chain; 2, 4, 4, 4, 5, 5 leave a mean of
        // 24 / 6 = 4.
        mean.remove(9).remove(7);
        assertEquals(4, mean.mean(), K_TOLERANCE);
        assertEquals(6, mean.count());
        // Removing a value from an empty distribution throws IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> new MeanDistribution().remove(1));
    }
}
