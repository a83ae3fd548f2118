/*
 * Validates phone numbers by length alone, then adds or strips the "55" prefix or builds a spaced
 * display form. format dispatches on FormatType and logs both the input and the result.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils;

public class MsisdnUtil {
	
	private static final String DEFAULT_PREFIX = "55";
	private static final String EMPTY_STRING = "";
	/**
	 * Shared validity range built from the DF and D9_PREFIXED lengths, 10 and 13.
	 */
	private static final Range range = new Range(Extent.DF.value(), Extent.D9_PREFIXED.value());
	
	public static final String format(final String m, final FormatType type){
		String nm = EMPTY_STRING;
		switch (type) {
			case SMALL:{
				nm = small(m);
				break;
			}
			case LARGE:{
				nm = large(m);
				break;
			}
			case APP:{
				nm = app(m);
				break;
			}
		}
		Logger.i("MSISDN formated. original[" + m + "], result[" + nm + "], type[" + type + "]");
		return nm;
	}
	
	/**
	 * Strips the "55" prefix from a valid 12 or 13 digit number.
	 */
	private static final String small(final String m){
		return(isValid(m) && isPrefixed(m) ? m.substring(Extent.PREFIX.value()) : m);
	}
	
	/**
	 * For example, "1199998888" becomes "551199998888". A valid 12 or 13 digit number that already
	 * starts with "55" is left unchanged.
	 */
	private static final String large(final String m){
		return(isValid(m) && !isPrefixed(m) ? DEFAULT_PREFIX.concat(m) : m); 
	}
	
	/**
	 * For example, "1133334444" becomes "11 3333-4444". "5511999998888" is first stripped to
	 * "11999998888" and then becomes "11 99999-8888". A 12-digit number not starting with "55"
	 * keeps its length and gets only the space. Invalid input is returned unchanged.
	 */
	private static final String app(final String m){
		String s = m;
		if (isValid(m)){
			s = m;
			final Range range = new Range(Extent.DF_PREFIXED.value(), Extent.D9_PREFIXED.value());
			if (range.contains(m.length())){
				s = small(m);
			}
			final StringBuilder fm = new StringBuilder(s);
			final int length = s.length();
			fm.insert(2, " ");
			if (length == Extent.DF.value()) {
				fm.insert(7, "-");
				s = String.valueOf(fm);
			} else if (length == Extent.D9.value()) {
				fm.insert(8, "-");
				s = String.valueOf(fm);
			}
		}
		return s;
	}
	
	private static final boolean isPrefixed(final String m){
		boolean pfx = false;
		
		// A 10 or 11 digit number starts with its area code, which may be 55 too.
		if (m != null && m.length() >= Extent.DF_PREFIXED.value()){
			pfx = m.startsWith(DEFAULT_PREFIX);
		}
		return pfx;
	}
	
	/**
	 * Only the length is checked, not whether the characters are digits.
	 */
	public static final boolean isValid(final String m){
		boolean valid = false;
		
		if (m != null && !m.equals(EMPTY_STRING)){
			final int length = m.length();
			valid = range.contains(length);
		}
		return valid;
	}

	public enum Extent{
		PREFIX(2), DF(10), D9(11), DF_PREFIXED(12), D9_PREFIXED(13);
		
		private int value;
		
		private Extent(final int value){
			this.value = value;
		}
		
		public int value(){
			return this.value;
		}
	}
	
	public enum FormatType{
		SMALL, LARGE, APP;
	}
}
