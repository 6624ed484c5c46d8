package com.zensavo.api.math.geometry;

import com.zensavo.api.extension.ArraysHelper;
import com.zensavo.api.extension.EqualsHelper;
import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;
import com.zensavo.api.math.algebra.CubicSolver;
import com.zensavo.api.math.algebra.QuadraticSolver;
import com.zensavo.api.math.container.Matrix3D;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Vector2D;
import com.zensavo.api.math.container.Vector3D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

/**
 * This class implements general second order curve equation, which are ellipse, hyperbola and
 * parabola. We also regard degenerated conticis, which are single point, line, and crossing
 * lines as regular ones. Therefore, conic can be shared by above five types of curve.
 * 
 * <p>The form of general conic in 2D plane is defined as below.
 * 
 * <pre>
 * ax<sup>2</sup> + bxy + cy<sup>2</sup> + dx + ey + f = 0,
 * where a, b, c, d, e, f are real numbers.
 * </pre>
 * 
 * <p>Here, following rules are satisfied.
 * <ul>
 * <li>b<sup>2</sup> &#60; 4ac : Ellipse</li>
 * <li>b<sup>2</sup> &#62; 4ac : Hyperbola</li>
 * <li>b<sup>2</sup> = 4ac : Parabola</li><br/>
 * <li>4acf + bde = cd<sup>2</sup> + ae<sup>2</sup> + fb<sup>2</sup> : Degenerated-conic</li>
 * </ul>
 * 
 * <p>The degenerated -conic includes following cases.
 * <br/>
 * <ul>
 * <li>Single point</li>
 * <li>Single line</li>
 * <li>Two distinct lines</li>
 * <li>Two parallel lines</li>
 * </ul>
 */
public class Conic2D implements Cloneable {
	
	/**
	 * Coefficients are stored in the order a, b, c, d, e, f of ax^2 + bxy + cy^2 + dx + ey + f =
	 * 0. The array is always length six, and every accessor indexes it on that basis.
	 */
	private double[] mCoefficients = new double[6];
	
	/**
	 * The default constructor of {@code Conic2D}.
	 */
	public Conic2D() {
		
	}
	
	/**
	 * The constructor with coefficients in general conic equation.
	 * 
	 * @param coefficient coefficient to assign.
	 */
	public Conic2D(double[] coefficient) {
		this.set(coefficient);
	}
	
	/**
	 * The constructor with individual coefficients.
	 * 
	 * @param a a in general conic equation.
	 * @param b b in general conic equation.
	 * @param c c in general conic equation.
	 * @param d d in general conic equation.
	 * @param e e in general conic equation.
	 * @param f f in general conic equation.
	 */
	public Conic2D(double a, double b, double c, double d, double e, double f) {
		this.set(a, b, c, d, e, f);
	}
	
	/**
	 * The copy constructor.
	 * 
	 * @param that {@code Conic2D} instance to copy from.
	 */
	public Conic2D(Conic2D that) {
		this.set(that);
	}
	
	/**
	 * Returns coefficient of conic without allocation.
	 * 
	 * @return coefficient of conic.
	 */
	public double[] coefficient() {
		// This returns the live backing array, so writes through it change this conic directly.
		// Use getCoefficient() when an independent copy is needed.
		return mCoefficients;
	}
	
	/**
	 * Returns coefficient of conic with allocation.
	 * 
	 * @return coefficient of conic.
	 */
	public double[] getCoefficient() {
		return Arrays.copyOf(mCoefficients, mCoefficients.length);
	}
	
	/**
	 * Assigns from existing {@code Conic2D} instance.
	 * 
	 * @param that {@code Conic2D} instance to assign.
	 * @return current instance.
	 */
	public Conic2D set(Conic2D that) {
		for (int i = 0; i < mCoefficients.length; ++i) {
			mCoefficients[i] = that.mCoefficients[i];
		}
		return this;
	}
	
