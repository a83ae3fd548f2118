package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.content.Context;

/**
 * Holds the application context for view customisation, set once per process by
 * SdkApplication.
 */
public class ViewCustomization {

    private static Context context;

    public static void init(Context context) {
        ViewCustomization.context = context;
    }
}
