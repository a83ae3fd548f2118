package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.taldera.monetize.whitelabel.sdk.enums.Config;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers for date checks and formatting. init must run before wasYesterday, because prefs
 * stays null until then.
 */
public class DateUtil {

	private static SharedPreferences prefs;
	private static final String LAST_QUERY = "last_query";

	public static final void init(Context ctx){
		prefs = ctx.getSharedPreferences(Config.PREFS.getValue(), Context.MODE_PRIVATE);
	}

	/**
	 * Returns false both when the date fails the pattern and when it is already past, so callers
	 * cannot tell the two apart.
	 */
	@SuppressLint("SimpleDateFormat")
	public static final boolean isNowBefore(final String date, final String pattern){
		if (isDateInPattern(date, pattern)){
			try{
				DateFormat dt = new SimpleDateFormat(pattern);
				Date dv = dt.parse(date);
				return new Date().before(dv);
			}catch(Exception e){
				Util.debug(e);
			}
		}
		return false;
	}
	
	public static String getLocalDateTime() {
		String pattern = "dd/MM/yyyy HH:mm:ss";
		return getFormattedNow(pattern);
	}

	/**
	 * Re-formats a date string from one pattern to another. For example, "31/12/2015" read with
	 * "dd/MM/yyyy" and written with "yyyy-MM-dd" gives "2015-12-31". On a pattern mismatch or
	 * parse failure it returns Util.nullOf(String.class).
	 */
	@SuppressLint("SimpleDateFormat")
	public static final String convert(final String date, final String from, final String to){
		if (isDateInPattern(date, from)){
			try{
				DateFormat dt = new SimpleDateFormat(from);
				Date dv = dt.parse(date);
				
				DateFormat d = new SimpleDateFormat(to);
				return d.format(dv);
			}catch(Exception e){
				Util.debug(e);
			}
		}
		return Util.nullOf(String.class);
	}

	/**
	 * parse(String) only needs a leading match, so text after a matching date still counts as in
	 * pattern. A null date or pattern is caught and yields false.
	 */
	@SuppressLint("SimpleDateFormat")
	public static final boolean isDateInPattern(final String date, final String pattern){
		try {
			DateFormat df = new SimpleDateFormat(pattern);
			df.parse(date);
			return true;
		}
		catch (Exception ex){
			Log.e("APPLOG", "Wrong date pattern. expected=" + pattern + ", found=" + date);
			return false;
		}
	}
	
	/**
	 * Verifica se a ultima consulta, salva nas preferencias, foi feita
	 * depois do horario de referencia do dia atual. Se nao houver consulta
	 * salva, grava o momento atual como ultima consulta.
	 * 
	 * @return {@code true} se a ultima consulta for posterior ao horario de referencia
	 */
	public static boolean wasYesterday() {
		String lastQuery = prefs.getString(LAST_QUERY, null);
		
		// On the first call, nothing is stored yet, so the current instant is saved and then
		// compared against the reference.
		if (lastQuery == null) {
			// The Z offset is written with the time, so the stored value parses back to the same
			// instant even if the default time zone changes.
			lastQuery = getFormattedNow("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(LAST_QUERY, lastQuery);
			editor.commit();
		}
		
		Calendar last = Calendar.getInstance();
		try {
			last.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(lastQuery));
		} catch (ParseException e) {
			Logger.d(e.getMessage(), e);
			throw new RuntimeException("Invalid stored date");
		}
		
		Calendar ref = Calendar.getInstance();
		ref.set(Calendar.HOUR_OF_DAY, 0);
		ref.set(Calendar.MINUTE, 0);
		ref.set(Calendar.SECOND, 0);
		ref.set(Calendar.MILLISECOND, 0);
		return last.after(ref);
	}

	/**
	 * Uses the default locale and time zone.
	 */
	public static String getFormattedNow(final String pattern) {
		DateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(Calendar.getInstance().getTime());
	}
	
	/**
	 * Formata uma data de acordo com o padrao de data do dispositivo
	 * 
	 * @param date
	 * 			Data a ser formatada
	 * @param context
	 * 			Contexto
	 * @return String formatada
	 */
	public static String getFormattedDate(final Date date, Context context) {
		// Follows the device's date-only format setting, so the output has no time part.
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context.getApplicationContext());
		return dateFormat.format(date);
	}
}
