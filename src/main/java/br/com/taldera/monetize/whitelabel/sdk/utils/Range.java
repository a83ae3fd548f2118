package br.com.taldera.monetize.whitelabel.sdk.utils;

/**
 * An interval of whole numbers that holds both of its ends.
 */
public class Range {

    private final int lower;
    private final int upper;

    public Range(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public boolean contains(int value) {
        return value >= lower && value <= upper;
    }
}
