/*
 * Exposes the inherited fit's result table in two ways: column 0 of each row as one number per
 * row, and columns 1–3 as one vector per row. Both getters return null until a fit exists.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.container.Vector3D;

import java.util.Arrays;

public class Plane3DFitting extends BasePlane3DFitting {
    public double[] getSumDistanceSquare() {
        return mResult == null ? null : Arrays
                .stream(mResult)
                .mapToDouble(s -> s[0])
                .toArray();
    }

    public Vector3D[] getNormals() {
        return mResult == null ? null : Arrays
                .stream(mResult)
                .map(s -> new Vector3D(s[1], s[2], s[3]))
                .toArray(Vector3D[]::new);
    }

    @Override
    protected void recalculateFit() {
        // The old table is dropped first, so with fewer than three points both getters return null
        // rather than a stale fit.
        mResult = null;
        int count = mPoints.size();
        if (count < 3) {
            return;
        }
        mResult = calculate();
    }

    private double[][] mResult;
}