	/**
	 * Assigns from coefficients provided.
	 * 
	 * @param coefficients coefficients to assign.
	 * @return current instance.
	 */
	public Conic2D set(double[] coefficients) {
		// A null or short array is padded with zeros. For example, {1, 0, 1} gives x^2 + y^2 = 0,
		// and any extra trailing entries are ignored.
		mCoefficients[0] = (coefficients != null && coefficients.length > 0) ? coefficients[0] : 0;
		mCoefficients[1] = (coefficients != null && coefficients.length > 1) ? coefficients[1] : 0;
		mCoefficients[2] = (coefficients != null && coefficients.length > 2) ? coefficients[2] : 0;
		mCoefficients[3] = (coefficients != null && coefficients.length > 3) ? coefficients[3] : 0;
		mCoefficients[4] = (coefficients != null && coefficients.length > 4) ? coefficients[4] : 0;
		mCoefficients[5] = (coefficients != null && coefficients.length > 5) ? coefficients[5] : 0;
		return this;
	}
	
	/**
	 * Assigns from each coefficients in general conic equation.
	 * 
	 * @param a a in general conic equation.
	 * @param b b in general conic equation.
	 * @param c c in general conic equation.
	 * @param d d in general conic equation.
	 * @param e e in general conic equation.
	 * @param f f in general conic equation.
	 * @return current instance.
	 */
	public Conic2D set(double a, double b, double c, double d, double e, double f) {
		mCoefficients[0] = a;
		mCoefficients[1] = b;
		mCoefficients[2] = c;
		mCoefficients[3] = d;
		mCoefficients[4] = e;
		mCoefficients[5] = f;
		return this;
	}
	
	/**
	 * Returns element indicated by index in general conic equation.
	 * 
	 * @param index index of element to access.
	 * @return element indicated by index.
	 */
	public double getElement(int index) {
		// An out-of-range index reads as 0 instead of throwing, consistent with the zero padding
		// in set(double[]).
		return ((index >= 0) && (index < mCoefficients.length)) ?
			mCoefficients[index] : 0;
	}
	
	/**
	 * Assigns element to general conic equation at index specified.
	 * 
	 * @param index index to assign.
	 * @param value value to assign.
	 * @return current instance.
	 */
	public Conic2D setElement(int index, double value) {
		// An out-of-range index is ignored silently, and the conic is returned unchanged.
		if ((index < 0) || (index >= mCoefficients.length)) {
			return this;
		}
		
		mCoefficients[index] = value;
		return this;
	}
	
	/**
	 * Returns new conic which is the quotient of this conic divided by real number.
	 * 
	 * @param factor real number factor to division.
	 * @return result of division operation.
	 */
	public Conic2D divide(double factor) {
		return new Conic2D(this).assignDivide(factor);
	}
	
	/**
	 * Divides this conic with specified real number.
	 * 
	 * @param factor real number factor to division.
	 * @return current instance.
	 */
	public Conic2D assignDivide(double factor) {
		for (int i = 0; i < mCoefficients.length; ++i) {
			// A zero factor turns every coefficient into an infinity or NaN. A nonzero factor
			// leaves the curve itself unchanged and only rescales the equation.
			mCoefficients[i] /= factor;
		}
		return this;
	}
	
	/**
	 * Returns intersection points of two conics. If there is on intersection between two conics,
	 * {@code null} value is returned.
	 * 
	 * @param other other conic to find intersection points.
	 * @return intersection points of two conics.
	 */
	public Point2D[] intersectAt(Conic2D other) {
		return intersectAt(other, Utility.K_DOUBLE_ESPILSON);
	}
	
