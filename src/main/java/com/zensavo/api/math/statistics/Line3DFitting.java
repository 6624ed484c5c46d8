/*
 * Fits a 3D line through the centroid along the direction of greatest spread; two points use the
 * direction joining them, and fewer leave no line.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.container.Vector3D;
import com.zensavo.api.math.geometry.Line3D;

import java.util.Arrays;

public class Line3DFitting extends BasePlane3DFitting {

    private Line3D mLine = null;

    public Line3D getLine() { return new Line3D(mLine); }

    @Override
    protected void recalculateFit() {
        mLine = null;
        int count = mPoints.size();
        if (count <= 1) return;
        if (count == 2) {
            mLine = new Line3D(Vector3D.fromPoints(mPoints.get(0), mPoints.get(1)).normalize(), getCentroid());
            return;
        }
        double [][] ret = calculate();
        // Row 2 holds the largest eigenvalue, and its entries 1 to 3 are the direction.
        Vector3D vec = new Vector3D(Arrays.copyOfRange(ret[2], 1, 4)).normalize();
        mLine  = new Line3D(vec, getCentroid());
    }
}
