/*
 * Abstract base that holds a public x and y and the arithmetic that 2D coordinate types share. The
 * protected internal* methods change this object in place, axis by axis, for subclasses to build
 * on, while the static distance helpers read two coordinates without changing either.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;

import java.text.DecimalFormat;
import java.util.Objects;

public abstract class BaseCoordinate2D {
    public double x;
    public double y;

    /**
     * A null format prints the raw double values; otherwise each axis goes through the
     * DecimalFormat.
     */
    public String toString(DecimalFormat format) {
        return StringHelper.format("({0}, {1})",
                format == null ? x : format.format(x),
                format == null ? y : format.format(y));
    }

    @Override
    public String toString() {
        return this.toString(null);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    /**
     * Returns a new array on each call, so writing to it does not change this coordinate.
     */
    public double[] getRaw() {
        return new double[]{ x, y };
    }

    protected void internalSet(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Missing entries default to 0: null gives (0, 0) and {7} gives (7, 0); extra entries are
     * ignored.
     */
    protected void internalSet(double [] list) {
        x = list == null || list.length <= 0 ? 0 : list[0];
        y = list == null || list.length <= 1 ? 0 : list[1];
    }

    protected void internalSet(BaseCoordinate2D src) {
        this.x = src.x;
        this.y = src.y;
    }

    protected void internalAdd(BaseCoordinate2D src) {
        this.x += src.x;
        this.y += src.y;
    }

    protected void internalSubtract(BaseCoordinate2D src) {
        this.x -= src.x;
        this.y -= src.y;
    }

    protected void internalMultiply(double factor) {
        this.x *= factor;
        this.y *= factor;
    }

    protected void internalMultiply(BaseCoordinate2D src) {
        this.x *= src.x;
        this.y *= src.y;
    }

    /**
     * Division by zero follows double arithmetic and gives infinity or NaN rather than throwing.
     */
    protected void internalDivide(double factor) {
        this.x /= factor;
        this.y /= factor;
    }

    protected void internalDivide(BaseCoordinate2D src) {
        this.x /= src.x;
        this.y /= src.y;
    }

    protected void internalMax(BaseCoordinate2D src) {
        this.x = Math.max(this.x, src.x);
        this.y = Math.max(this.y, src.y);
    }

    protected void internalMin(BaseCoordinate2D src) {
        this.x = Math.min(this.x, src.x);
        this.y = Math.min(this.y, src.y);
    }

    public double sum() {
        return x + y;
    }

    /**
     * The sign of the tolerance is dropped, and K_DOUBLE_ESPILSON is added so that an acceptance
     * of 0 still accepts differences below that constant; both axes must pass.
     */
    public boolean sameAs(BaseCoordinate2D rhs, double acceptance) {
        acceptance = Math.abs(acceptance);

        return (Math.abs(this.x - rhs.x) < acceptance + Utility.K_DOUBLE_ESPILSON) &&
                (Math.abs(this.y - rhs.y) < acceptance + Utility.K_DOUBLE_ESPILSON);
    }

    /**
     * The squared form skips the square root, which is enough for comparing distances: (0,0) to
     * (3,4) gives 25, and distance gives 5.
     */
    public static double distanceSquare(double x1, double y1, double x2, double y2) {
        double x = x2 - x1;
        double y = y2 - y1;

        return  x * x + y * y;
    }

    public static double distanceSquare(BaseCoordinate2D src1, BaseCoordinate2D src2) {
        return distanceSquare(src1.x, src1.y, src2.x, src2.y);
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(distanceSquare(x1, y1, x2, y2));
    }

    public static double distance(BaseCoordinate2D src1, BaseCoordinate2D src2) {
        return distance(src1.x, src1.y, src2.x, src2.y);
    }
}