	/**
	 * Returns intersection points of two conics. If there is on intersection between two conics,
	 * {@code null} value is returned. Acceptance is used to verify numerical equality.
	 * 
	 * @param other other conic to find intersection points.
	 * @param acceptance acceptance to verify numerical equality.
	 * @return intersection points of two conics.
	 */
	public Point2D[] intersectAt(Conic2D other, double acceptance) {
		// If either conic is already degenerate, it is used directly as the splitting conic.
		// Otherwise a degenerate member of the pencil this + p*other is solved for.
		boolean selfDegenerate = isDegenerate(acceptance);
		boolean peerDegenerate = other.isDegenerate(acceptance);
		// The non-degenerate conic, when one exists, is intersected with the line pair or point
		// taken from the degenerate conic.
		Conic2D target = selfDegenerate ? other : this;
		
		Conic2D[] degenerate = null;
		
		if (selfDegenerate) {
			degenerate = new Conic2D[] { this };
		}
		else if (peerDegenerate) {
			degenerate = new Conic2D[] { other };
		}
		else {
			// Each root p makes this + p*other degenerate. Every point common to both conics lies
			// on that degenerate member, so intersecting it with the target recovers the shared
			// points.
			double[] pencilRoots = getDegenerateViaPencil(this, other, acceptance);
			if (pencilRoots == null) {
				// A pencil whose determinant polynomial has no usable root gives no intersection
				// at all.
				return null;
			}
			degenerate = Arrays.stream(pencilRoots).mapToObj(p -> {
				double[] coefficient = IntStream.range(0, mCoefficients.length).mapToDouble(
					s -> mCoefficients[s] + p * other.mCoefficients[s]).toArray();
				return new Conic2D(coefficient);
			}).toArray(Conic2D[]::new);
		}
		
		List<Point2D> intersect = new ArrayList<>();
		for (Conic2D current : degenerate) {
			Point2D[] result = findIntersection(target, current, acceptance);
			if (result != null) {
				// Points from different degenerate members are appended without deduplication, so
				// the same intersection may appear more than once.
				Arrays.stream(result).forEach(s -> intersect.add(s));
			}
		}
		
		// No intersection is reported as null, never as an empty array.
		return (intersect.size() == 0) ? null : intersect.toArray(new Point2D[0]);
	}
	
	/**
	 * Returns closest point of conic to the point provided.
	 *
	 * @param pt point to find closest point from this conic.
	 * @return closest point to conic.
	 */
	public Point2D getClosestPoint(Point2D pt) {
		// b, d and e are halved so that they match the symmetric matrix entries
		// [[a,b,d],[b,c,e],[d,e,f]].
		double a = mCoefficients[0];
		double b = mCoefficients[1] / 2;
		double c = mCoefficients[2];
		double d = mCoefficients[3] / 2;
		double e = mCoefficients[4] / 2;
		
		// This conic holds the points where the gradient of this conic is parallel to the vector
		// from pt. Its intersections with this conic are the foot-point candidates, and the
		// nearest one is chosen.
		Conic2D peer = new Conic2D(
			-b, a - c, b,
			b * pt.x - a * pt.y - e, c * pt.x - b * pt.y + d, e * pt.x - d * pt.y);
		
		Point2D[] pts = intersectAt(peer);
		if (pts == null) {
			return null;
		}
		
		// Among the candidates, the one at minimum distance from pt is returned.
		return Arrays.stream(pts).min(Comparator.comparingDouble(pt::distance)).orElse(null);
	}
	
	/**
	 * Returns quadratic form of this conic.
	 * 
	 * @return quadratic form of this conic.
	 */
	public Matrix3D getQuadraticForm() {
		// The symmetric 3x3 matrix Q satisfies [x y 1] Q [x y 1]^T = ax^2 + bxy + cy^2 + dx + ey +
		// f. This is why the cross terms are halved.
		return new Matrix3D(
			mCoefficients[0], mCoefficients[1] / 2, mCoefficients[3] / 2, 
			mCoefficients[1] / 2, mCoefficients[2], mCoefficients[4] / 2, 
			mCoefficients[3] / 2, mCoefficients[4] / 2, mCoefficients[5]);
	}
	
	/**
	 * Verifies whether this conic is degenerate one or not. If degenerated conic has infinite
	 * amount of points, each point is regards as regular one, and conic class can contain each
	 * point.
	 * 
	 * @param acceptance acceptance to verify numerical equality.
	 * @return degenerate or not.
	 */
	public boolean isDegenerate(double acceptance) {
		double a = mCoefficients[0];
		double b = mCoefficients[1];
		double c = mCoefficients[2];
		double d = mCoefficients[3];
		double e = mCoefficients[4];
		double f = mCoefficients[5];
		
		// This equals 4 times the determinant of the quadratic form. The conic degenerates when it
		// is zero within the acceptance.
		double value = 4 * a * c * f + b * d * e - c * d * d - a * e * e - f * b * b;
		return Math.abs(value) < acceptance;
	}
	
	/**
	 * Calculates value of expression <tt>ax<sup>2</sup> + bxy + cy<sup>2</sup> + dx + ey + f</tt>.
	 * 
	 * @param p point to calculate
	 * @return value of expression on given point.
	 */
	public double calculate(Point2D p) {
		// Homogeneous coordinate w = 1 makes q^T Q q equal to the conic polynomial evaluated at p.
		Vector3D q = new Vector3D(p.x, p.y, 1);
		return new Vector3D().set(getQuadraticForm().multiply(q)).dot(q);
	}
	
