package com.zensavo.api.math.container;

import com.zensavo.api.extension.EqualsHelper;
import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.transform.AffineTransform3D;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * <p>
 * SE(3) pose representation: position x, y, z followed by the axis-angle
 * rotation vector rx, ry, rz.
 * </p>
 */
public class Posech implements Cloneable {
	public enum Direction {
		X, Y, Z
	};

	/**
	 * Layout: indices 0 to 2 hold the position, 3 to 5 the rotation vector, whose length is the
	 * angle in radians.
	 */
	private final double[] mPose = new double[6];

	public Posech() {

	}

	public Posech(double x, double y, double z, double rx, double ry, double rz) {
		set(x, y, z, rx, ry, rz);
	}

	/**
	 * 
	 * @param data if not long enough, padding with 0
	 */
	public Posech(double[] data) {
		set(data);
	}

	public Posech(final Posech src) {
		set(src);
	}

	/**
	 * 
	 * @param translate translation component of the input pose
	 * @param rotation  rotation component of the input pose
	 */
	public Posech(final BaseCoordinate3D translate, final Quaternion rotation) {
		set(translate, rotation);
	}

	/**
	 * 
	 * @param translate translation component of the input pose
	 * @param rotation  rotation component of the input pose
	 */
	public Posech(final BaseCoordinate3D translate, final Matrix3D rotation) {
		set(translate, rotation);
	}

	public Posech set(double x, double y, double z, double rx, double ry, double rz) {
		mPose[0] = x;
		mPose[1] = y;
		mPose[2] = z;

		mPose[3] = rx;
		mPose[4] = ry;
		mPose[5] = rz;

		return this;
	}

	public Posech set(double[] data) {
		// Extra entries are ignored and missing ones become 0, so {1, 2} gives position (1, 2, 0)
		// with no rotation.
		int minLen = Math.min(data.length, mPose.length);
		for (int i = 0; i < minLen; ++i) {
			mPose[i] = data[i];
		}
		for (int i = minLen; i < mPose.length; ++i) {
			mPose[i] = 0.0;
		}
		return this;
	}

	/**
	 * set linear and rotation separately
	 * 
	 * @param translate
	 * @param rotation
	 */
	public Posech set(final BaseCoordinate3D translate, final Quaternion rotation) {

		mPose[0] = translate.x;
		mPose[1] = translate.y;
		mPose[2] = translate.z;

		// setup rotation components
		double p = rotation.toAxisAngleMagnitude();
		Vector3D dir = rotation.toAxisAngleDirection();

		// Scales the unit axis by the angle to get the rotation vector; an angle of pi/2 about Z
		// gives (0, 0, pi/2).
		mPose[3] = dir.x * p;
		mPose[4] = dir.y * p;
		mPose[5] = dir.z * p;

		return this;
	}

	/**
	 * same as
	 * 
	 * @param translate
	 * @param rotation
	 * @return
	 * @see #set(BaseCoordinate3D, Quaternion)
	 */
	public Posech set(final BaseCoordinate3D translate, final Matrix3D rotation) {
		return set(translate, Quaternion.fromRotationMatrix(rotation));
	}

	/**
	 * copy data from source
	 * 
	 * @param src
	 */
	public void set(final Posech src) {
		// Copies the values, so the two poses share no array.
		System.arraycopy(src.mPose, 0, mPose, 0, mPose.length);
	}

	public double[] getPose() {
		// Returns a copy, so a caller cannot change this pose through the returned array.
		return Arrays.copyOf(mPose, mPose.length);
	}

	public Point3D getPosition() {
		return new Point3D(mPose[0], mPose[1], mPose[2]);
	}

	public Vector3D getAxisAngleRepresentation() {
		return new Vector3D(mPose[3], mPose[4], mPose[5]);
	}

	public Quaternion getRotation() {
		// The angle is taken before assignNormalize, which rescales this vector to unit length in
		// place.
		Vector3D value = new Vector3D(mPose[3], mPose[4], mPose[5]);
		final double angle = value.magnitude();
		return Quaternion.fromAxisAngle(value.assignNormalize(), angle);
	}

	/**
	 * homogeneous transformation built from the position and rotation of this pose
	 * 
	 * @return
	 */
	public Matrix4D getTransformation() {
		return AffineTransform3D.set(new Vector3D().set(getPosition()), getRotation());
	}

	/**
	 * axis of this pose's frame along the given direction
	 * 
	 * @param dir
	 * @return
	 */
	public Vector3D getCoordinateAxis(Direction dir) {
		// The columns of the rotation matrix are this frame's X, Y and Z axes given in parent
		// coordinates.
		Matrix3D rotate = AffineTransform3D.getRotation(getTransformation());
		switch (dir) {
		case X:
			return rotate.getColumn(0);
		case Y:
			return rotate.getColumn(1);
		case Z:
			return rotate.getColumn(2);
		default:
			return null;
		}
	}

