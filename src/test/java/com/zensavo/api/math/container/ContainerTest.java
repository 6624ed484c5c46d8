/*
 * Checks the math container types against hand-worked numbers: 2, 3, 4 and N dimensional matrices,
 * 2D and 3D points and vectors, N-vectors, complex numbers, quaternions, axis-aligned boxes,
 * Posech poses and six-joint angles. Each test method builds its own values from literals, so no
 * state passes between them. Coordinates are compared through the assertPoint helpers, which go
 * through sameAs with a fixed tolerance. Several assertions also confirm that operations return
 * new objects and leave their receivers unchanged.
 */
package com.zensavo.api.math.container;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ContainerTest {
    /**
     * Absolute tolerance used by both assertPoint helpers and most floating-point assertEquals
     * calls here; checks that need tighter bounds pass their own value.
     */
    private static final double K_TOLERANCE = 1e-9;

    /**
     * Compares through sameAs rather than equals, since equals tells a point from a vector with
     * the same coordinates; that lets any BaseCoordinate3D be checked. The actual value's text is
     * the failure message.
     */
    private static void assertPoint(double x, double y, double z, BaseCoordinate3D actual) {
        assertTrue(new Point3D(x, y, z).sameAs(actual, K_TOLERANCE), actual.toString());
    }

    private static void assertPoint(double x, double y, BaseCoordinate2D actual) {
        assertTrue(new Point2D(x, y).sameAs(actual, K_TOLERANCE), actual.toString());
    }

    @Test
    void matrices() {
        // Rows are [1 2 3; 4 5 6; 7 8 10]. The 10 keeps the matrix invertible: its determinant is
        // 1·2 − 2·(−2) + 3·(−3) = −3, checked below.
        Matrix3D a = new Matrix3D(1, 2, 3, 4, 5, 6, 7, 8, 10);
        // Column-major storage, rows-first constructor.
        assertArrayEquals(new double[] { 1, 4, 7, 2, 5, 8, 3, 6, 10 }, a.getRaw());
        // getElement takes the row first: row 1, column 2 holds 6.
        assertEquals(6, a.getElement(1, 2));
        // Works on a copy so that a stays unchanged for the later assertions; setElement returns
        // the matrix, so calls chain.
        assertEquals(9, new Matrix3D(a).setElement(1, 2, 9).getElement(1, 2));
        assertPoint(2, 5, 8, a.getColumn(1));
        // Multiplying by (1, 1, 1) gives the row sums 1+2+3, 4+5+6 and 7+8+10.
        assertPoint(6, 15, 25, a.multiply(new Point3D(1, 1, 1)));
        // Element (2, 0) of the transpose is element (0, 2) of a, which is 3.
        assertEquals(3, a.transpose().getElement(2, 0));
        // Row 0 of a times column 0 of the transpose: 1 + 4 + 9.
        assertEquals(14, a.multiply(a.transpose()).getElement(0, 0));
        // A zero-filled double[9] is the expected result of a minus itself.
        assertArrayEquals(new double[9], a.subtract(a).getRaw());
        assertArrayEquals(a.getRaw(), new Matrix3D(a).assignMultiply(Matrix3D.identity()).getRaw());

        // The workspace exposes the determinant worked out at the constructor line above.
        assertEquals(-3, a.getInverseWorkspace().determinant(), K_TOLERANCE);
        // The inverse holds thirds, which don't round exactly, so the product with a is compared
        // to the identity within tolerance.
        assertArrayEquals(Matrix3D.identity().getRaw(), a.inverse().multiply(a).getRaw(), K_TOLERANCE);
        // Both routes to the inverse must agree exactly, since no tolerance is given.
        assertArrayEquals(a.inverse().getRaw(), a.getInverseWorkspace().inverse().getRaw());

        // Rows first again: multiplying [1 2; 3 4] by (1, 1) gives the row sums (3, 7).
        Matrix2D b = new Matrix2D(1, 2, 3, 4);
        assertPoint(3, 7, b.multiply(new Point2D(1, 1)));
        assertEquals(3, b.transpose().getElement(0, 1));
        // [1 2; 3 4] x [0 1; 1 0] swaps the columns.
        assertEquals(2, new Matrix2D(b).assignMultiply(new Matrix2D(0, 1, 1, 0)).getElement(0, 0));
        assertEquals(5, Matrix2D.identity().setElement(0, 1, 5).getElement(0, 1));

        // In the homogeneous 4x4 form, element (0, 3) is the x translation, so this moves points 5
        // along x.
        Matrix4D move = Matrix4D.identity().setElement(0, 3, 5);
        // The upper-left block [0 −1; 1 0] maps x to y, a quarter turn about z. Traced on (1, 0,
        // 2): turn gives (0, 1, 2), then move adds 5 to x, giving (5, 1, 2).
        Matrix4D turn = Matrix4D.identity().setElement(0, 0, 0).setElement(0, 1, -1)
                .setElement(1, 0, 1).setElement(1, 1, 0);
        // Turn a quarter about z first, then move along x.
        assertPoint(5, 1, 2, move.multiply(turn).multiply(new Point3D(1, 0, 2)));

        // The first argument is the row count, and the array fills the columns in order: column 0
        // is (1, 2) and column 1 is (3, 4). So element (1, 0) is 2.
        MatrixMN n = MatrixMN.fromColumnMajor(2, new double[] { 1, 2, 3, 4 });
        assertEquals(2, n.getRowCount());
        assertEquals(2, n.getElement(1, 0));
        assertEquals(new VectorN(new double[] { 3, 4 }), n.getColumn(1));
        assertEquals(7, new MatrixMN(2, 3).setElement(1, 2, 7).getElement(1, 2));
    }

    @Test
    void pointsAndVectors() {
        // p = (1, 2) is reused after add, subtract and divide; the check two lines below shows
        // none of them changed it.
        Point2D p = new Point2D(1, 2);
        assertPoint(4, 6, p.add(new Point2D(3, 4)));
        assertPoint(-2, -2, p.subtract(new Point2D(3, 4)));
        assertPoint(0.5, 1, p.divide(2));
        assertPoint(1, 2, p);
        // Offsets 3 and 4 give a distance of 5.
        assertEquals(5, p.distance(new Point2D(4, 6)), K_TOLERANCE);

        Vector2D v = new Vector2D(3, 4);
        // (3, 4) has length 5, so the unit vector is (0.6, 0.8).
        assertPoint(0.6, 0.8, v.normalize());
        assertEquals(11, v.dot(new Vector2D(1, 2)));
        // The 2D cross product is the scalar 3·2 − 4·1 = 2; the dot product above is 3·1 + 4·2 =
        // 11.
        assertEquals(2, v.cross(new Vector2D(1, 2)));
        // The orthogonal is the unit vector turned a quarter counterclockwise: (−4, 3)/5.
        assertPoint(-0.8, 0.6, v.getOrthogonal());

        Vector3D x = new Vector3D(1, 0, 0), y = new Vector3D(0, 1, 0);
        assertPoint(0, 0, 1, x.cross(y));
        assertEquals(Math.PI / 2, x.angleBetween(y), K_TOLERANCE);
        // For a vector along z, the orthogonal must be perpendicular to z.
        assertEquals(0, new Vector3D(0, 0, 3).getOrthogonal().dot(new Vector3D(0, 0, 1)), K_TOLERANCE);
        // The orthogonal comes back at unit length whatever the input length; (1, 2, 3) has length
        // √14.
        assertEquals(1, new Vector3D(1, 2, 3).getOrthogonal().magnitude(), K_TOLERANCE);
        assertPoint(0, 0, 1, new Vector3D(0, 0, 5).normalize());
        assertPoint(3, 3, 3, new Point3D(1, 2, 3).add(new Point3D(2, 1, 0)));
        // fromPoints gives second minus first: (1 − 3, 2 − 1, 2 − 2).
        assertPoint(-2, 1, 0, Vector3D.fromPoints(new Point3D(3, 1, 2), new Point3D(1, 2, 2)));

        // With tolerance 0.1, an x gap of 0.05 passes and a gap of 0.2 fails.
        assertTrue(new Point3D(1, 2, 3).sameAs(new Point3D(1.05, 2, 3), 0.1));
        assertFalse(new Point3D(1, 2, 3).sameAs(new Point3D(1.2, 2, 3), 0.1));
        // equals accepts a gap of 1e-9 but rejects 0.001, and it rejects a Vector2D with the same
        // coordinates.
        assertEquals(new Point2D(1, 2), new Point2D(1, 2 + 1e-9));
        assertNotEquals(new Point2D(1, 2), new Point2D(1, 2.001));
        assertNotEquals(new Point2D(1, 2), new Vector2D(1, 2));
        // toString prints each coordinate with Java's default double text.
        assertEquals("(1.0, 2.5)", new Point2D(1, 2.5).toString());
        assertEquals("(1.0, 2.0, -3.0)", new Vector3D(1, 2, -3).toString());
    }

    @Test
    void nDimensionalVectors() {
        VectorN a = new VectorN(new double[] { 1, 2, 2 });
        VectorN b = new VectorN(new double[] { 3, 0, 4 });
        assertEquals(new VectorN(new double[] { 4, 2, 6 }), a.add(b));
        // multiply works element by element: (1·3, 2·0, 2·4). The dot product below is 3 + 0 + 8 =
        // 11.
        assertEquals(new VectorN(new double[] { 3, 0, 8 }), a.multiply(b));
        assertEquals(11, a.dot(b));
        // √(1 + 4 + 4) = 3 is exact, so no tolerance is given.
        assertEquals(3, a.magnitude());
        assertEquals(1, b.normalize().magnitude(), K_TOLERANCE);
        // a keeps its values after add, multiply and dot.
        assertEquals(new VectorN(new double[] { 1, 2, 2 }), a);
    }

    @Test
    void vectorNOfOtherLengthThrows() {
        VectorN a = new VectorN(3);
        // Lengths 3 and 2 differ, and add rejects this with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> a.add(new VectorN(2)));
    }

    @Test
    void complexNumbers() {
        ComplexNumber a = new ComplexNumber(1, 2);
        // (1 + 2i)(3 + 4i) = 3 + 4i + 6i + 8i² = −5 + 10i.
        assertEquals(new ComplexNumber(-5, 10), a.multiply(new ComplexNumber(3, 4)));
        // Multiplying top and bottom by 1 − i gives (1 + 2i)(1 − i)/2 = (3 + i)/2.
        assertEquals(new ComplexNumber(1.5, 0.5), a.divide(new ComplexNumber(1, 1)));
        assertEquals(new ComplexNumber(4, 6), a.add(new ComplexNumber(3, 4)));
        // i squared is −1.
        assertEquals(new ComplexNumber(-1, 0), new ComplexNumber(0, 1).power(2));
        // root returns all n roots, here three, with the real root 2 first; each cubed gives back
        // 8.
        ComplexNumber[] roots = new ComplexNumber(8).root(3);
        assertEquals(3, roots.length);
        assertEquals(new ComplexNumber(2), roots[0]);
        for (ComplexNumber r : roots) {
            assertEquals(new ComplexNumber(8), r.power(3));
        }
        // Four decimals, with the leading zero of 0.5 dropped.
        assertEquals("1.5000 + .5000i", new ComplexNumber(1.5, 0.5).toString());
    }

    @Test
    void quaternions() {
        Vector3D z = new Vector3D(0, 0, 1);
        Quaternion quarter = Quaternion.fromAxisAngle(z, Math.PI / 2);
        // Two quarter turns about z compose to a half turn.
        assertTrue(quarter.multiply(quarter).sameAs(Quaternion.fromAxisAngle(z, Math.PI), 1e-12));
        // Halfway from the identity to a quarter turn is an eighth turn, π/4.
        assertTrue(Quaternion.identity().slerp(quarter, 0.5).sameAs(Quaternion.fromAxisAngle(z, Math.PI / 4), 1e-12));

        Vector3D euler = new Vector3D(0.1, -0.2, 0.3);
        // Small Euler angles survive a round trip.
        assertPoint(0.1, -0.2, 0.3, Quaternion.fromEuler(euler).toEuler());
        // At a quarter-turn pitch rounding can take the sine just past 1.
        assertEquals(Math.PI / 2, Quaternion.fromEuler(new Vector3D(0, Math.PI / 2, 0.2)).toEuler().y, 1e-6);

        // The axis (1, 2, 2) has length 3, so its unit direction is (1/3, 2/3, 2/3), checked two
        // lines below.
        Quaternion q = Quaternion.fromAxisAngle(new Vector3D(1, 2, 2).normalize(), 0.7);
        assertEquals(0.7, q.toAxisAngleMagnitude(), K_TOLERANCE);
        assertPoint(1 / 3.0, 2 / 3.0, 2 / 3.0, q.toAxisAngleDirection());
        // Converting to a rotation matrix and back gives the same quaternion.
        assertTrue(q.sameAs(Quaternion.fromRotationMatrix(q.toRotationMatrix()), 1e-12));
        // The matrix turns x a quarter about z onto y.
        assertPoint(0, 1, 0, quarter.toRotationMatrix().multiply(new Point3D(1, 0, 0)));
        // Rotations about y and x reach the other branches of fromRotationMatrix.
        for (Quaternion r : new Quaternion[] { Quaternion.fromAxisAngle(new Vector3D(0, 1, 0), 3.0),
                Quaternion.fromAxisAngle(new Vector3D(1, 0, 0), 3.0), Quaternion.fromAxisAngle(z, 3.0) }) {
            // Angles of 3 radians about y, x and z each make a different matrix diagonal entry the
            // largest.
            assertTrue(r.sameAs(Quaternion.fromRotationMatrix(r.toRotationMatrix()), 1e-12), r.toString());
        }

        Vector3D from = new Vector3D(1, 1, 0), to = new Vector3D(0, 0, 2);
        // create turns the direction of from onto that of to, and rotation keeps length: (1, 1, 0)
        // has length √2, so the result is (0, 0, √2).
        Point3D turned = Quaternion.create(from, to, null).toRotationMatrix().multiply(from);
        assertPoint(0, 0, Math.sqrt(2), turned);
        // Opposite vectors call for a half turn, which maps from onto (−1, −1, 0).
        Point3D opposite = Quaternion.create(from, from.multiply(-1), null).toRotationMatrix().multiply(from);
        assertPoint(-1, -1, 0, opposite);
        // Equal vectors give exactly the identity, since the tolerance is 0.
        assertTrue(Quaternion.create(from, from, null).sameAs(Quaternion.identity(), 0));
        // equals treats q and −q as equal; both stand for the same rotation.
        assertEquals(q, q.multiply(-1));
    }

    @Test
    void quaternionFromMatrixKeepsSmallRotations() {
        // At these angles the matrix diagonal differs from 1 by about angle²/2, that is 5e-13 and
        // 2e-16, near double rounding, while off-diagonal terms stay near the angle. The 1e-15
        // tolerance is far below the about 1e-8 gap to the identity, so the small rotation must
        // come back.
        for (double angle : new double[] { 1e-6, 2e-8 }) {
            Quaternion q = Quaternion.fromAxisAngle(new Vector3D(0, 0, 1), angle);
            assertTrue(q.sameAs(Quaternion.fromRotationMatrix(q.toRotationMatrix()), 1e-15), "angle " + angle);
        }
        // A tilted axis makes all three axis components nonzero at the same tiny angle.
        Quaternion tilted = Quaternion.fromAxisAngle(new Vector3D(0.52, -0.10, 0.85).normalize(), 2e-8);
        assertTrue(tilted.sameAs(Quaternion.fromRotationMatrix(tilted.toRotationMatrix()), 1e-15));
    }

    @Test
    void quaternionFromAxisOfAnyLength() {
        Quaternion expected = Quaternion.fromAxisAngle(new Vector3D(0, 0, 1), Math.PI / 2);
        // An axis of length 2 gives the same quaternion as the unit axis, so the axis length does
        // not scale the angle.
        Quaternion q = Quaternion.fromAxisAngle(new Vector3D(0, 0, 2), Math.PI / 2);
        assertTrue(expected.sameAs(q, 1e-12));
        assertEquals(Math.PI / 2, q.toAxisAngleMagnitude(), K_TOLERANCE);
        // A zero-length axis gives exactly the identity rather than NaN values.
        assertTrue(Quaternion.fromAxisAngle(new Vector3D(), 1.0).sameAs(Quaternion.identity(), 0));
    }

    @Test
    void axisAlignedBoxes() {
        // boundBy takes the per-axis minimum and maximum over its points: x from 1 to 3 and y from
        // 1 to 4.
        AABB2D box = AABB2D.boundBy(new Point2D(3, 1), new Point2D(1, 4), new Point2D(2, 2));
        assertEquals(new Point2D(1, 1), box.getMinPoint());
        assertEquals(new Point2D(3, 4), box.getMaxPoint());
        // In 2D getEdges returns the four corners; the 3D version below returns eight.
        assertEquals(4, box.getEdges().length);
        // The merged box spans both: x from 1 to 6 and y from 0 to 4.
        AABB2D merged = box.merge(new AABB2D(new Point2D(5, 0), new Point2D(6, 1)));
        assertEquals(new AABB2D(new Point2D(1, 0), new Point2D(6, 4)), merged);
        // inset shrinks each axis in total by the given amount, half from each side: x from 1 to 3
        // becomes 1.5 to 2.5.
        assertEquals(new AABB2D(new Point2D(1.5, 1.5), new Point2D(2.5, 3.5)), box.inset(new Point2D(1, 1)));
        // Boxes that touch only at the corner (3, 4) count as colliding; a gap of 0.1 at x = 3.1
        // does not.
        assertTrue(box.isCollide(new AABB2D(new Point2D(3, 4), new Point2D(5, 5))));
        assertFalse(box.isCollide(new AABB2D(new Point2D(3.1, 0), new Point2D(5, 5))));

        // The box spans x from 1 to 3, y from 1 to 4 and z from 2 to 5, so its size is (2, 3, 3).
        AABB3D cube = AABB3D.boundBy(new Point3D(3, 1, 5), new Point3D(1, 4, 2));
        assertEquals(new Point3D(2, 3, 3), cube.getSize());
        Point3D[] corners = cube.getEdges();
        assertEquals(8, corners.length);
        // Bounding the eight corners rebuilds the same box.
        assertEquals(cube, AABB3D.boundBy(corners));
        assertEquals(new Point3D(0, 1, 2), cube.merge(new AABB3D(new Point3D(0, 2, 3), new Point3D(1, 2, 3))).getMinPoint());
        // An inset larger than the size collapses that axis to the centre.
        AABB3D inset = cube.inset(new Point3D(10, 1, 1));
        assertEquals(new Point3D(2, 1.5, 2.5), inset.getMinPoint());
        assertEquals(new Point3D(2, 3.5, 4.5), inset.getMaxPoint());
        // The second box starts at z = 6, beyond the cube's maximum of 5, so it misses.
        assertTrue(cube.isCollide(new AABB3D(new Point3D(2, 2, 2), new Point3D(9, 9, 9))));
        assertFalse(cube.isCollide(new AABB3D(new Point3D(0, 0, 6), new Point3D(9, 9, 9))));
    }

    @Test
    void boundByNoPointsGivesNull() {
        // With no points there is no box, and boundBy returns null rather than throwing.
        assertNull(AABB2D.boundBy());
        assertNull(AABB3D.boundBy());
    }

    @Test
    void poses() {
        Quaternion quarter = Quaternion.fromAxisAngle(new Vector3D(0, 0, 1), Math.PI / 2);
        Posech pose = new Posech(new Point3D(1, 2, 3), quarter);
        assertPoint(1, 2, 3, pose.getPosition());
        // The axis-angle form is the unit axis scaled by the angle: z times π/2.
        assertPoint(0, 0, Math.PI / 2, pose.getAxisAngleRepresentation());
        assertTrue(pose.getRotation().sameAs(quarter, 1e-12));
        // Column 3 of the 4x4 transformation holds the position, so element (1, 3) is y = 2.
        assertEquals(2, pose.getTransformation().getElement(1, 3), K_TOLERANCE);
        // A pose built from the rotation matrix matches the one built from the quaternion; sameAs
        // takes two tolerances.
        assertTrue(pose.sameAs(new Posech(new Point3D(1, 2, 3), quarter.toRotationMatrix()), 1e-9, 1e-9));

        // The pose's own x axis is the parent's y axis.
        assertPoint(0, 1, 0, pose.getCoordinateAxis(Posech.Direction.X));
        // A turn about z leaves the pose's z axis on the parent's z.
        assertPoint(0, 0, 1, pose.getCoordinateAxis(Posech.Direction.Z));
        // moveAlong steps along the pose's own x, which is the parent's y: (1, 2 + 2, 3). The
        // rotation is kept.
        Posech moved = pose.moveAlong(2, Posech.Direction.X);
        assertPoint(1, 4, 3, moved.getPosition());
        assertTrue(moved.getRotation().sameAs(quarter, 1e-9));
        // translate adds the offset in the parent frame, giving (2, 2, 3), and the next line shows
        // pose unchanged.
        assertPoint(2, 2, 3, pose.translate(new Point3D(1, 0, 0)).getPosition());
        assertPoint(1, 2, 3, pose.getPosition());
        assertFalse(pose.sameAs(moved, 1, 1));

        // Three position values, then three rotation values.
        Posech simple = new Posech(1.5, -0.25, 0.5, 0, 0, 0.125);
        // The p form prints ten decimals without leading zeros. The pm form scales only the first
        // three values by 1000 (1.5 becomes 1500) and leaves the rotation alone.
        assertEquals("p[1.5000000000, -.2500000000, .5000000000, .0000000000, .0000000000, .1250000000]", simple.toString());
        assertEquals("pm[1500.0000000000, -250.0000000000, 500.0000000000, .0000000000, .0000000000, .1250000000]",
                simple.toString(true));
        // fromString reads both forms back. The last case shows it also takes integers and a
        // trailing comma with an empty field.
        assertEquals(simple, Posech.fromString(simple.toString()));
        assertEquals(simple, Posech.fromString(simple.toString(true)));
        assertEquals(simple, Posech.fromString("pm[1500, -250, 500, 0, 0, 0.125, ]"));
    }

    @Test
    void poseFromBadTextGivesNull() {
        // Too few values, a non-number, or null input each give null rather than an exception.
        assertNull(Posech.fromString("p[1, 2]"));
        assertNull(Posech.fromString("p[1, x, 3]"));
        assertNull(Posech.fromString(null));
    }

    @Test
    void sixJointAngles() {
        // The j prefix reads radians.
        SixJointAngle radians = SixJointAngle.fromString("j[0.1, 0.2, 0.3, -0.4, 0.5, 3.0]");
        assertTrue(radians.sameAs(new SixJointAngle(0.1, 0.2, 0.3, -0.4, 0.5, 3.0), 1e-12));
        // The jd prefix reads degrees and stores radians: 90 becomes π/2 and −180 becomes −π.
        SixJointAngle degrees = SixJointAngle.fromString("jd[90, 0, -180, 45, 0, 0]");
        assertEquals(new SixJointAngle(Math.PI / 2, 0, -Math.PI, Math.PI / 4, 0, 0), degrees);
        // Five decimals, with leading zeros dropped.
        assertEquals("j[1.50000, -.25000, .00000, .00000, .00000, .00000]", new SixJointAngle(1.5, -0.25, 0, 0, 0, 0).toString());
        assertEquals("jd[90.00000, .00000, -180.00000, 45.00000, .00000, .00000]", degrees.toString(true));

        SixJointAngle wound = new SixJointAngle(7.0, 0, 0, 0, 0, -4.0);
        // Without wrapping, the distance sums the absolute joint differences: |7| + |−4| = 11.
        // With wrapping on, the next line expects joint 1 to count as 7 − 2π while joint 6 still
        // counts 4.
        assertEquals(7.0 + 4.0, wound.different(new SixJointAngle(), false), 1e-12);
        assertEquals(7.0 - 2 * Math.PI + 4.0, wound.different(new SixJointAngle(), true), 1e-12);
        // getPrincipalValue moves 7 down one turn to 7 − 2π and −4 up one turn to 2π − 4; both
        // land between 0 and 2π.
        assertTrue(wound.getPrincipalValue().sameAs(new SixJointAngle(7.0 - 2 * Math.PI, 0, 0, 0, 0, 2 * Math.PI - 4.0), 1e-6));
        // A gap of 0.1 on joint 1 exceeds the tolerance of 0.05.
        assertFalse(wound.sameAs(new SixJointAngle(7.1, 0, 0, 0, 0, -4.0), 0.05));
    }

    @Test
    void jointAnglesFromBadTextGiveNull() {
        // Five values, or a sixth value that is not a number, gives null.
        assertNull(SixJointAngle.fromString("j[1, 2, 3, 4, 5]"));
        assertNull(SixJointAngle.fromString("j[1, 2, 3, 4, 5, x]"));
    }
}