	/**
	 * Returns resolved y coordinate on location where x is set, if x-axis is representing y-axis.
	 * 
	 * @param x assigned x value.
	 * @param acceptance acceptance to verify numerical equality.
	 * @return resolved y coordinate.
	 */
	public double[] resolveY(double x, double acceptance) {
		// The conic is rewritten as a quadratic in y for a fixed x: q2*y^2 + q1*y + q0 = 0.
		double q2 = mCoefficients[2];
		double q1 = mCoefficients[1] * x + mCoefficients[4];
		double q0 = mCoefficients[0] * x * x + mCoefficients[3] * x + mCoefficients[5];
		
		if (Math.abs(q2) > acceptance) {
			double[] result = QuadraticSolver.solve(q2, q1, q0); 
			return (ArraysHelper.getLength(result) == 0) ? null : result;
		}
		else {
			// When q2 is near zero the equation becomes linear in y. If q1 is also near zero,
			// there is no single y and the result is null.
			return Math.abs(q1) > acceptance ? new double[] { -q0 / q1 } : null;
		}
	}
	
	/**
	 * Returns intersection points of this conic and line provided.
	 * 
	 * @param line line to find intersection points.
	 * @return intersection points of this conic and line.
	 */
	public Point2D[] intersectAt(Line2D line) {
		Point2D givenPoint = line.givenPoint();
		Vector2D vector = line.direction();
		
		// A point has w = 1 and a direction has w = 0, so substituting P + sV gives q2*s^2 + q1*s
		// + q0 in the parameter s.
		Vector3D p = new Vector3D(givenPoint.x, givenPoint.y, 1);
		Vector3D q = new Vector3D(vector.x, vector.y, 0);
		
		Matrix3D c = getQuadraticForm();
		
		double q2 = new Vector3D().set(c.multiply(q)).dot(q);
		double q1 = 2 * new Vector3D().set(c.multiply(q)).dot(p);
		double q0 = new Vector3D().set(c.multiply(p)).dot(p);
		
		// A zero q2 (a line parallel to a parabola's axis or a hyperbola's asymptote) leaves the
		// linear equation q1*s + q0 = 0, as in resolveY.
		double[] solve = (Math.abs(q2) > Utility.K_DOUBLE_ESPILSON) ? QuadraticSolver.solve(q2, q1, q0)
			: (Math.abs(q1) > Utility.K_DOUBLE_ESPILSON) ? new double[] { -q0 / q1 } : null;
		if (solve == null)
			return null;
		
		return Arrays.stream(solve).mapToObj(
		    s -> givenPoint.add(vector.multiply(s))).toArray(Point2D[]::new);
	}
	
	@Override
	public int hashCode() {
		return Arrays.hashCode(mCoefficients);
	}
	
	@Override
	public Object clone() {
		return new Conic2D(this);
	}
	
	@Override
	public String toString() {
		return StringHelper.format("[({0})x^2 + ({1})xy + ({2})y^2 + ({3})x + ({4})y + ({5})]",
			mCoefficients[0], mCoefficients[1], mCoefficients[2],
			mCoefficients[3], mCoefficients[4], mCoefficients[5]);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		
		if (!(o instanceof Conic2D)) {
			return false;
		}
		
		return EqualsHelper.equals(mCoefficients, ((Conic2D) o).mCoefficients);
	}
	
