/*
 * Reads a byte as a boolean: only 1 means true, any other byte false.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils;

public class ParcelUtil {

	public static final byte BOOLEAN_TRUE_AS_BYTE = 1;
	public static final byte BOOLEAN_FALSE_AS_BYTE = 0;
	
	public static boolean readBoolean(final byte value) {
		return value == BOOLEAN_TRUE_AS_BYTE;
	}
}
