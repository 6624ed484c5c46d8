/*
 * Checks the JSON adapters that GsonHelper.create registers from a GsonCollection by writing
 * geometric containers with toJson and reading them back with fromJson. Each result is compared
 * with its input, exactly or within 1e-9 where rotation math can round. One test switches the
 * default locale to Germany and restores it in a finally block, so number text must not follow the
 * locale. Another test feeds hand-written object, array and spaced-string shapes to the readers,
 * including one shape a reader does not accept.
 */
package com.zensavo.api.math.gson;

import com.google.gson.Gson;
import com.zensavo.api.extension.GsonHelper;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Posech;
import com.zensavo.api.math.container.Quaternion;
import com.zensavo.api.math.container.SixJointAngle;
import com.zensavo.api.math.container.Vector2D;
import com.zensavo.api.math.container.Vector3D;
import org.junit.jupiter.api.Test;

import java.util.Locale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GsonTest {
    /**
     * One Gson instance, built once from the adapter collection, serves every assertion in a test
     * instance.
     */
    private final Gson mGson = GsonHelper.create(new GsonCollection());

    /**
     * Writes and then parses the value, so equality shows that the writer and the reader agree on
     * one format.
     */
    private <T> T roundTrip(T value, Class<T> type) {
        return mGson.fromJson(mGson.toJson(value), type);
    }

    @Test
    void jsonThroughGson() {
        // Coordinates are written as one quoted string with ten decimals and no zero before the
        // point, so -0.25 becomes "-.2500000000".
        assertEquals("\"1.5000000000 -.2500000000\"", mGson.toJson(new Point2D(1.5, -0.25)));
        assertEquals(new Point2D(1.5, -0.25), roundTrip(new Point2D(1.5, -0.25), Point2D.class));
        assertEquals(new Vector2D(3, 4), roundTrip(new Vector2D(3, 4), Vector2D.class));
        assertEquals(new Point3D(1, -2, 3.5), roundTrip(new Point3D(1, -2, 3.5), Point3D.class));
        assertEquals(new Vector3D(0, 0.5, -1), roundTrip(new Vector3D(0, 0.5, -1), Vector3D.class));

        // Worked number: (1, 2, 2) normalized is (1/3, 2/3, 2/3), and multiplying by the angle 0.9
        // gives (.3, .6, .6), the string expected below.
        Quaternion q = Quaternion.fromAxisAngle(new Vector3D(1, 2, 2).normalize(), 0.9);
        // Written as a rotation vector through the Vector3D adapter.
        assertEquals("\"" + ".3000000000 .6000000000 .6000000000" + "\"", mGson.toJson(q));
        // The comparison uses sameAs with 1e-9, not equals, because the quaternion read back is
        // rebuilt from the rounded rotation vector.
        assertTrue(q.sameAs(roundTrip(q, Quaternion.class), 1e-9));

        Posech pose = new Posech(new Point3D(0.5, -0.25, 1), q);
        assertTrue(pose.sameAs(roundTrip(pose, Posech.class), 1e-9, 1e-9));
        SixJointAngle joints = new SixJointAngle(0.1, -0.2, 0.3, 1.5, -3, 2);
        assertEquals(joints, roundTrip(joints, SixJointAngle.class));
    }

    @Test
    void jsonIsWrittenWithADecimalPointInAnyLocale() {
        // The previous default is kept so that finally can restore it; without that, later tests
        // in the same JVM would run under German formatting.
        Locale locale = Locale.getDefault();
        // Germany writes a decimal comma, so any formatting that follows the default locale would
        // fail the string check below.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("\"1.5000000000 -.2500000000\"", mGson.toJson(new Point2D(1.5, -0.25)));
            assertEquals(new Point3D(1, -2, 3.5), roundTrip(new Point3D(1, -2, 3.5), Point3D.class));
            Posech pose = new Posech(0.5, -0.25, 1, 0, 0, 0.125);
            assertEquals(pose, roundTrip(pose, Posech.class));
            SixJointAngle joints = new SixJointAngle(0.1, -0.2, 0.3, 1.5, -3, 2);
            assertEquals(joints, roundTrip(joints, SixJointAngle.class));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void coordinatesAndPosesReadOtherShapes() {
        // An object with x and y keys and a bare array are read as well as the string form; the
        // spaced string shows that repeated whitespace between numbers is accepted.
        assertEquals(new Point2D(1, 2), mGson.fromJson("{\"x\": 1, \"y\": 2}", Point2D.class));
        assertEquals(new Point3D(1, 2, 3), mGson.fromJson("[1, 2, 3]", Point3D.class));
        assertEquals(new Vector3D(1, 2, 3), mGson.fromJson("\"1  2 3\"", Vector3D.class));
        // A shape it does not know gives the default value.
        assertEquals(new Point2D(), mGson.fromJson("[1, 2, 3]", Point2D.class));
        // A "pose" key holding three numbers reads as that position, with the other three
        // constructor values left at zero.
        assertEquals(new Posech(1, 2, 3, 0, 0, 0), mGson.fromJson("{\"pose\": [1, 2, 3]}", Posech.class));
    }
}
