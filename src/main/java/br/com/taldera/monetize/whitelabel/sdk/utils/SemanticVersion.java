/*
 * Holds a version as four digit strings (major, minor, patch, revision), each defaulting to "0",
 * and builds one from free text with parse. Only the numbers of the input are kept; any prefix or
 * suffix is dropped. compareTo orders versions by the numeric value of each part, equals is
 * defined through compareTo, and hashCode hashes the numeric values, so all three agree that
 * "1.01" and "1.1" are the same version.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SemanticVersion implements Comparable<SemanticVersion> {
    /**
     * Group 1 is a lazy non-digit prefix, groups 2 to 5 are the numbers and group 6 is whatever
     * follows; for "v1.2.3-beta" the groups are "v", "1", "2", "3", none and "-beta".
     */
    private static final Pattern SEMANTIC_VERSION_PATTERN = Pattern.compile("^([^\\d]*?)(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?(?:\\.(\\d+))?(.*)$");
    private String major = "0";
    private String minor = "0";
    private String patch = "0";
    private String revision = "0";

    public static SemanticVersion parse(String versionToParse) throws Exception {
        Matcher matcher = SEMANTIC_VERSION_PATTERN.matcher(versionToParse);
        // Input with no digit fails here, since the prefix, the extra numbers and the suffix are
        // all optional.
        if (!matcher.find())
            throw new Exception(String.format("Error parsing version from '%s'", versionToParse));
        SemanticVersion result = new SemanticVersion();
        // Groups for absent parts are null, which TextUtils.isEmpty treats as empty, so missing
        // parts keep their "0" default and "2.5" becomes 2.5.0.0.
        if (!TextUtils.isEmpty(matcher.group(2)))
            result.setMajor(matcher.group(2));
        if (!TextUtils.isEmpty(matcher.group(3)))
            result.setMinor(matcher.group(3));
        if (!TextUtils.isEmpty(matcher.group(4)))
            result.setPatch(matcher.group(4));
        if (!TextUtils.isEmpty(matcher.group(5)))
            result.setRevision(matcher.group(5));
        return result;
    }

    public String getMajor() {
        return this.major;
    }

    private int getMajorAsInt() {
        // The setters accept any run of digits, so a value beyond the int range makes parseInt
        // throw NumberFormatException here and in turn in compareTo, equals and hashCode.
        return Integer.parseInt(this.major);
    }

    public void setMajor(String value) throws IllegalArgumentException {
        if (TextUtils.isEmpty(value))
            throw new IllegalArgumentException("Argument is null");
        // Rejects signs, spaces and dots, so every stored part is plain digits that the AsInt
        // getters can parse; the other setters apply the same checks.
        if (!value.matches("\\d+"))
            throw new IllegalArgumentException("Argument is not numeric");
        this.major = value;
    }

    public String getMinor() {
        return this.minor;
    }

    private int getMinorAsInt() {
        return Integer.parseInt(this.minor);
    }

    public void setMinor(String value) throws IllegalArgumentException {
        if (TextUtils.isEmpty(value))
            throw new IllegalArgumentException("Argument is null");
        if (!value.matches("\\d+"))
            throw new IllegalArgumentException("Argument is not numeric");
        this.minor = value;
    }

    public String getPatch() {
        return this.patch;
    }

    private int getPatchAsInt() {
        return Integer.parseInt(this.patch);
    }

    public void setPatch(String value) throws IllegalArgumentException {
        if (TextUtils.isEmpty(value))
            throw new IllegalArgumentException("Argument is null");
        if (!value.matches("\\d+"))
            throw new IllegalArgumentException("Argument is not numeric");
        this.patch = value;
    }

    public String getRevision() {
        return this.revision;
    }

    private int getRevisionAsInt() {
        return Integer.parseInt(this.revision);
    }

    public void setRevision(String value) throws IllegalArgumentException {
        if (TextUtils.isEmpty(value))
            throw new IllegalArgumentException("Argument is null");
        if (!value.matches("\\d+"))
            throw new IllegalArgumentException("Argument is not numeric");
        this.revision = value;
    }

    @Override
    public int hashCode() {
        // By number, as equals compares, so "1.01" and "1.1" hash alike.
        return (getMajorAsInt() + "." + getMinorAsInt() + "." + getPatchAsInt() + "." + getRevisionAsInt()).hashCode();
    }

    @Override
    public boolean equals(final Object toCompare) {
        return (toCompare == this || (toCompare instanceof SemanticVersion && compareTo((SemanticVersion) toCompare) == 0));
    }

    @Override
    public int compareTo(SemanticVersion another) {
        int result;

        // compare as strings
        result = toString().compareTo(another.toString());
        if (result == 0)
            return result;

        // compare major
        result = compareInts(getMajorAsInt(), another.getMajorAsInt());
        if (result == 0) {
            // compare minor
            result = compareInts(getMinorAsInt(), another.getMinorAsInt());
            if (result == 0) {
                // compare patch
                result = compareInts(getPatchAsInt(), another.getPatchAsInt());
                if (result == 0) {
                    // look the revisions
                    result = compareInts(getRevisionAsInt(), another.getRevisionAsInt());
                }
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return String.format("%s.%s.%s.%s", this.major, this.minor, this.patch, this.revision);
    }

    private int compareInts(int x, int y) {
        // Returns exactly -1, 0 or 1 without subtracting, so far-apart values cannot overflow the
        // result.
        return x == y ? 0 : (x < y ? -1 : 1);
    }
}
