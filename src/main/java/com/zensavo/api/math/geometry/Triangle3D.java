/*
 * Stores a triangle as three mutable 3D vertices and answers geometric queries about it: its area
 * from the side lengths, a unit normal, the projection of a point or line onto its plane, and
 * whether that projection falls within the edges. getProjected builds the plane from getNormal and
 * vertex 1. inside consumes the Projected it returns, so callers project first and then test. A
 * degenerate triangle yields a null projection, which inside treats as outside.
 */
package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;
import com.zensavo.api.math.container.BaseCoordinate3D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Vector3D;

import java.util.Arrays;

public class Triangle3D implements Cloneable {
	/**
	 * Always exactly three entries; every setter writes into these Point3D objects rather than
	 * replacing them.
	 */
	private final Point3D[] mVectices = new Point3D[] {new Point3D(), new Point3D(), new Point3D()};
	
	public Triangle3D() {
		super();
	}
	
	public Triangle3D(Triangle3D other) {
		set(other);
	}
	
	public Triangle3D(BaseCoordinate3D p1, BaseCoordinate3D p2, BaseCoordinate3D p3) {
		set(p1, p2, p3);
	}
	
	public <T extends BaseCoordinate3D> Triangle3D(T[] points) {
		set(points);
	}
	
	public Triangle3D set(BaseCoordinate3D p1, BaseCoordinate3D p2, BaseCoordinate3D p3) {
		mVectices[0].set(p1);
		mVectices[1].set(p2);
		mVectices[2].set(p3);
		return this;
	}
	
	public Triangle3D set(Triangle3D other) {
		mVectices[0].set(other.mVectices[0]);
		mVectices[1].set(other.mVectices[1]);
		mVectices[2].set(other.mVectices[2]);
		return this;
	}
	
	/**
	 * Elements past the third are ignored, and missing ones become new default Point3D values, so
	 * a two-element array leaves vertex 2 at the default point.
	 */
	public <T extends BaseCoordinate3D> Triangle3D set(T[] points) {
		mVectices[0].set(points.length > 0 ? points[0] : new Point3D());
		mVectices[1].set(points.length > 1 ? points[1] : new Point3D());
		mVectices[2].set(points.length > 2 ? points[2] : new Point3D());
		return this;
	}
	
	public Point3D[] getVectices() { return Arrays.stream(mVectices).map(s->new Point3D(s)).toArray(Point3D[]::new); }
	
	/**
	 * Heron's formula on the three side lengths: sides 3, 4 and 5 give s = 6 and area
	 * sqrt(6*3*2*1) = 6.
	 */
	public double getArea() {
		double a = mVectices[0].distance(mVectices[1]);
		double b = mVectices[1].distance(mVectices[2]);
		double c = mVectices[2].distance(mVectices[0]);
		
		double s = (a+b+c) / 2;
		return Math.sqrt(s * (s-a) * (s-b) * (s-c));
	}
	
	/**
	 * The arms are normalized before the cross product, so its length is the sine of the angle
	 * between them. The epsilon test therefore rejects near-collinear vertices at any triangle
	 * size. Swapping two vertices flips the returned direction.
	 */
	public Vector3D getNormal() {
		Vector3D arm1 = Vector3D.fromPoints(mVectices[0], mVectices[1]).assignNormalize();
		Vector3D arm2 = Vector3D.fromPoints(mVectices[1], mVectices[2]).assignNormalize();
		Vector3D dir = arm1.cross(arm2);
		if (dir.magnitude() < Utility.K_DOUBLE_ESPILSON) 
			return null;
		
		return dir.assignNormalize();
	}
	
	/**
	 * Returns null when the triangle is degenerate or projectTo yields null; otherwise the result
	 * pairs the projected point with the unit normal, ready for inside.
	 */
	public Projected getProjected(BaseCoordinate3D point) {
		Vector3D normal = getNormal();
		if (normal == null) return null; // degenerate triangle
		
		Plane3D plane = new Plane3D(mVectices[1], normal); // use second vertice as center
		Point3D planeIntersect = plane.projectTo(point);
		if (planeIntersect == null) return null;
		
		return new Projected(planeIntersect, normal);
	}
	
	public Projected getProjected(Line3D line) {
		Vector3D normal = getNormal();
		if (normal == null) return null; // degenerate triangle
		
		Plane3D plane = new Plane3D(mVectices[1], normal); // use second vertice as center
		Point3D planeIntersect = plane.projectTo(line);
		if (planeIntersect == null) return null;
		
		return new Projected(planeIntersect, normal);
	}
		
	/**
	 * Each signN is (edge direction × direction from that edge's start to the point) · normal,
	 * which gives the side of that edge the point lies on. The point is inside when all
	 * non-negligible values share one sign; a value near zero, meaning the point lies on that
	 * edge's line, is ignored. For vertices (0,0,0), (1,0,0) and (0,1,0), the point (2,0,0) gives
	 * sign1 0, sign2 -0.71 and sign3 0.89, so check is +1 and sign2 rejects it.
	 */
	public boolean inside(Projected projected) {
		if (projected == null) return false;
		
		Point3D intercept = projected.getPoint();
		Vector3D arm1 = Vector3D.fromPoints(mVectices[0], mVectices[1]).assignNormalize();
		Vector3D arm2 = Vector3D.fromPoints(mVectices[1], mVectices[2]).assignNormalize();
		Vector3D arm3 = Vector3D.fromPoints(mVectices[2], mVectices[0]).assignNormalize();
		Vector3D normal = projected.getNormal();
		double sign1 = arm1.cross(Vector3D.fromPoints(mVectices[0], intercept).assignNormalize()).dot(normal);
		double sign2 = arm2.cross(Vector3D.fromPoints(mVectices[1], intercept).assignNormalize()).dot(normal);
		double sign3 = arm3.cross(Vector3D.fromPoints(mVectices[2], intercept).assignNormalize()).dot(normal);
		
		double max = Math.max(sign1, Math.max(sign2, sign3));
		double min = Math.min(sign1, Math.min(sign2, sign3));
		if (Math.abs(max) < Utility.K_DOUBLE_ESPILSON && Math.abs(min) < Utility.K_DOUBLE_ESPILSON) // all zero
			return true;
		
		double check = Utility.sign(Math.abs(max) < Utility.K_DOUBLE_ESPILSON ? min : max);
		if (Math.abs(sign1) > Utility.K_DOUBLE_ESPILSON && Utility.sign(sign1)*check < 0)
			return false;
		if (Math.abs(sign2) > Utility.K_DOUBLE_ESPILSON && Utility.sign(sign2)*check < 0)
			return false;
		if (Math.abs(sign3) > Utility.K_DOUBLE_ESPILSON && Utility.sign(sign3)*check < 0)
			return false;
		return true;
	}
	
	@Override
	public Object clone() { return new Triangle3D(this); }
	
	@Override
	public int hashCode() {
		// Order-sensitive like equals, so the same vertices listed in another order are not equal.
		return Arrays.hashCode(mVectices);
	}
	
	@Override
	public String toString() {
		return StringHelper.format("vectices - {0} {1} {2}", 
				mVectices[0], mVectices[1], mVectices[2]);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		else if (!(o instanceof Triangle3D)) return false;
		Triangle3D p = (Triangle3D)o;
		for (int i=0; i<3; ++i) {
			if (!mVectices[i].equals(p.mVectices[i]))
				return false;
		}
		return true;
	}
	
	public static class Projected extends Plane3D {
		private Projected(BaseCoordinate3D pt, Vector3D normal) { super(pt, normal); }
	}
}