	/**
	 * tag on where this position in parent position
	 * 
	 * @param location
	 * @return new Posech that translated
	 */
	public Posech translate(final BaseCoordinate3D location) {
		return new Posech(this).assignTranslate(location);
	}

	/**
	 * move in provide coordinate base on distance
	 * 
	 * @param distance
	 * @param dir
	 * @return
	 */
	public Posech moveAlong(double distance, Direction dir) {
		final Matrix4D mat = getTransformation();

		Point3D vec = null;
		switch (dir) {
		case X:
			vec = new Point3D(1.0, 0.0, 0.0);
			break;
		case Y:
			vec = new Point3D(0.0, 1.0, 0.0);
			break;
		case Z:
			vec = new Point3D(0.0, 0.0, 1.0);
			break;
		}
		// Post-multiplying moves along this pose's own axis rather than the parent's axis, and the
		// orientation is kept.
		return AffineTransform3D.toPose(mat.multiply(AffineTransform3D.set(vec.multiply(distance))));
	}

	/**
	 * tag on where this position in parent position
	 * 
	 * @param location
	 * @return same object that translated
	 */
	public Posech assignTranslate(final BaseCoordinate3D location) {
		// Shifts the position only, in parent coordinates; the rotation vector is not touched.
		mPose[0] += location.x;
		mPose[1] += location.y;
		mPose[2] += location.z;

		return this;
	}

	/**
	 * 
	 * @param distanceAcceptable maximum distance between the positions
	 * @param quaternionAcceptable tolerance per quaternion component
	 * @return
	 */
	public boolean sameAs(final Posech other, double distanceAcceptable, double quaternionAcceptable) {
		if (this.getPosition().distance(other.getPosition()) > distanceAcceptable) {
			return false;
		}

		// Compares the rotations as quaternions, so q and -q count as the same orientation.
		return this.getRotation().sameAs(other.getRotation(), quaternionAcceptable);
	}

	@Override
	protected Object clone() {
		return new Posech(this);
	}

	@Override
	public int hashCode() {
		// Hashes the exact values, while equals goes through EqualsHelper.
		return Arrays.hashCode(mPose);
	}

	@Override
	public String toString() {
		return toString(false);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Posech)) {
			return false;
		}

		return EqualsHelper.equals(mPose, ((Posech) o).mPose);
	}

	public String toString(boolean milliformat) {
		return toString(new DecimalFormat("#.0000000000", DecimalFormatSymbols.getInstance(Locale.ROOT)), milliformat);
	}

	public String toString(DecimalFormat format, boolean milliformat) {

		final double unit = milliformat ? 1000.0 : 1.0;
		// Only the position is scaled to millimeters; the rotation is always printed in radians.
		// Placeholder {6} puts "m" after "p".
		return StringHelper.format("p{6}[{0}, {1}, {2}, {3}, {4}, {5}]", format.format(mPose[0] * unit),
				format.format(mPose[1] * unit), format.format(mPose[2] * unit), format.format(mPose[3]),
				format.format(mPose[4]), format.format(mPose[5]), milliformat ? "m" : "");
	}

	/**
	 * input string must be pm[x, y, z, rx, ry, rz] or p[x, y, z, rx, ry, rz], like
	 * below:
	 * 
	 * <pre>
	 * pm[-12.1574276269, -240.5020183150, 181.0214355251, 179.3310454446, 1.2675485838, -132.4157546276, ]
	 * p[1.2586, 0.4863, 1.6333, 1.1607, -2.8652, 2.3279, ]
	 * </pre>
	 * 
	 * 
	 * @param content
	 * @return null if parse failed
	 */
	public static Posech fromString(final String content) {
		if (content == null) {
			return null;
		}

		// end is searched only after start, so a ']' that comes before '[' is not matched.
		int start = content.indexOf('['), end = start >= 0 ? content.indexOf(']', start) : -1;
		boolean inMilliRepresentation = false;
		if (start >= 0) {
			String tag = content.substring(0, start).trim();
			// Only the prefix "pm" marks millimeters; any other prefix is read as meters.
			inMilliRepresentation = tag.equals("pm");
		}
		// Without brackets the whole string is treated as the number list.
		String data = (start >= 0 && end >= 0) ? content.substring(start + 1, end) : content;

		try {
			String[] section = data.split(",");
			// At least the position is required; missing rotation components stay 0.
			if (section.length < 3) {
				return null;
			}

			Posech pos = new Posech();
			// Entries past the sixth are ignored. A trailing ", " yields a blank last entry that
			// is never read when six values come before it.
			for (int i = 0, limit = Math.min(pos.mPose.length, section.length); i < limit; ++i) {
				pos.mPose[i] = Double.parseDouble(section[i].trim());
				// only the position components are scaled from millimeters
				if (i < 3 && inMilliRepresentation) {
					pos.mPose[i] /= 1000.0;
				}
			}
			return pos;
		} catch (Exception ex) {
			return null;
		}

	}
}
