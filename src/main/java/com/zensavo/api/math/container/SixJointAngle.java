/*
 * Holds six arm joint angles as public doubles in radians, and converts them to and from arrays
 * and text. Values come in through the constructors, each of which delegates to one of the three
 * set overloads. They go out through getRaw, toString and the comparison methods. toString writes
 * a "j[...]" string, or a degree-tagged "jd[...]" one, and fromString reads either back, turning
 * degree input into radians. Equality allows a tolerance: equals defers to sameAs with
 * Utility.K_DOUBLE_ESPILSON, while different gives a summed absolute distance.
 */
package com.zensavo.api.math.container;

import com.zensavo.api.extension.EqualsHelper;
import com.zensavo.api.extension.StringHelper;
import com.zensavo.api.math.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public class SixJointAngle implements Cloneable {

    /**
     * Angles are kept in radians; fromString and toString(true) convert from and to degrees only
     * at the text boundary.
     */
    public double base;
    public double shoulder;
    public double elbow;
    public double wrist1;
    public double wrist2;
    public double wrist3;

    /**
     * Leaves all six joints at 0.0.
     */
    public SixJointAngle() {

    }

    public SixJointAngle(double base, double shoulder, double elbow, double wrist1, double wrist2, double wrist3) {
        set(base, shoulder, elbow, wrist1, wrist2, wrist3);
    }

    public SixJointAngle(double[] src) {
        set(src);
    }

    public SixJointAngle(SixJointAngle that) {
        set(that);
    }

    public SixJointAngle set(double base, double shoulder, double elbow, double wrist1, double wrist2, double wrist3) {
        this.base = base;
        this.shoulder = shoulder;
        this.elbow = elbow;
        this.wrist1 = wrist1;
        this.wrist2 = wrist2;
        this.wrist3 = wrist3;

        return this;
    }

    /**
     * Reads positions 0 to 5, uses 0.0 for any missing entry and ignores extras; for example {1.0,
     * 2.0} gives base 1.0, shoulder 2.0 and the other four 0.0. A null array throws
     * NullPointerException on the length check.
     */
    public SixJointAngle set(double[] data) {
        return set(
            data.length > 0 ? data[0] : 0.0,
            data.length > 1 ? data[1] : 0.0,
            data.length > 2 ? data[2] : 0.0,
            data.length > 3 ? data[3] : 0.0,
            data.length > 4 ? data[4] : 0.0,
            data.length > 5 ? data[5] : 0.0);
    }

    public SixJointAngle set(SixJointAngle src) {
        base = src.base;
        shoulder = src.shoulder;
        elbow = src.elbow;
        wrist1 = src.wrist1;
        wrist2 = src.wrist2;
        wrist3 = src.wrist3;

        return this;
    }

    /**
     * Returns a new array in base-to-wrist3 order on every call, so writing to it leaves this
     * object unchanged; set(double[]) reads the same order.
     */
    public double[] getRaw() {
        return new double[] {base, shoulder, elbow, wrist1, wrist2, wrist3};
    }

    /**
     * Sums the absolute per-joint differences. With withPrincipal, whole turns of 2π are first
     * removed from each difference; for example a base difference of 7.0 gives 7.0 / 2π ≈ 1.11, so
     * one turn is removed and 7.0 − 6.283 ≈ 0.717 is added.
     */
    public double different(SixJointAngle peer, boolean withPrincipal) {
        double[] diff = new double[]{
            base - peer.base,
            shoulder - peer.shoulder,
            elbow - peer.elbow,
            wrist1 - peer.wrist1,
            wrist2 - peer.wrist2,
            wrist3 - peer.wrist3
        };

        return Arrays.stream(diff)
            .map(Math::abs)
            .map(withPrincipal ? s -> {
                // The int cast truncates, which acts as a floor here because the value was already
                // made non-negative by Math.abs.
                int value = (int) (s / (2 * Math.PI));
                return s - value * 2 * Math.PI;
            } : s -> s)
            .sum();
    }

    /**
     * True only when every joint is within acceptance of the matching joint in src, as judged by
     * EqualsHelper.equals; the && chain stops at the first joint that fails.
     */
    public boolean sameAs(SixJointAngle src, double acceptance) {
        return EqualsHelper.equals(base, src.base, acceptance) &&
            EqualsHelper.equals(shoulder, src.shoulder, acceptance) &&
            EqualsHelper.equals(elbow, src.elbow, acceptance) &&
            EqualsHelper.equals(wrist1, src.wrist1, acceptance) &&
            EqualsHelper.equals(wrist2, src.wrist2, acceptance) &&
            EqualsHelper.equals(wrist3, src.wrist3, acceptance);
    }

    /**
     * Accepts an optional tag before '[' with six comma-separated values inside the brackets, or a
     * bare list when there is no '['. Only the tag "jd" marks degrees; any other tag, or none,
     * means radians. Returns null for null input, fewer than six values or any parse failure, and
     * values past the sixth are ignored. For example "jd[90, 0, 0, 0, 0, 0]" yields base π/2 ≈
     * 1.5708 and the rest 0.
     */
    public static SixJointAngle fromString(String content) {
        if (content == null) {
            return null;
        }

        int start = content.indexOf('[');
        int end = start >= 0 ? content.indexOf(']', start) : -1;

        boolean isDegreeRepresntation = false;
        if (start >= 0) {
            String tag = content.substring(0, start).trim();
            isDegreeRepresntation = tag.equals("jd");
        }

        // If '[' appears without a closing ']', the whole string, tag included, is split, so the
        // first value fails to parse and null is returned.
        String data = start >= 0 && end >= 0 ?
            content.substring(start + 1, end) : content;

        try {
            String[] section = data.split(",");
            if (section.length < 6) {
                return null;
            }

            SixJointAngle pos = new SixJointAngle();
            pos.base = Double.parseDouble(section[0].trim());
            pos.shoulder = Double.parseDouble(section[1].trim());
            pos.elbow = Double.parseDouble(section[2].trim());
            pos.wrist1 = Double.parseDouble(section[3].trim());
            pos.wrist2 = Double.parseDouble(section[4].trim());
            pos.wrist3 = Double.parseDouble(section[5].trim());

            if (isDegreeRepresntation) {
                pos.base = Math.toRadians(pos.base);
                pos.shoulder = Math.toRadians(pos.shoulder);
                pos.elbow = Math.toRadians(pos.elbow);
                pos.wrist1 = Math.toRadians(pos.wrist1);
                pos.wrist2 = Math.toRadians(pos.wrist2);
                pos.wrist3 = Math.toRadians(pos.wrist3);
            }

            return pos;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Builds a new object by mapping every joint through Utility.principalAngle; this object is
     * left unchanged.
     */
    public SixJointAngle getPrincipalValue() {
        return new SixJointAngle(Arrays.stream(this.getRaw())
            .map(s -> Utility.principalAngle(s))
            .toArray());
    }

    /**
     * Five decimals with Locale.ROOT symbols keep the decimal separator '.', so numbers cannot
     * clash with the ',' that fromString splits on.
     */
    public String toString(boolean degreeFormat) {
        return toString(new DecimalFormat("#.00000", DecimalFormatSymbols.getInstance(Locale.ROOT)), degreeFormat);
    }

    public String toString(DecimalFormat format, boolean degreeFormat) {
        // The seventh argument fills the {6} placeholder right after 'j', so degree output starts
        // "jd[" and radian output "j[", matching the tag fromString checks.
        return StringHelper.format("j{6}[{0}, {1}, {2}, {3}, {4}, {5}]",
            format.format(degreeFormat ? Math.toDegrees(base) : base),
            format.format(degreeFormat ? Math.toDegrees(shoulder) : shoulder),
            format.format(degreeFormat ? Math.toDegrees(elbow) : elbow),
            format.format(degreeFormat ? Math.toDegrees(wrist1) : wrist1),
            format.format(degreeFormat ? Math.toDegrees(wrist2) : wrist2),
            format.format(degreeFormat ? Math.toDegrees(wrist3) : wrist3),
            degreeFormat ? "d" : "");
    }

    @Override
    public String toString() {
        return toString(false);
    }


    /**
     * Returns a field-by-field copy through the copy constructor rather than calling
     * super.clone().
     */
    @Override
    protected Object clone() {
        return new SixJointAngle(this);
    }

    @Override
    public int hashCode() {
        return Objects.hash(base, shoulder, elbow, wrist1, wrist2, wrist3);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof SixJointAngle)) {
            return false;
        }

        // Two angles count as equal when every joint lies within Utility.K_DOUBLE_ESPILSON of its
        // counterpart.
        return sameAs((SixJointAngle) o, Utility.K_DOUBLE_ESPILSON);
    }
}