	public double magnitude() {
		return Math.sqrt(Arrays.stream(mCoefficients).map(Utility::square).sum());
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	private static double[] getDegenerateViaPencil(Conic2D self, Conic2D other, double acceptance) {
		double a1 = self.mCoefficients[0];
		double b1 = self.mCoefficients[1];
		double c1 = self.mCoefficients[2];
		double d1 = self.mCoefficients[3];
		double e1 = self.mCoefficients[4];
		double f1 = self.mCoefficients[5];
		
		double a2 = other.mCoefficients[0];
		double b2 = other.mCoefficients[1];
		double c2 = other.mCoefficients[2];
		double d2 = other.mCoefficients[3];
		double e2 = other.mCoefficients[4];
		double f2 = other.mCoefficients[5];
		
		// p3..p0 expand det(this + p*other) as a cubic in p. p0 is this conic's own discriminant,
		// and p3 is the other conic's.
		double p3 = 4 * a2 * c2 * f2 + b2 * d2 * e2 - (c2 * d2 * d2 + a2 * e2 * e2 + f2 * b2 * b2);
		double p2 = 4 * (a1 * c2 * f2 + a2 * c1 * f2 + a2 * c2 * f1)
		            + (b1 * d2 * e2 + b2 * d1 * e2 + b2 * d2 * e1)
		            - (c1 * d2 * d2 + c2 * d1 * d2 + c2 * d2 * d1)
		            - (a1 * e2 * e2 + a2 * e1 * e2 + a2 * e2 * e1)
		            - (f1 * b2 * b2 + f2 * b1 * b2 + f2 * b2 * b1);
		double p1 = 4 * (a2 * c1 * f1 + a1 * c2 * f1 + a1 * c1 * f2)
		            + (b2 * d1 * e1 + b1 * d2 * e1 + b1 * d1 * e2)
		            - (c2 * d1 * d1 + c1 * d2 * d1 + c1 * d1 * d2)
		            - (a2 * e1 * e1 + a1 * e2 * e1 + a1 * e1 * e2)
		            - (f2 * b1 * b1 + f1 * b2 * b1 + f1 * b1 * b2);
		double p0 = 4 * a1 * c1 * f1 + b1 * d1 * e1 - (c1 * d1 * d1 + a1 * e1 * e1 + f1 * b1 * b1);
		
		// Degree is reduced while the leading term stays within the acceptance. If every
		// coefficient is tiny, null is returned.
		double[] value = null;
		if (Math.abs(p3) > acceptance) {
			value = CubicSolver.solve(p3, p2, p1, p0);
		}
		else if (Math.abs(p2) > acceptance) {
			value = QuadraticSolver.solve(p2, p1, p0);
		}
		else if (Math.abs(p1) > acceptance) {
			value = new double[] { -p0 / p1 };
		}
		
		return value;
	}
	
	/**
	 * Verifies whether current conic is imaginary one or not, which means that no real point
	 * satisfies its equation.
	 * 
	 * @return {@code true} if imaginary conic, {@code false} if regular one.
	 */
	public boolean isImaginary() {
		return isImaginary(Utility.K_DOUBLE_ESPILSON);
	}
	
	public boolean isImaginary(double acceptance) {
		double a = mCoefficients[0];
		double b = mCoefficients[1] / 2;
		double c = mCoefficients[2];
		double d = mCoefficients[3] / 2;
		double e = mCoefficients[4] / 2;
		double f = mCoefficients[5];
		
		// With no quadratic part the equation is linear and always has real points, so it is never
		// imaginary.
		if (Math.abs(a) < acceptance
			&& Math.abs(b) < acceptance
			&& Math.abs(c) < acceptance) {
			return false;
		}
		
		// This is the parabolic case, b^2 = ac with b already halved.
		if (Math.abs(b * b - a * c) < acceptance) {
			return
				(Math.abs(b * e - c * d) < acceptance)
				&& (Math.abs(a * e - b * d) < acceptance)
				&& (e * e + d * d - (a + c) * f < -acceptance);
		}
		else if (b * b - a * c < 0) {
			// This is the elliptic case. The sign of a times the scaled determinant decides
			// whether the ellipse has real points.
			double value = a * (a * e * e - 2 * b * e * d + c * d * d - f * (a * c - b * b));
			return value < -acceptance;
		}
		
		return false;
	}
	
	// Intersects given conic with a degenerate conic taken from the pencil of two conics, which
	// is a single line, a pair of lines or a single point.
	private static Point2D[] findIntersection(Conic2D self, Conic2D degenerate, double acceptance) {
		double a = degenerate.mCoefficients[0];
		double b = degenerate.mCoefficients[1] / 2;
		double c = degenerate.mCoefficients[2];
		double d = degenerate.mCoefficients[3] / 2;
		double e = degenerate.mCoefficients[4] / 2;
		double f = degenerate.mCoefficients[5];
		
		// A degenerate conic with no quadratic part is the single line 2dx + 2ey + f = 0. Its
		// nearest point to the origin is -f*(d,e)/(2(d^2+e^2)).
		if (Math.abs(a) < acceptance && Math.abs(b) < acceptance && Math.abs(c) < acceptance) {
			double r = 2 * (Utility.square(d) + Utility.square(e));
			return self.intersectAt(
				new Line2D(new Vector2D(e, -d), new Point2D(-f * d / r, -f * e / r)));
		}
		else if (Math.abs(b * b - a * c) < acceptance) {
			// In the parabolic case the quadratic part is a perfect square sign*(l1*x + l2*y)^2,
			// with sign that of a + c. This makes the conic parallel lines of the form l1*x + l2*y
			// + s = 0.
			double l1 = Math.sqrt(Math.abs(a));
			double l2 = Utility.sign(b * a) * Math.sqrt(Math.abs(c));
			double len = Utility.square(l1) + Utility.square(l2);
			double sign = Utility.sign(a + c);
			
			// Matching sign*(l1*x + l2*y + s1)(l1*x + l2*y + s2) with the conic, the offsets s are
			// the roots of s^2 - 2*sign*(d*l1 + e*l2)/len*s + sign*f.
			double[] solve = QuadraticSolver.solve(1, -2 * sign * (d * l1 + e * l2) / len, sign * f);
			if (solve == null) {
				return null;
			}
			
			Vector2D dir = new Vector2D(l2, -l1);
			
			return Arrays.stream(solve).mapToObj(s -> {
				Point2D pt1 = new Point2D(-s * l1 / len, -s * l2 / len);
				return self.intersectAt(new Line2D(dir, pt1));
			}).filter(Objects::nonNull).flatMap(Arrays::stream).toArray(Point2D[]::new);
		}
		
		double vSq = Utility.square(d) - a * f;
		// Opposite signs here would require a square root of a negative number, so no real line
		// pair or point exists.
		if ((vSq * (b * b - a * c)) < -acceptance) {
			return null;
		}
		
		double sign = b * d - a * e;
		double u = Math.sqrt(Math.abs(b * b - a * c));
		double v = Utility.sign(sign * (b * b - a * c)) * Math.sqrt(Math.abs(vSq));
		
		// This is case for single point on center which is in ellipse itself. Since the center
		// of ellipse is always intersection point for two degenerate conics, input conic is
		// verified whether it includes center. If it does not, no intersection point.
		if (b * b - a * c < 0) {
			// A negative discriminant means the degenerate conic is a single point. Its
			// coordinates come from v/u.
			Point2D pt = new Point2D((d - b * v / u) / -a, -v / u);
			
			double ret = self.calculate(pt);
			return (Math.abs(ret) < acceptance) ? new Point2D[] { pt } : null;
		}
		
		// Degenerate conic is a pair of crossing lines. With k the larger of the x^2 and y^2
		// coefficients, k * conic = (k*p + b*q + m)^2 - (u*q + w)^2, where (p, q) is (x, y), or
		// (y, x) when k is the y^2 one; so the lines are k*p + (b +- u)*q + (m +- w) = 0. Without
		// either square term the conic is 2b(x + e/b)(y + d/b) = 0. Each line is intersected with
		// the conic and results are flattened for type consistency of return type.
		boolean swap = Math.abs(c) > Math.abs(a);
		double k = swap ? c : a;
		double m = swap ? e : d;
		double w = swap ? Utility.sign(b * e - c * d) * Math.sqrt(Math.abs(e * e - c * f)) : v;
		double[][] lines = (Math.abs(k) < acceptance)
			? new double[][] { { b, 0, e }, { 0, b, d } }
			: swap
			? new double[][] { { b + u, k, m + w }, { b - u, k, m - w } }
			: new double[][] { { k, b + u, m + w }, { k, b - u, m - w } };
		return Arrays.stream(lines).map(s -> {
			// A near-zero normal cannot define a line, so that branch contributes no points.
			if (Utility.square(s[0]) + Utility.square(s[1]) < acceptance * acceptance) {
				return null;
			}
			return self.intersectAt(Line2D.fromCoefficients(s));
		}).filter(Objects::nonNull).flatMap(Arrays::stream).toArray(Point2D[]::new);
	}
	
}
