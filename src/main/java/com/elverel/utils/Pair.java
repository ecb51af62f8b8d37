package com.elverel.utils;

/**
 * Two values held together, such as the two results of one computation.
 */
public final class Pair<A, B>
{
    public final A first;
    public final B second;

    /**
     * Private, so getPair is the only way to make a pair; both fields are final.
     */
    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns a pair of {@code first} and {@code second}.
     */
    public static <A, B> Pair<A, B> getPair(A first, B second) {
        return new Pair<A, B>(first, second);
    }
}
