/*
 * Holds a public x, y and z and the arithmetic that 3D coordinate types share; unlike the 2D base
 * it is not abstract, so it can be created directly. The protected internal* methods change this
 * object in place, axis by axis, for subclasses, and the static helpers measure the distance
 * between two coordinates without changing them.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;

import java.text.DecimalFormat;
import java.util.Objects;

public class BaseCoordinate3D {
    public double x;
    public double y;
    public double z;

    /**
     * A null format prints the raw double values; otherwise each of the three axes goes through
     * the DecimalFormat.
     */
    public String toString(DecimalFormat format) {
        return StringHelper.format("({0}, {1}, {2})",
                format == null ? x : format.format(x),
                format == null ? y : format.format(y),
                format == null ? z : format.format(z));
    }

    @Override
    public String toString() {
        return this.toString(null);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    /**
     * Returns a new array on each call, so writing to it does not change this coordinate.
     */
    public double[] getRaw() {
        return new double[]{ x, y, z };
    }

    protected void internalSet(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Missing entries default to 0: {1, 2} gives (1, 2, 0) and null gives (0, 0, 0); extra entries
     * are ignored.
     */
    protected void internalSet(double [] list) {
        x = list == null || list.length <= 0 ? 0 : list[0];
        y = list == null || list.length <= 1 ? 0 : list[1];
        z = list == null || list.length <= 2 ? 0 : list[2];
    }

    protected void internalSet(BaseCoordinate3D src) {
        this.x = src.x;
        this.y = src.y;
        this.z = src.z;
    }

    protected void internalAdd(BaseCoordinate3D src) {
        this.x += src.x;
        this.y += src.y;
        this.z += src.z;
    }

    protected void internalSubtract(BaseCoordinate3D src) {
        this.x -= src.x;
        this.y -= src.y;
        this.z -= src.z;
    }

    protected void internalMultiply(double factor) {
        this.x *= factor;
        this.y *= factor;
        this.z *= factor;
    }

    /**
     * Multiplies axis by axis, with no dot or cross product: (1,2,3) times (4,5,6) becomes
     * (4,10,18).
     */
    protected void internalMultiply(BaseCoordinate3D src) {
        this.x *= src.x;
        this.y *= src.y;
        this.z *= src.z;
    }

    protected void internalDivide(double factor) {
        this.x /= factor;
        this.y /= factor;
        this.z /= factor;
    }

    /**
     * Division by a zero component follows double arithmetic and gives infinity or NaN on that
     * axis rather than throwing.
     */
    protected void internalDivide(BaseCoordinate3D src) {
        this.x /= src.x;
        this.y /= src.y;
        this.z /= src.z;
    }

    protected void internalMax(BaseCoordinate3D src) {
        this.x = Math.max(this.x, src.x);
        this.y = Math.max(this.y, src.y);
        this.z = Math.max(this.z, src.z);
    }

    protected void internalMin(BaseCoordinate3D src) {
        this.x = Math.min(this.x, src.x);
        this.y = Math.min(this.y, src.y);
        this.z = Math.min(this.z, src.z);
    }

    public double sum() {
        return x + y + z;
    }

    /**
     * The sign of the tolerance is dropped, and K_DOUBLE_ESPILSON is added so that an acceptance
     * of 0 still accepts differences below that constant; all three axes must pass.
     */
    public boolean sameAs(BaseCoordinate3D rhs, double acceptance) {
        acceptance = Math.abs(acceptance);

        return (Math.abs(this.x - rhs.x) < acceptance + Utility.K_DOUBLE_ESPILSON) &&
                (Math.abs(this.y - rhs.y) < acceptance + Utility.K_DOUBLE_ESPILSON) &&
                (Math.abs(this.z - rhs.z) < acceptance + Utility.K_DOUBLE_ESPILSON);
    }

    /**
     * The squared form skips the square root: (0,0,0) to (1,2,2) gives 1 + 4 + 4 = 9, and distance
     * gives 3.
     */
    public static double distanceSquare(double x1, double y1, double z1, double x2, double y2, double z2) {
        double x = x2 - x1;
        double y = y2 - y1;
        double z = z2 - z1;

        return  x * x + y * y + z * z;
    }

    public static double distanceSquare(BaseCoordinate3D src1, BaseCoordinate3D src2) {
        return distanceSquare(src1.x, src1.y, src1.z, src2.x, src2.y, src2.z);
    }

    public static double distance(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Math.sqrt(distanceSquare(x1, y1, z1, x2, y2, z2));
    }

    public static double distance(BaseCoordinate3D src1, BaseCoordinate3D src2) {
        return distance(src1.x, src1.y, src1.z, src2.x, src2.y, src2.z);
    }
}
