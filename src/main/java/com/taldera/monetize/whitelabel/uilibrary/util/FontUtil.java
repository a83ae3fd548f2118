/*
 * Loads typefaces from the app's assets/fonts folder and caches them by font name.
 * getTypefaceByFontName holds a lock on the cache, so the lookup, load and store run as one step
 * across threads; getTypeFace does the asset reads.
 */
package com.taldera.monetize.whitelabel.uilibrary.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.Hashtable;

public class FontUtil {
	
	private static final Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();
	 
	public static Typeface getTypefaceByFontName(Context context, String fontName) {
		synchronized (fontCache) {
			Typeface typeface = null;
			// A null or empty name returns null and is never cached.
			if (TextUtils.isEmpty(fontName))
				return typeface;

			typeface = fontCache.get(fontName);
			if (typeface == null) {
				try {
					typeface = getTypeFace(context, fontName);
					fontCache.put(fontName, typeface);
				} catch (Exception e) {
					Log.e(FontUtil.class.getSimpleName(),"getTypefaceByFontName(), fontName: " + fontName, e);
					typeface = null;
				}
			}
			return typeface;
		}
	}
	
	private static Typeface getTypeFace(Context context, String fontName)
			throws FileNotFoundException {
		Typeface typeface = null;
		// Tries name.ttf, then name.otf, then both again; it throws FileNotFoundException only if
		// all four reads fail.
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
		} catch (Exception e) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".otf");
			} catch (Exception ee) {
				try {
					typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
				} catch (Exception eee) {
					try {
						typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".otf");
					} catch (Exception eeee) {
						throw new FileNotFoundException("Could not find " + fontName + " in assets/fonts folder.");
					}
				}
			}
		}
		return typeface;
	}
}
