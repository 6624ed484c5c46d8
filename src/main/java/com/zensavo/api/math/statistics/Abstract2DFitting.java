/*
 * Common contract for 2D fitters that take points, drop them by index, and report their average
 * distance.
 */
package com.zensavo.api.math.statistics;

import com.zensavo.api.math.container.Point2D;

public interface Abstract2DFitting {
    public void add(Point2D point);
    public void removeAt(int index);
    public int getCount();
    public double averageDistance();
    public Point2D [] getPoints();
}
