/*
 * Axis-aligned rectangle stored as a min corner and a max corner, where set(Point2D, Point2D)
 * sorts each axis so min never exceeds max. Methods come in pairs: merge, inset and mergeWith
 * return a new box and leave this one alone, while the assign forms write the result back into
 * this box. boundBy builds the smallest box around some points, and isCollide tests overlap axis
 * by axis.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.extension.StringHelper;

import java.util.Objects;

public class AABB2D implements Cloneable {

    /**
     * Lower corner, holding the smaller value on each axis; assignMergeWith writes its fields in
     * place.
     */
    private Point2D mMinPtr;
    private Point2D mMaxPtr;

    public AABB2D() {
        mMinPtr = new Point2D();
        mMaxPtr = new Point2D();
    }

    /**
     * Leaves both corners null, so callers must assign mMinPtr and mMaxPtr straight away, as merge
     * and inset do.
     */
    private AABB2D(boolean noPoint) {
    }

    public AABB2D(Point2D pt1, Point2D pt2) {
        set(pt1, pt2);
    }

    public AABB2D(AABB2D aabb) {
        set(aabb);
    }

    /**
     * Each axis is sorted, so any two opposite corners work: (4,1) and (2,3) give min (2,1) and
     * max (4,3).
     */
    public AABB2D set(Point2D pt1, Point2D pt2) {
        double minX = Math.min(pt1.x, pt2.x);
        double maxX = Math.max(pt1.x, pt2.x);
        double minY = Math.min(pt1.y, pt2.y);
        double maxY = Math.max(pt1.y, pt2.y);

        mMinPtr = new Point2D(minX, minY);
        mMaxPtr = new Point2D(maxX, maxY);

        return this;
    }

    /**
     * New Point2D objects are built, so in-place writes from assignMergeWith on one box do not
     * reach the other.
     */
    public AABB2D set(AABB2D aabb) {
        mMinPtr = new Point2D(aabb.mMinPtr);
        mMaxPtr = new Point2D(aabb.mMaxPtr);
        return this;
    }

    public Point2D getMaxPoint() {
        return new Point2D(mMaxPtr);
    }

    public Point2D getMinPoint() {
        return new Point2D(mMinPtr);
    }

    public Point2D getSize() {
        return mMaxPtr.subtract(mMinPtr);
    }

    public Point2D getCenter() {
        return mMaxPtr.add(mMinPtr).divide(2.0);
    }

    public Point2D[] getEdges() {
        return new Point2D[] {
                new Point2D(mMaxPtr.x, mMaxPtr.y),
                new Point2D(mMaxPtr.x, mMinPtr.y),
                new Point2D(mMinPtr.x, mMaxPtr.y),
                new Point2D(mMinPtr.x, mMinPtr.y)
        };
    }

    /**
     * Per-axis union into a new box: (0,0)-(1,1) merged with (2,-1)-(3,0) gives (0,-1)-(3,1).
     */
    public AABB2D merge(AABB2D aabb) {
        double minX = Math.min(mMinPtr.x, aabb.mMinPtr.x);
        double maxX = Math.max(mMaxPtr.x, aabb.mMaxPtr.x);
        double minY = Math.min(mMinPtr.y, aabb.mMinPtr.y);
        double maxY = Math.max(mMaxPtr.y, aabb.mMaxPtr.y);

        AABB2D ret = new AABB2D(true);
        ret.mMinPtr = new Point2D(minX, minY);
        ret.mMaxPtr = new Point2D(maxX, maxY);

        return ret;
    }

    public AABB2D assignMerge(AABB2D aabb) {
        set(merge(aabb));
        return this;
    }

    public AABB2D inset(Point2D inset) {
        Point2D center = getCenter();

        Point2D min = mMinPtr.add(inset.divide(2.0));
        Point2D max = mMaxPtr.subtract(inset.divide(2.0));

        // Clamping against the center keeps min at or below it and max at or above it, so min
        // never passes max, even when the inset is larger than the box.
        double minX = Math.min(min.x, center.x);
        double maxX = Math.max(max.x, center.x);
        double minY = Math.min(min.y, center.y);
        double maxY = Math.max(max.y, center.y);

        AABB2D ret = new AABB2D(true);
        ret.mMinPtr = new Point2D(minX, minY);
        ret.mMaxPtr = new Point2D(maxX, maxY);
        return ret;
    }

    public AABB2D assignInset(Point2D inset) {
        set(inset(inset));
        return this;
    }

    public AABB2D mergeWith(Point2D... points) {
        return new AABB2D(this).assignMergeWith(points);
    }

    public AABB2D assignMergeWith(Point2D... points) {
        if (points == null || points.length == 0) {
            return this;
        }

        // A null element throws NullPointerException after earlier elements have already widened
        // this box.
        for (int i = 0; i < points.length; ++i) {
            mMinPtr.x = Math.min(points[i].x, mMinPtr.x);
            mMaxPtr.x = Math.max(points[i].x, mMaxPtr.x);
            mMinPtr.y = Math.min(points[i].y, mMinPtr.y);
            mMaxPtr.y = Math.max(points[i].y, mMaxPtr.y);
        }

        return this;
    }

    public static AABB2D boundBy(Point2D ... points) {
        if (points == null || points.length == 0) {
            return null;
        }

        // Starts from a zero-size box at the first point; merging the whole array again, first
        // point included, leaves that start unchanged. For example, (1,5) and (3,2) give
        // (1,2)-(3,5).
        AABB2D current = new AABB2D(points[0], points[0]);

        return current.assignMergeWith(points);
    }

    public boolean isCollide(AABB2D other) {
        // Boxes are apart only when one lies wholly past the other on some axis; the strict
        // comparison makes boxes that only touch, such as x ranges [0,1] and [1,2], count as
        // colliding.
        if (this.mMinPtr.x > other.mMaxPtr.x) {
            return false;
        }

        if (other.mMinPtr.x > this.mMaxPtr.x) {
            return false;
        }

        if (this.mMinPtr.y > other.mMaxPtr.y) {
            return false;
        }

        if (other.mMinPtr.y > this.mMaxPtr.y) {
            return false;
        }

        return true;
    }

    @Override
    protected Object clone() {
        return new AABB2D(this);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mMaxPtr, mMinPtr);
    }

    @Override
    public String toString() {
        return StringHelper.format("max-{0} min-{1}", mMaxPtr, mMinPtr);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        //如果对象为空,或者是属于不同的类,则返回false
        if (!(o instanceof AABB2D))
            return false;

        AABB2D p = (AABB2D)o;

        return mMaxPtr.equals(p.mMaxPtr) && mMinPtr.equals(p.mMinPtr);
    }
}
