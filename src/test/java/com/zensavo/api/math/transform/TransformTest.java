/*
 * Checks the 2D and 3D transform helpers by building matrices with the set and rotateAt factories,
 * applying them to points, and comparing the results with hand-worked coordinates within 1e-9. The
 * decomposition helpers are checked against the parts used to build each matrix, and each inverse
 * is checked by multiplying back to identity. The 3D test also converts a matrix to a pose,
 * interpolates between two transforms and maps an axis-aligned box. The last test round-trips
 * angles and Euler vectors through rotation matrices and normalizes a stretched rotation.
 */
package com.zensavo.api.math.transform;

import com.zensavo.api.math.container.AABB3D;
import com.zensavo.api.math.container.BaseCoordinate2D;
import com.zensavo.api.math.container.BaseCoordinate3D;
import com.zensavo.api.math.container.Matrix2D;
import com.zensavo.api.math.container.Matrix3D;
import com.zensavo.api.math.container.Matrix4D;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Posech;
import com.zensavo.api.math.container.Quaternion;
import com.zensavo.api.math.container.Vector2D;
import com.zensavo.api.math.container.Vector3D;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TransformTest {
    private static final double K_TOLERANCE = 1e-9;

    private static void assertPoint(double x, double y, BaseCoordinate2D actual) {
        // The failure message shows the actual value, which makes a wrong coordinate easy to read.
        assertTrue(new Point2D(x, y).sameAs(actual, K_TOLERANCE), actual.toString());
    }

    private static void assertPoint(double x, double y, double z, BaseCoordinate3D actual) {
        assertTrue(new Point3D(x, y, z).sameAs(actual, K_TOLERANCE), actual.toString());
    }

    /** Maps a 2D point through a homogeneous 3x3 matrix. */
    private static Point3D apply(Matrix3D mat, double x, double y) {
        // Appending 1 as the third component lets the translation column act, and the result's
        // third component stays 1 for an affine matrix.
        return mat.multiply(new Point3D(x, y, 1));
    }

    @Test
    void affineTransforms2D() {
        Matrix2D quarter = RotationTransform2D.fromAngle(Math.PI / 2);
        Matrix3D mat = AffineTransform2D.set(new Point2D(3, 4), quarter);
        // Worked numbers: the quarter turn maps (1, 0) to (0, 1), and adding (3, 4) gives (3, 5).
        assertPoint(3, 5, 1, apply(mat, 1, 0));
        // Worked numbers: the offset of (2, 1) from the pivot is (1, 0); it turns to (0, 1), which
        // placed back at (1, 1) gives (1, 2).
        assertPoint(1, 2, 1, apply(AffineTransform2D.rotateAt(new Point2D(1, 1), quarter), 2, 1));
        assertPoint(5, 5, 1, apply(AffineTransform2D.set(new Vector2D(4, 4)), 1, 1));

        // Multiplying on the right applies the scale diag(2, 0.5) before the rotation and
        // translation, so getScale reads (2, 0.5) and getTranslate still reads (3, 4).
        Matrix3D scaled = mat.multiply(Matrix3D.identity().setElement(0, 0, 2).setElement(1, 1, 0.5));
        assertPoint(3, 4, AffineTransform2D.getTranslate(scaled));
        assertPoint(2, 0.5, AffineTransform2D.getScale(scaled));
        assertArrayEquals(quarter.getRaw(), AffineTransform2D.getRotation(scaled).getRaw(), K_TOLERANCE);
        assertArrayEquals(Matrix3D.identity().getRaw(), AffineTransform2D.getInverse(scaled).multiply(scaled).getRaw(), K_TOLERANCE);
    }

    @Test
    void affineTransforms3D() {
        Quaternion quarter = Quaternion.fromAxisAngle(new Vector3D(0, 0, 1), Math.PI / 2);
        Matrix4D mat = AffineTransform3D.set(new Vector3D(1, 2, 3), quarter);
        // Worked numbers: (1, 0, 0) turns to (0, 1, 0), and adding (1, 2, 3) gives (1, 3, 3).
        assertPoint(1, 3, 3, mat.multiply(new Point3D(1, 0, 0)));
        assertPoint(1, 2, 3, AffineTransform3D.getTranslate(mat));
        assertArrayEquals(quarter.toRotationMatrix().getRaw(), AffineTransform3D.getRotation(mat).getRaw(), K_TOLERANCE);

        Matrix4D pivoted = AffineTransform3D.rotateAt(new Point3D(1, 1, 0), quarter.toRotationMatrix());
        // Worked numbers: the offset (1, 0, 5) from the pivot turns to (0, 1, 5), which gives (1,
        // 2, 5); z is unchanged because the axis is z.
        assertPoint(1, 2, 5, pivoted.multiply(new Point3D(2, 1, 5)));
        Matrix4D scaled = AffineTransform3D.set(new Point3D(1, 2, 3), quarter.toRotationMatrix(), new Point3D(2, 3, 4));
        assertPoint(2, 3, 4, AffineTransform3D.getScale(scaled));
        Matrix4D back = AffineTransform3D.getInverse(scaled).multiply(scaled);
        assertPoint(-7, 0.5, 2, back.multiply(new Point3D(-7, 0.5, 2)));
        // The pivot maps to itself even when a scale is applied about it.
        assertPoint(1, 1, 1, AffineTransform3D.rotateAt(new Point3D(1, 1, 1), quarter.toRotationMatrix(), new Point3D(2, 2, 2)).multiply(new Point3D(1, 1, 1)));

        Posech pose = AffineTransform3D.toPose(mat);
        assertPoint(1, 2, 3, pose.getPosition());
        // The axis-angle representation is read as the axis scaled by the angle: z times pi / 2.
        assertPoint(0, 0, Math.PI / 2, pose.getAxisAngleRepresentation());

        // At 0.5, the translation halves to (0.5, 1, 1.5) and the quarter turn halves to pi / 4.
        Matrix4D halfway = AffineTransform3D.interpolate(AffineTransform3D.set(new Point3D(0, 0, 0)), mat, 0.5);
        assertPoint(0.5, 1, 1.5, AffineTransform3D.getTranslate(halfway));
        assertTrue(Quaternion.fromRotationMatrix(AffineTransform3D.getRotation(halfway))
                .sameAs(Quaternion.fromAxisAngle(new Vector3D(0, 0, 1), Math.PI / 4), 1e-9));

        AABB3D box = AffineTransform3D.transform(mat, new AABB3D(new Point3D(0, 0, 0), new Point3D(2, 1, 1)));
        // Worked numbers: (x, y) turns to (-y, x), so x spans -1..0 and y spans 0..2; adding (1,
        // 2, 3) gives x 0..1, y 2..4 and z 3..4.
        assertEquals(new AABB3D(new Point3D(0, 2, 3), new Point3D(1, 4, 4)), box);
    }

    @Test
    void rotations() {
        Matrix2D turn = RotationTransform2D.fromAngle(0.4);
        assertEquals(0.4, RotationTransform2D.toAngle(turn), K_TOLERANCE);
        // (1, 1) at 45 degrees to (-3, 3) at 135 degrees is a quarter turn, so (2, 0) goes to (0,
        // 2).
        assertPoint(0, 2, RotationTransform2D.create(new Vector2D(1, 1), new Vector2D(-3, 3)).multiply(new Point2D(2, 0)));
        Matrix2D identity = new Matrix2D(RotationTransform2D.getInverse(turn)).assignMultiply(turn);
        assertArrayEquals(Matrix2D.identity().getRaw(), identity.getRaw(), K_TOLERANCE);

        Vector3D euler = new Vector3D(0.1, -0.2, 0.3);
        Matrix3D rotation = RotationTransform3D.fromEuler(euler);
        assertPoint(0.1, -0.2, 0.3, RotationTransform3D.toEuler(rotation));
        // E = Rz * Ry * Rx, so a quarter about z alone turns x onto y.
        assertPoint(0, 1, 0, RotationTransform3D.fromEuler(new Vector3D(0, 0, Math.PI / 2)).multiply(new Point3D(1, 0, 0)));
        assertArrayEquals(Matrix3D.identity().getRaw(), RotationTransform3D.getInverse(rotation).multiply(rotation).getRaw(), K_TOLERANCE);

        // Multiplying on the right scales the rotation's columns by 3, 1 and 0.5, and normalize
        // must give back the unscaled rotation.
        Matrix3D stretched = rotation.multiply(Matrix3D.identity().setElement(0, 0, 3).setElement(2, 2, 0.5));
        assertArrayEquals(rotation.getRaw(), RotationTransform3D.normalize(stretched).getRaw(), K_TOLERANCE);
    }
}
