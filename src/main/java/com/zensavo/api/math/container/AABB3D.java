/*
 * Axis-aligned box in three dimensions, stored as a min corner and a max corner, where
 * set(Point3D, Point3D) sorts each axis so min never exceeds max. Methods come in pairs: merge,
 * inset and mergeWith return a new box and leave this one alone, while the assign forms write the
 * result into this box. boundBy builds the smallest box around some points, and isCollide checks
 * overlap on x, y and z in turn.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.extension.StringHelper;

import java.util.Objects;

public class AABB3D implements Cloneable {

    /**
     * Lower corner, holding the smaller value on each axis; assignMergeWith writes its fields in
     * place.
     */
    private Point3D mMinPtr;
    private Point3D mMaxPtr;

    public AABB3D() {
        mMinPtr = new Point3D();
        mMaxPtr = new Point3D();
    }

    /**
     * Leaves both corners null, so callers must assign mMinPtr and mMaxPtr straight away, as merge
     * and inset do.
     */
    private AABB3D(boolean noPoint) {
    }

    public AABB3D(Point3D pt1, Point3D pt2) {
        set(pt1, pt2);
    }

    public AABB3D(AABB3D aabb) {
        set(aabb);
    }

    /**
     * Each axis is sorted on its own: (4,1,0) and (2,3,5) give min (2,1,0) and max (4,3,5).
     */
    public AABB3D set(Point3D pt1, Point3D pt2) {
        double minX = Math.min(pt1.x, pt2.x);
        double maxX = Math.max(pt1.x, pt2.x);
        double minY = Math.min(pt1.y, pt2.y);
        double maxY = Math.max(pt1.y, pt2.y);
        double minZ = Math.min(pt1.z, pt2.z);
        double maxZ = Math.max(pt1.z, pt2.z);

        mMinPtr = new Point3D(minX, minY, minZ);
        mMaxPtr = new Point3D(maxX, maxY, maxZ);

        return this;
    }

    /**
     * New Point3D objects are built, so in-place writes from assignMergeWith on one box do not
     * reach the other.
     */
    public AABB3D set(AABB3D aabb) {
        mMinPtr = new Point3D(aabb.mMinPtr);
        mMaxPtr = new Point3D(aabb.mMaxPtr);
        return this;
    }

    public Point3D getMaxPoint() {
        return new Point3D(mMaxPtr);
    }

    public Point3D getMinPoint() {
        return new Point3D(mMinPtr);
    }

    public Point3D getSize() {
        return mMaxPtr.subtract(mMinPtr);
    }

    public Point3D getCenter() {
        return mMaxPtr.add(mMinPtr).divide(2.0);
    }

    /**
     * Eight corners: the first four lie on the maxZ face and the last four on the minZ face, and
     * each face is in the order (maxX,maxY), (maxX,minY), (minX,maxY), (minX,minY).
     */
    public Point3D[] getEdges() {
        return new Point3D[] {
                new Point3D(mMaxPtr.x, mMaxPtr.y, mMaxPtr.z),
                new Point3D(mMaxPtr.x, mMinPtr.y, mMaxPtr.z),
                new Point3D(mMinPtr.x, mMaxPtr.y, mMaxPtr.z),
                new Point3D(mMinPtr.x, mMinPtr.y, mMaxPtr.z),
                new Point3D(mMaxPtr.x, mMaxPtr.y, mMinPtr.z),
                new Point3D(mMaxPtr.x, mMinPtr.y, mMinPtr.z),
                new Point3D(mMinPtr.x, mMaxPtr.y, mMinPtr.z),
                new Point3D(mMinPtr.x, mMinPtr.y, mMinPtr.z)
        };
    }

    /**
     * Per-axis union into a new box: (0,0,0)-(1,1,1) merged with (2,-1,0)-(3,0,4) gives
     * (0,-1,0)-(3,1,4).
     */
    public AABB3D merge(AABB3D aabb) {
        double minX = Math.min(mMinPtr.x, aabb.mMinPtr.x);
        double maxX = Math.max(mMaxPtr.x, aabb.mMaxPtr.x);
        double minY = Math.min(mMinPtr.y, aabb.mMinPtr.y);
        double maxY = Math.max(mMaxPtr.y, aabb.mMaxPtr.y);
        double minZ = Math.min(mMinPtr.z, aabb.mMinPtr.z);
        double maxZ = Math.max(mMaxPtr.z, aabb.mMaxPtr.z);

        AABB3D ret = new AABB3D(true);
        ret.mMinPtr = new Point3D(minX, minY, minZ);
        ret.mMaxPtr = new Point3D(maxX, maxY, maxZ);

        return ret;
    }

    public AABB3D assignMerge(AABB3D aabb) {
        set(merge(aabb));
        return this;
    }

    public AABB3D inset(Point3D inset) {
        Point3D center = getCenter();

        Point3D min = mMinPtr.add(inset.divide(2.0));
        Point3D max = mMaxPtr.subtract(inset.divide(2.0));

        // Clamping against the center keeps min at or below it and max at or above it, so min
        // never passes max, even when the inset is larger than the box.
        double minX = Math.min(min.x, center.x);
        double maxX = Math.max(max.x, center.x);
        double minY = Math.min(min.y, center.y);
        double maxY = Math.max(max.y, center.y);
        double minZ = Math.min(min.z, center.z);
        double maxZ = Math.max(max.z, center.z);

        AABB3D ret = new AABB3D(true);
        ret.mMinPtr = new Point3D(minX, minY, minZ);
        ret.mMaxPtr = new Point3D(maxX, maxY, maxZ);
        return ret;
    }

    public AABB3D assignInset(Point3D inset) {
        set(inset(inset));
        return this;
    }

    public AABB3D mergeWith(Point3D... points) {
        return new AABB3D(this).assignMergeWith(points);
    }

    public AABB3D assignMergeWith(Point3D... points) {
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
            mMinPtr.z = Math.min(points[i].z, mMinPtr.z);
            mMaxPtr.z = Math.max(points[i].z, mMaxPtr.z);
        }

        return this;
    }

    public static AABB3D boundBy(Point3D ... points) {
        if (points == null || points.length == 0) {
            return null;
        }

        // Starts from a zero-size box at the first point; merging the whole array again, first
        // point included, leaves that start unchanged. For example, (1,5,0) and (3,2,2) give
        // (1,2,0)-(3,5,2).
        AABB3D current = new AABB3D(points[0], points[0]);

        return current.assignMergeWith(points);
    }

    public boolean isCollide(AABB3D other) {
        // Boxes are apart only when one lies wholly past the other on some axis; the strict
        // comparisons make boxes that only touch on a face count as colliding.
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

        if (this.mMinPtr.z > other.mMaxPtr.z) {
            return false;
        }

        if (other.mMinPtr.z > this.mMaxPtr.z) {
            return false;
        }

        return true;
    }

    @Override
    protected Object clone() {
        // Builds the copy through the copy constructor rather than Object.clone, so both corners
        // are new objects.
        return new AABB3D(this);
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
        if (!(o instanceof AABB3D))
            return false;

        AABB3D p = (AABB3D)o;

        return mMaxPtr.equals(p.mMaxPtr) && mMinPtr.equals(p.mMinPtr);
    }
}
