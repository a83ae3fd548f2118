package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	/**
	 * NÃO INSTANCIÁVEL
	 */
	private ScreenUtil(){}

	/**
	 * Converte SP para pixel.
	 */
	public static int convertSpToPixel (int valueInSp, Context ctx) {

		// Get the screen's density scale times the user's font scale
		final float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
		// Convert the sps to pixels, based on that scale
		return  Math.round(valueInSp * scale);
	}

	/**
	 * Converte DP para pixels.
	 */
	public static int convertDpToPixel (float valueInDp, Context ctx) {

		// Get the screen's density scale
		final float scale = ctx.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
		// Convert the dps to pixels, based on density scale
		return  Math.round(valueInDp * scale);
	}

	/**
	 * Converte pixels para DP.
	 */
	public static float convertPixelToDp (float valueInPixel, Context ctx) {

		// Get the screen's density scale
		final float scale = ctx.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
		// Convert the pixels to dps, based on density scale
		return  valueInPixel / scale;
	}

	/**
	 * Converte dp para pixels levando em consideração o sufixo "dp" ou "dpi" passado
	 * no valor.
	 * @return Retorna o valor em pixel e caso ocorra erro na conversão, retorna {@code 0}.
	 */
	public static int convertDpToPixel (String valueInDp, Context ctx) {

		int valuePx = 0;
		try{
			// "dpi" must be stripped before "dp", otherwise "12dpi" would leave "12i". A decimal
			// such as "1.5dp" fails to parse and gives 0.
			valuePx = convertDpToPixel(Integer.parseInt(valueInDp.replaceAll("dpi", "").replaceAll("dp", "")), ctx);
		}catch (Exception ex){
			Logger.e(ex, "convertDpToPixel: Error while parsing dp string to pixels.");
		}
		return valuePx;
	}

	/**
	 * Densidades de tela
	 */
	public static enum ScreenSize {

		/**
		 * These density values are exact in binary floating point, so the == checks below can
		 * match them.
		 */
		LDPI("ldpi", 0.75f),
		MDPI("mdpi", 1.0f),
		HDPI("hdpi", 1.5f),
		XHDPI("xhdpi", 2.0f),
		XXHDPI("xxhdpi", 3.0f),
		XXXHDPI("xxxhdpi", 4.0f);

		/** Descrição */
		private String description;

		/** Densidade da tela */
		private float screenDensity;

		/**
		 * Construtor
		 */
		private ScreenSize (String description, float screenDensity) {
			this.description = description;
			this.screenDensity = screenDensity;
		}

		/**
		 * Retorna a descrição do tamanho de tela
		 */
		public String getDescription () {
			return this.description;
		}

		/**
		 * Retorna a densidade de tela
		 */
		public float getScreenDensity () {
			return this.screenDensity;
		}

		/**
		 * Retorna um objeto da enum pela densidade de tela, ou {@code null} se nenhum corresponder
		 */
		public static ScreenSize getSizeByScreenDensity (float screenDensity) {

			// Verifica se a tela é LDPI = 0.75f
			if (screenDensity == LDPI.getScreenDensity()) {
				return LDPI;
			}
			// Verifica se a tela é MDPI = 1.0f
			else if (screenDensity == MDPI.getScreenDensity()) {
				return MDPI;
			}
			// Verifica se a tela é HDPI = 1.5f
			else if (screenDensity == HDPI.getScreenDensity()) {
				return HDPI;
			}
			// Verifica se a tela é XHDPI = 2.0f
			else if (screenDensity == XHDPI.getScreenDensity()) {
				return XHDPI;
			}
			// Verifica se a tela é XXHDPI = 3.0f
			else if (screenDensity == XXHDPI.getScreenDensity()) {
				return XXHDPI;
			}
			// Verifica se a tela é XXXHDPI = 4.0f
			else if (screenDensity == XXXHDPI.getScreenDensity()) {
				return XXXHDPI;
			}

			// Retorna nulo
			return null;
		}
	}

	/**
	 * Retorna o tamanho da tela baseado em sua densidade
	 */
	public static ScreenSize getScreenSize (Context ctx) {

		// Obtém a densidade da tela
		float screenDensity = ctx.getResources().getDisplayMetrics().density;

		// Obtém o enum da densidade de tela
		ScreenSize screenSize = ScreenSize.getSizeByScreenDensity(screenDensity);
		// Unmatched densities fall back to XXXHDPI.
		if (screenSize == null) {

			// Assumimos o valor mais alto
			screenSize = ScreenSize.XXXHDPI;
		}

		// Retorna o enum da densidade
		return screenSize;
	}
}
