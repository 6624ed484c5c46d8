package com.zensavo.api.container;

/**
 * Immutable pair of two values.
 *
 * @param <F> Type of the first value.
 * @param <S> Type of the second value.
 */
public class Pair<F, S> {
    /**
     * Either value may be null; the constructor accepts whatever it is given.
     */
    private final F mFirst;
    private final S mSecond;

    public Pair(F first, S second) {
        mFirst = first;
        mSecond = second;
    }

    public F getFirst() {
        return mFirst;
    }

    public S getSecond() {
        return mSecond;
    }
}
