/*
 * Checks the 2D and 3D geometry types: lines, segments, planes, circles, ellipses, general conics,
 * polygons, rectangles and triangles, each against hand-worked numbers. The assertPoint helpers
 * fail clearly on null and compare coordinates through sameAs. assertSamePoints compares
 * intersection results as unordered sets, so it does not depend on the order in which points are
 * found. Test methods share no state.
 */
package com.zensavo.api.math.geometry;

import com.zensavo.api.math.container.BaseCoordinate2D;
import com.zensavo.api.math.container.BaseCoordinate3D;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Vector2D;
import com.zensavo.api.math.container.Vector3D;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GeometryTest {
    /**
     * Looser than the container tests, because many results here come from solving equations
     * rather than plain arithmetic.
     */
    private static final double K_TOLERANCE = 1e-6;

    private static void assertPoint(double x, double y, BaseCoordinate2D actual) {
        // Checked first, so a null result fails with a clear message rather than an exception from
        // toString.
        assertNotNull(actual);
        assertTrue(new Point2D(x, y).sameAs(actual, K_TOLERANCE), actual.toString());
    }

    private static void assertPoint(double x, double y, double z, BaseCoordinate3D actual) {
        assertNotNull(actual);
        assertTrue(new Point3D(x, y, z).sameAs(actual, K_TOLERANCE), actual.toString());
    }

    /** Each expected point is among the actual ones, and each actual one among the expected. */
    private static void assertSamePoints(Point2D[] actual, double[]... expected) {
        // Points match both ways within 1e-3, so order does not matter. A repeated point is not
        // counted twice, so the array length is not checked here.
        assertNotNull(actual);
        for (double[] e : expected) {
            assertTrue(Arrays.stream(actual).anyMatch(s -> new Point2D(e[0], e[1]).sameAs(s, 1e-3)),
                    Arrays.toString(e) + " in " + Arrays.toString(actual));
        }
        for (Point2D a : actual) {
            assertTrue(Arrays.stream(expected).anyMatch(e -> new Point2D(e[0], e[1]).sameAs(a, 1e-3)), a + " expected");
        }
    }

    @Test
    void lines2D() {
        // Lines are built from a direction and a point. diagonal is y = x and falling is y = 2 −
        // x, which meet at (1, 1).
        Line2D diagonal = new Line2D(new Vector2D(2, 2), new Point2D(0, 0));
        Line2D falling = new Line2D(new Vector2D(1, -1), new Point2D(0, 2));
        assertPoint(1, 1, diagonal.intersectAt(falling));
        // A parallel line through (0, 1) never meets the diagonal, giving null.
        assertNull(diagonal.intersectAt(new Line2D(new Vector2D(1, 1), new Point2D(0, 1))));
        assertEquals(3.0, diagonal.resolveY(3), K_TOLERANCE);
        // On y = 2 − x, y = 4 gives x = −2.
        assertEquals(-2.0, falling.resolveX(4), K_TOLERANCE);

        // Coefficients are [a, b, c] for ax + by + c = 0. For y = x, a = −b.
        double[] coefficients = diagonal.getCoefficients();
        assertEquals(0, coefficients[0] + coefficients[1], K_TOLERANCE);
        assertEquals(diagonal, Line2D.fromCoefficients(coefficients));
        // [0, 1, −2] is y − 2 = 0, so y is 2 for any x, here 7.
        assertEquals(2.0, Line2D.fromCoefficients(new double[] { 0, 1, -2 }).resolveY(7), K_TOLERANCE);

        // getSegment projects the points onto the line and keeps the two extremes: (2, 0) goes to
        // (1, 1), (5, 5) stays, and (−1, 1) goes to (0, 0).
        LineSegment2D segment = diagonal.getSegment(new Point2D[] { new Point2D(2, 0), new Point2D(5, 5), new Point2D(-1, 1) });
        assertPoint(0, 0, segment.getStart());
        assertPoint(5, 5, segment.getEnd());
        assertPoint(1, 1, diagonal.getClosestPoint(new Point2D(2, 0)));
    }

    @Test
    void segments2D() {
        LineSegment2D segment = new LineSegment2D(new Point2D(0, 0), new Point2D(4, 0));
        Vector2D up = new Vector2D(0, 1);
        // The vertical line x = 1 crosses the segment at (1, 0). At x = 5 it would cross beyond
        // the end at 4, so the result is null.
        assertPoint(1, 0, segment.intersectAt(new Line2D(up, new Point2D(1, 5))));
        assertNull(segment.intersectAt(new Line2D(up, new Point2D(5, 5))));
        assertPoint(2, 0, segment.intersectAt(new LineSegment2D(new Point2D(2, -1), new Point2D(2, 1))));
        // The second segment runs from y = 1 to 3 and never reaches the x axis.
        assertNull(segment.intersectAt(new LineSegment2D(new Point2D(2, 1), new Point2D(2, 3))));
        // On one line: p overlapping an end, p covering the whole segment, and p beyond it.
        assertPoint(4, 0, segment.intersectAt(new LineSegment2D(new Point2D(6, 0), new Point2D(4, 0))));
        // When the other segment covers this one, the result is this segment's start (0, 0). The
        // case before it touches only at the shared end (4, 0).
        assertPoint(0, 0, segment.intersectAt(new LineSegment2D(new Point2D(-1, 0), new Point2D(5, 0))));
        assertNull(segment.intersectAt(new LineSegment2D(new Point2D(5, 0), new Point2D(6, 0))));

        // The nearest pair is this segment's end (4, 0) and the other's start (5, 1). The path
        // starts on this segment and ends on the argument.
        LineSegment2D path = segment.getShortestPath(new LineSegment2D(new Point2D(5, 1), new Point2D(6, 3)));
        assertPoint(4, 0, path.getStart());
        assertPoint(5, 1, path.getEnd());
        // The vertical segment's lowest point (2, 1) lies 1 above (2, 0).
        path = segment.getShortestPath(new LineSegment2D(new Point2D(2, 3), new Point2D(2, 1)));
        assertPoint(2, 0, path.getStart());
        assertEquals(1, path.length(), K_TOLERANCE);

        // (−3, 2) projects before the start, so the result is clamped to (0, 0). (2, 5) projects
        // inside, to (2, 0).
        assertPoint(0, 0, segment.getClosestPoint(new Point2D(-3, 2)));
        assertPoint(2, 0, segment.getClosestPoint(new Point2D(2, 5)));
        assertPoint(4, 0, segment.swap().getStart());
        assertPoint(0, 0, segment.swap().getEnd());
        assertPoint(2, 0, segment.midPoint());
    }

    @Test
    void crossingSegmentsHaveAPathOfLengthZero() {
        LineSegment2D a = new LineSegment2D(new Point2D(0, 0), new Point2D(4, 4));
        // The two diagonals cross at (2, 2), so the path has zero length and starts at the
        // crossing.
        LineSegment2D path = a.getShortestPath(new LineSegment2D(new Point2D(0, 4), new Point2D(4, 0)));
        assertEquals(0, path.length(), K_TOLERANCE);
        assertPoint(2, 2, path.getStart());
    }

    @Test
    void lines3D() {
        // The direction (2, 0, 0) is not unit length; the results below still hold.
        Line3D xAxis = new Line3D(new Vector3D(2, 0, 0), new Point3D(0, 0, 0));
        Line3D skew = new Line3D(new Vector3D(0, 1, 0), new Point3D(3, 5, 1));
        // The first point lies on this line and the second on the argument. The skew line runs
        // along y at x = 3, z = 1, so the pair is (3, 0, 0) and (3, 0, 1), at distance 1.
        Point3D[] closest = xAxis.getShortestPoints(skew);
        assertPoint(3, 0, 0, closest[0]);
        assertPoint(3, 0, 1, closest[1]);
        assertEquals(1, xAxis.getShortestDistance(skew), K_TOLERANCE);
        // Parallel lines still give a pair of points at their distance.
        assertEquals(2, xAxis.getShortestDistance(new Line3D(new Vector3D(1, 0, 0), new Point3D(4, 0, 2))), K_TOLERANCE);
        // Dropping y and z from (5, 2, 2) gives its foot on the x axis.
        assertPoint(5, 0, 0, xAxis.getClosestPoint(new Point3D(5, 2, 2)));

        LineSegment3D segment = new LineSegment3D(new Point3D(0, 0, 0), new Point3D(0, 0, 4));
        // (1, 1, 9) projects past the end at z = 4, so the result is clamped. (1, 1, 2) projects
        // inside, to z = 2.
        assertPoint(0, 0, 4, segment.getClosestPoint(new Point3D(1, 1, 9)));
        assertPoint(0, 0, 2, segment.getClosestPoint(new Point3D(1, 1, 2)));
        assertPoint(0, 0, 4, segment.swap().getStart());
        assertPoint(0, 0, 2, segment.midPoint());
        // equals accepts a unit direction and the different point (0, 0, 7) on the same line, so
        // it compares lines, not stored fields.
        assertEquals(new Line3D(new Vector3D(0, 0, 1), new Point3D(0, 0, 7)), segment.toLine());
    }

    @Test
    void planes() {
        // The plane z = 1 with normal +z.
        Plane3D floor = new Plane3D(new Point3D(0, 0, 1), new Vector3D(0, 0, 1));
        assertPoint(2, 3, 1, floor.projectTo(new Point3D(2, 3, 5)));
        // From (0, 0, 3), two steps along (1, 0, −1) reach z = 1 at (2, 0, 1). A direction
        // parallel to the plane never reaches it, giving null.
        assertPoint(2, 0, 1, floor.projectTo(new Point3D(0, 0, 3), new Vector3D(1, 0, -1)));
        assertNull(floor.projectTo(new Point3D(0, 0, 3), new Vector3D(1, 0, 0)));
        // Projecting a line gives the point where it crosses the plane, the same (2, 0, 1).
        assertPoint(2, 0, 1, floor.projectTo(new Line3D(new Vector3D(1, 0, -1), new Point3D(0, 0, 3))));
        // displacement is signed along the normal: 2 above the plane, and 1 below gives −1.
        assertEquals(2, floor.displacement(new Point3D(5, 5, 3)), K_TOLERANCE);
        assertEquals(-1, floor.displacement(new Point3D(5, 5, 0)), K_TOLERANCE);

        // The floor and the plane x = 2 meet in a line along y; it is checked by direction and by
        // containing (2, 7, 1).
        Line3D line = floor.intersect(new Plane3D(new Point3D(2, 0, 0), new Vector3D(1, 0, 0)));
        assertTrue(line.direction().sameDirection(new Vector3D(0, 1, 0)));
        assertEquals(0, line.getClosestPoint(new Point3D(2, 7, 1)).distance(new Point3D(2, 7, 1)), K_TOLERANCE);
        // Parallel planes, z = 1 and z = 5, give null even though their normals point opposite
        // ways.
        assertNull(floor.intersect(new Plane3D(new Point3D(0, 0, 5), new Vector3D(0, 0, -1))));
    }

    @Test
    void planeNormalIsStoredAsUnit() {
        // The normal (0, 0, 2) is stored as a unit vector, so a point at z = 3 has displacement 3,
        // not 6.
        Plane3D plane = new Plane3D(new Point3D(), new Vector3D(0, 0, 2));
        assertEquals(3, plane.displacement(new Point3D(0, 0, 3)), K_TOLERANCE);
        assertPoint(0, 0, 1, plane.getNormal());
    }

    @Test
    void circles() {
        // (x − 1)² + (y − 2)² = 4 expands to x² + y² − 2x − 4y + 1 = 0. Coefficients are ordered
        // x², xy, y², x, y, constant.
        Circle2D circle = new Circle2D(new Point2D(1, 2), 2);
        Conic2D conic = circle.toConic();
        assertArrayEquals(new double[] { 1, 0, 1, -2, -4, 1 }, conic.getCoefficient(), K_TOLERANCE);
        // Dividing the conic by 3 still yields the circle, so its scale is ignored. Unequal x² and
        // y² terms, or x² + y² + 1 = 0, which has no real points, give null.
        assertEquals(circle, Circle2D.fromConic(conic.divide(3), 1e-9));
        assertNull(Circle2D.fromConic(new Conic2D(1, 0, 2, 0, 0, -1), 1e-9));
        assertNull(Circle2D.fromConic(new Conic2D(1, 0, 1, 0, 0, 1), 1e-9));

        // Centres 2 apart with radius 2 meet at x = 2, y = 2 ± √(4 − 1).
        assertSamePoints(circle.intersectAt(new Circle2D(new Point2D(3, 2), 2)),
                new double[] { 2, 2 + Math.sqrt(3) }, new double[] { 2, 2 - Math.sqrt(3) });
        // Centres 8 apart exceed the radius sum of 4, so the circles do not meet.
        assertNull(circle.intersectAt(new Circle2D(new Point2D(9, 2), 2)));
        assertPoint(3, 2, circle.getClosestPoint(new Point2D(5, 2)));
        // getAt takes a fraction of a full turn from +x: 0.25 reaches the top, (1, 2 + 2).
        assertPoint(1, 4, circle.getAt(0.25));
    }

    @Test
    void ellipses() {
        // Arguments are centre, rotation, and then the two semi-axes.
        Ellipse2D ellipse = new Ellipse2D(new Point2D(1, 2), 0.3, 3, 1);
        Ellipse2D back = Ellipse2D.fromConic(ellipse.toConic());
        assertEquals(ellipse, back);
        // For an ellipse B² − 4AC is negative; the scale toConic uses makes it exactly −1 here.
        assertEquals(-1, Math.pow(ellipse.toConic().getElement(1), 2) - 4 * ellipse.toConic().getElement(0) * ellipse.toConic().getElement(2), 1e-9);
        // x² − y² − 1 = 0 is a hyperbola, so no ellipse is returned.
        assertNull(Ellipse2D.fromConic(new Conic2D(1, 0, -1, 0, 0, -1)));

        Vector2D major = new Vector2D(Math.cos(0.3), Math.sin(0.3));
        // The vertex lies 3 along the rotated major axis from the centre. getAt(0) must give it,
        // and so must the closest point to a point 5 along the same axis.
        Point2D vertex = major.multiply(3).toPoint().add(new Point2D(1, 2));
        assertPoint(vertex.x, vertex.y, ellipse.getAt(0));
        assertPoint(vertex.x, vertex.y, ellipse.getClosestPoint(major.multiply(5).toPoint().add(new Point2D(1, 2))));
        // Minor and major are sorted, turning the ellipse a quarter.
        assertEquals(new Ellipse2D(new Point2D(1, 2), 0.3 - Math.PI / 2, 3, 1), new Ellipse2D(new Point2D(1, 2), 0.3, 1, 3));
    }

    @Test
    void ellipseRotationIsFoldedFromBothSides() {
        // An ellipse looks the same after a half turn, so −3π/4 folds up by π to π/4.
        Ellipse2D turned = new Ellipse2D(new Point2D(0, 0), -3 * Math.PI / 4, 3, 1);
        assertEquals(Math.PI / 4, turned.getRotation(), 1e-12);
        assertEquals(new Ellipse2D(new Point2D(0, 0), Math.PI / 4, 3, 1), turned);
    }

    @Test
    void ellipseClosestPointOnAndOffTheAxes() {
        // Centre (3, 1), semi-axes 2 along x and 1 along y.
        Ellipse2D ellipse = new Ellipse2D(new Point2D(3, 1), 0, 2, 1);
        // A point on the ellipse is its own foot. From inside at (3, 1.5) or outside at (3, 3), on
        // the minor axis, the foot is (3, 2), and from (6, 1) it is the major vertex (5, 1).
        assertPoint(3, 2, ellipse.getClosestPoint(new Point2D(3, 2)));
        assertPoint(3, 2, ellipse.getClosestPoint(new Point2D(3, 1.5)));
        assertPoint(3, 2, ellipse.getClosestPoint(new Point2D(3, 3)));
        // In the next check the point is 1 from the centre, inside a − b²/a = 1.5. There the foot
        // is at x = a²·1/(a² − b²) = 4/3 and y = √(1 − (4/3)²/4) = √5/3.
        assertPoint(5, 1, ellipse.getClosestPoint(new Point2D(6, 1)));
        // Inside on the major axis, the foot is off the axes: x = 4/3 from the centre.
        assertPoint(3 + 4 / 3.0, 1 + Math.sqrt(5) / 3, ellipse.getClosestPoint(new Point2D(4, 1)));
    }

    @Test
    void conics() {
        // x² + y² − 25 is the circle of radius 5. calculate evaluates the polynomial: 9 + 16 − 25
        // = 0 at (3, 4), and −25 at the origin.
        Conic2D circle = new Conic2D(1, 0, 1, 0, 0, -25);
        assertEquals(0, circle.calculate(new Point2D(3, 4)), K_TOLERANCE);
        assertEquals(-25, circle.calculate(new Point2D(0, 0)), K_TOLERANCE);
        // At x = 3, y² = 16. The roots come back in no fixed order, so they are sorted first. At x
        // = 6, y² would be −11, giving null.
        double[] ys = circle.resolveY(3, 1e-9);
        Arrays.sort(ys);
        assertArrayEquals(new double[] { -4, 4 }, ys, K_TOLERANCE);
        assertNull(circle.resolveY(6, 1e-9));
        // x² − 2y = 0 is linear in y, so x = 1 gives the single root 0.5.
        assertArrayEquals(new double[] { 0.5 }, new Conic2D(1, 0, 0, 0, -2, 0).resolveY(1, 1e-9), K_TOLERANCE);

        // The line y = 3 meets the circle at x = ±4, while y = 6 misses it.
        assertSamePoints(circle.intersectAt(new Line2D(new Vector2D(1, 0), new Point2D(0, 3))), new double[] { 4, 3 }, new double[] { -4, 3 });
        assertNull(circle.intersectAt(new Line2D(new Vector2D(1, 0), new Point2D(0, 6))));
        // Circle and a circle of radius 4 centred at (3, 0) meet at (3, +-4)... and nowhere else.
        Conic2D other = new Circle2D(new Point2D(3, 0), 4).toConic();
        // Subtracting (x − 3)² + y² = 16 from x² + y² = 25 gives 6x − 9 = 9, so x = 3 and y = ±4.
        // Each returned point must satisfy both conics.
        Point2D[] meet = circle.intersectAt(other);
        for (Point2D p : meet) {
            assertEquals(0, circle.calculate(p), 1e-6);
            assertEquals(0, other.calculate(p), 1e-6);
        }
        assertSamePoints(meet, new double[] { 3, 4 }, new double[] { 3, -4 });
        assertNull(circle.intersectAt(new Circle2D(new Point2D(20, 0), 1).toConic()));

        Conic2D ellipse = new Ellipse2D(new Point2D(1, 1), 0.5, 3, 1).toConic();
        Point2D foot = ellipse.getClosestPoint(new Point2D(5, 4));
        assertEquals(0, ellipse.calculate(foot), 1e-9);
        // The closest circle point to (8, 6) lies on the ray from the centre: 5·(0.8, 0.6).
        assertPoint(4, 3, circle.getClosestPoint(new Point2D(8, 6)));

        // x² − 4x + 3 = (x − 1)(x − 3) is a degenerate pair of lines. x² + y² + 1 and x² + 1 have
        // no real points, so both are imaginary.
        assertTrue(new Conic2D(1, 0, 0, -4, 0, 3).isDegenerate(1e-9));
        assertFalse(circle.isDegenerate(1e-9));
        assertTrue(new Conic2D(1, 0, 1, 0, 0, 1).isImaginary());
        assertFalse(circle.isImaginary());
        assertTrue(new Conic2D(1, 0, 0, 0, 0, 1).isImaginary());
    }

    @Test
    void conicIntersectsLinePairs() {
        Conic2D circle = new Conic2D(1, 0, 1, 0, 0, -25);
        // At x = 1 the circle has y² = 24.
        double y1 = Math.sqrt(24);
        double[][] expected = { { 3, 4 }, { 3, -4 }, { 1, y1 }, { 1, -y1 } };
        // (x - 1)(x - 3) = 0 and the same pair negated.
        assertSamePoints(circle.intersectAt(new Conic2D(1, 0, 0, -4, 0, 3)), expected);
        assertSamePoints(circle.intersectAt(new Conic2D(-1, 0, 0, 4, 0, -3)), expected);
        // Mirror-symmetric ellipses meet at (2, 0) and (2/15, +-sqrt(224)/15).
        assertSamePoints(new Conic2D(1, 0, 4, 0, 0, -4).intersectAt(new Conic2D(4, 0, 1, -8, 0, 0)),
                new double[] { 2, 0 }, new double[] { 2 / 15.0, Math.sqrt(224) / 15 }, new double[] { 2 / 15.0, -Math.sqrt(224) / 15 });
        // (x - 1)(y - 2) = 0, with no square term.
        assertSamePoints(circle.intersectAt(new Conic2D(0, 1, 0, -2, -1, 2)),
                new double[] { 1, y1 }, new double[] { 1, -y1 }, new double[] { Math.sqrt(21), 2 }, new double[] { -Math.sqrt(21), 2 });
        // y = 0.1(x - 0.1) and y = 0.2(x - 0.1), crossing on the x axis.
        Point2D[] points = circle.intersectAt(new Conic2D(0.02, -0.3, 1, -0.004, 0.03, 0.0002));
        // Four crossings are expected, and one of them is checked by value.
        assertEquals(4, points.length);
        assertTrue(Arrays.stream(points).anyMatch(s -> s.sameAs(new Point2D(4.976, 0.488), 1e-3)));
    }

    @Test
    void conicClosestPointOnAxesAndParabolas() {
        // This is (x − 3)² + 4(y − 1)² = 4: centre (3, 1) with semi-axes 2 and 1, the ellipse used
        // above, now given as a general conic.
        Conic2D ellipse = new Conic2D(1, 0, 4, -6, -8, 9);
        assertPoint(3, 2, ellipse.getClosestPoint(new Point2D(3, 2)));
        assertPoint(3, 2, ellipse.getClosestPoint(new Point2D(3, 1.5)));

        // y = x^2 with the line x = 1, parallel to its axis.
        Conic2D parabola = new Conic2D(1, 0, 0, 0, -1, 0);
        // The line x = 1 runs parallel to the axis of y = x², so it crosses once, at (1, 1).
        assertSamePoints(parabola.intersectAt(new Line2D(new Vector2D(0, 1), new Point2D(1, 0))), new double[] { 1, 1 });
        // Setting the derivative of (x − 2)² + (x² − 1)² to zero gives 2x³ − x − 2 = 0. Its root
        // near 1.1654 is compared after rounding to four places.
        Point2D foot = parabola.getClosestPoint(new Point2D(2, 1));
        assertEquals(foot.x * foot.x, foot.y, 1e-9);
        assertPoint(1.1654, 1.3581, new Point2D(Math.round(foot.x * 1e4) / 1e4, Math.round(foot.y * 1e4) / 1e4));
    }

    @Test
    void conicHashAndImaginaryTests() {
        Set<Conic2D> set = new HashSet<>();
        // Equal conics must hash alike for HashSet lookup.
        set.add(new Conic2D(1, 0, 0, -2, 0, 1));
        assertTrue(set.contains(new Conic2D(1, 0, 0, -2, 0, 1)));
        // A double line and a single point are real.
        assertFalse(new Conic2D(1, 0, 0, -2, 0, 1).isImaginary());
        assertFalse(new Conic2D(1, 0, 1, -2, 0, 1).isImaginary());
    }

    @Test
    void polygons() {
        // A counterclockwise square of side 2 has signed area +4. The reversed order below gives
        // −4, while getArea stays 4.
        Point2D[] square = { new Point2D(0, 0), new Point2D(2, 0), new Point2D(2, 2), new Point2D(0, 2) };
        Polygon2D polygon = new Polygon2D(square);
        assertEquals(4, polygon.getArea(), K_TOLERANCE);
        assertEquals(4, polygon.getSignArea(), K_TOLERANCE);
        Point2D[] clockwise = { square[3], square[2], square[1], square[0] };
        assertEquals(-4, Polygon2D.getSignArea(clockwise), K_TOLERANCE);
        assertEquals(4, Polygon2D.getArea(clockwise), K_TOLERANCE);

        // The vertex (2, 2) counts as inside.
        assertTrue(polygon.isInside(new Point2D(1, 1)));
        assertFalse(polygon.isInside(new Point2D(3, 1)));
        assertTrue(polygon.isInside(new Point2D(2, 2)));
        // (1.9, 2.1) is nearest vertex 2, (2, 2). An empty array gives −1.
        assertEquals(2, polygon.closestIndex(new Point2D(1.9, 2.1)));
        assertEquals(-1, Polygon2D.closestIndex(new Point2D[0], new Point2D()));

        // Polygons here are built from x and y arrays. Clipping to the square from 1 to 3 leaves
        // the overlap from 1 to 2, area 1.
        Polygon2D clipped = polygon.getClipped(new Polygon2D(new double[] { 1, 3, 3, 1 }, new double[] { 1, 1, 3, 3 }));
        assertEquals(1, clipped.getArea(), K_TOLERANCE);
        // equals compares vertex cycles, so the clipped result may start at any vertex.
        assertEquals(new Polygon2D(new double[] { 1, 2, 2, 1 }, new double[] { 1, 1, 2, 2 }), clipped);
        // The same cycle from another vertex is equal, and so hashes alike.
        Set<Polygon2D> set = new HashSet<>(Set.of(clipped));
        assertTrue(set.contains(new Polygon2D(new double[] { 2, 1, 1, 2 }, new double[] { 2, 2, 1, 1 })));
        // The clipping polygon's orientation does not matter.
        assertEquals(1, polygon.getClipped(new Polygon2D(new double[] { 1, 1, 3, 3 }, new double[] { 1, 3, 3, 1 })).getArea(), K_TOLERANCE);
    }

    @Test
    void polygonEdgesCountAsInside() {
        // The same unit square, listed counterclockwise and clockwise. Edge midpoints on all four
        // sides must count as inside in both orders.
        Polygon2D counter = new Polygon2D(new double[] { 0, 1, 1, 0 }, new double[] { 0, 0, 1, 1 });
        Polygon2D clockwise = new Polygon2D(new double[] { 0, 0, 1, 1 }, new double[] { 0, 1, 1, 0 });
        for (Polygon2D polygon : new Polygon2D[] { counter, clockwise }) {
            for (Point2D edge : new Point2D[] { new Point2D(1, 0.5), new Point2D(0.5, 0), new Point2D(0, 0.5), new Point2D(0.5, 1) }) {
                assertTrue(polygon.isInside(edge), edge.toString());
            }
            assertTrue(polygon.isInside(new Point2D(0.5, 0.5)));
            assertFalse(polygon.isInside(new Point2D(-0.5, 0.5)));
            assertFalse(polygon.isInside(new Point2D(0.5, 1.5)));
        }
    }

    @Test
    void rectangles() {
        // Built as x, y, width and height: x from 1 to 5 and y from 2 to 4, so the middle is (3,
        // 3) and corner 2 is (5, 4).
        Rectangle2D rectangle = new Rectangle2D(1, 2, 4, 2);
        assertTrue(rectangle.inside(new Point2D(3, 3)));
        assertFalse(rectangle.inside(new Point2D(0, 3)));
        // A positive margin shrinks the accepted area. (3, 3) is 1 from the top and bottom edges,
        // so a margin of 1.5 rejects it and 0.5 accepts it.
        assertFalse(rectangle.inside(new Point2D(3, 3), 1.5));
        assertTrue(rectangle.inside(new Point2D(3, 3), 0.5));
        assertEquals(3, rectangle.getMidX());
        assertEquals(3, rectangle.getMidY());
        Point2D[] corners = rectangle.getCorners();
        assertPoint(1, 2, corners[0]);
        assertPoint(5, 4, corners[2]);
    }

    @Test
    void rectangleEdgesUseTheSameAcceptance() {
        Rectangle2D rectangle = new Rectangle2D(0, 0, 2, 1);
        // Points just past either x edge are rejected. A margin of 0.1 rejects a point 0.05
        // inside, and a margin of −0.1 accepts points 0.05 outside on either side.
        assertFalse(rectangle.inside(new Point2D(2.0000001, 0.5)));
        assertFalse(rectangle.inside(new Point2D(-0.0000001, 0.5)));
        assertFalse(rectangle.inside(new Point2D(1.95, 0.5), 0.1));
        assertTrue(rectangle.inside(new Point2D(2.05, 0.5), -0.1));
        assertTrue(rectangle.inside(new Point2D(-0.05, 0.5), -0.1));
        // The y edges follow the same rule: y = 1.05 lies outside the height of 1.
        assertFalse(rectangle.inside(new Point2D(1, 1.05), 0.1));
        assertEquals("(0.0,0.0) - size (2.0,1.0)", rectangle.toString());
    }

    @Test
    void triangles() {
        // Legs of 2 give area 2·2/2 = 2. Counterclockwise order seen from +z gives the normal +z.
        Triangle3D triangle = new Triangle3D(new Point3D(0, 0, 0), new Point3D(2, 0, 0), new Point3D(0, 2, 0));
        assertEquals(2, triangle.getArea(), K_TOLERANCE);
        assertPoint(0, 0, 1, triangle.getNormal());
        // The point drops straight onto the triangle's plane at (0.5, 0.5, 0). (2, 2) has x + y =
        // 4 > 2, so it falls outside.
        Triangle3D.Projected projected = triangle.getProjected(new Point3D(0.5, 0.5, 3));
        assertPoint(0.5, 0.5, 0, projected.getPoint());
        assertTrue(triangle.inside(projected));
        assertFalse(triangle.inside(triangle.getProjected(new Point3D(2, 2, 3))));
        // From (0, 0, 2), one step along (1, 1, −2) reaches z = 0 at (1, 1, 0).
        Triangle3D.Projected hit = triangle.getProjected(new Line3D(new Vector3D(1, 1, -2), new Point3D(0, 0, 2)));
        assertPoint(1, 1, 0, hit.getPoint());
        assertTrue(triangle.inside(hit));
        // A line parallel to the triangle's plane has no hit, giving null.
        assertNull(triangle.getProjected(new Line3D(new Vector3D(1, 0, 0), new Point3D(0, 0, 2))));
        // Collinear corners span no plane, so getNormal gives null.
        assertNull(new Triangle3D(new Point3D(), new Point3D(1, 1, 1), new Point3D(2, 2, 2)).getNormal());
    }
}
