/*
 * Static helpers for text, lists, logging, streams and Android resources. init stores a Context in
 * a static field that the resource lookups read, so init must run before them or they fail with a
 * NullPointerException. Logging goes through Logger with the tag taken from Config.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;

import br.com.taldera.monetize.whitelabel.sdk.enums.Config;
import br.com.taldera.monetize.whitelabel.sdk.enums.ResourceType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.List;

public class Util {

    private static final int BR_LENGHT = 2;
    /**
     * Shared by every caller; whichever Context was passed last to init is the one used.
     */
    private static Context context;
    private static final int _9LENGTH = 11, _8LENGTH = 10;

    public static final void init(Context context) {
        Util.context = context;
    }

    public static final String capitalize(String phrase) {
        // Null or empty input gives "" rather than null; only the first character is upper-cased,
        // so "hello world" becomes "Hello world".
        return !TextUtils.isEmpty(phrase) ? phrase.substring(0, 1).toUpperCase()
                + phrase.substring(1) : "";
    }

    public static final void capitalize(List<String> list) {
        if (list != null) {
            // Rewrites the list in place with set, so the list must support set; null entries are
            // skipped and a null list is ignored.
            for (int i = 0; i < list.size(); i++) {
                String phrase = list.get(i);
                if (phrase != null) {
                    list.set(i, capitalize(phrase));
                }
            }
        }
    }

    public static final boolean isNotEmpty(Object[] obj) {
        return obj != null && obj.length > 0;
    }

    @SuppressWarnings("unchecked")
    public static final <T> T cast(Object obj) {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
        // uses the result, not here.
        return (T) obj;
    }

    /**
     * return the first resource id found for the name among the resource types
     *
     * @param attr
     * @return
     */
    public static int getResourceIdByString(String attr) {
        int resID = 0;
        // Tries the types in ResourceType declaration order and stops at the first positive id;
        // getIdentifier returns 0 for an unknown name, so 0 comes back if no type has it.
        for (ResourceType defType : ResourceType.values()) {
            resID = context.getResources().getIdentifier(attr, defType.getValue(),
                    context.getPackageName());

            if (resID > 0) {
                break;
            }
        }

        return resID;
    }

    /**
     * return drawable id from its name
     *
     * @param attr
     * @return
     */
    public static int getDrawableIdByString(String attr) {
        return context.getResources().getIdentifier(attr, ResourceType.DRAWABLE.getValue(),
                context.getPackageName());
    }

    /**
     * return raw resource id from its name
     *
     * @param attr raw resource name
     * @return id
     */
    public static int getRawIdByString(String attr) {
        return context.getResources().getIdentifier(attr, ResourceType.RAW.getValue(),
                context.getPackageName());
    }

    /**
     * a helper for creating the proper null for the type and method signature
     * being used
     *
     * @param clazz The class of the expected type.
     * @return always null.
     */
    public static final <T> T nullOf(Class<T> clazz) {
        return null;
    }

    /**
     * a helper for creating the proper null for the return type and method signature
     * being used
     *
     * @return always null.
     */
    public static final <T> T nullOf() {
        return null;
    }

    public static final boolean isNull(Object obj) {
        return obj == null;
    }

    public static final boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static final void debug(Throwable e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // Writes the whole stack trace into the StringWriter so it is logged as one message.
            e.printStackTrace(pw);
            Logger.tag(Config.TAG.getValue()).e("EXCEPTION: " + sw);
        } catch (Exception ex) {
            Logger.tag(Config.TAG.getValue()).e("EXCEPTION: " + ex);
        }
    }

    @Deprecated
    public static String getMsisdnFormatted(final String msisdn) {
        String f = null;

        if (!TextUtils.isEmpty(msisdn)) {

            String noddi;
            // Input of 12 or 13 characters is taken to carry a 2-character prefix, which is
            // dropped before formatting.
            if (msisdn.length() == (_9LENGTH + BR_LENGHT) || msisdn.length() == (_8LENGTH + BR_LENGHT)) {
                noddi = msisdn.substring(BR_LENGHT, msisdn.length());// range of a substring is 2..[length]
            } else {
                noddi = msisdn;
            }

            final StringBuilder sphone = new StringBuilder(noddi);

            switch (sphone.length()) {
                case _8LENGTH:
                    // For 10 digits, "1198765432" gets a space at index 2 and then a hyphen at
                    // index 7 of the lengthened text, giving "11 9876-5432".
                    f = String.valueOf(sphone.insert(BR_LENGHT, " ").insert(7, "-"));
                    break;

                case _9LENGTH:
                    // For 11 digits the hyphen goes one place later: "11987654321" becomes "11
                    // 98765-4321".
                    f = String.valueOf(sphone.insert(BR_LENGHT, " ").insert(8, "-"));
                    break;


                // Any other length leaves f null, so callers get null both for empty input and for
                // unsupported lengths.
                default:
                    break;
            }
        } else {
            Logger.tag(Config.TAG.getValue()).e("param -> 'msisdn'. [" + msisdn
                    + "]");
        }

        return f;
    }


    /**
     * DEBUG - Prevent Logcat cuts string
     *
     * @param message
     */
    public static void fullLog(final String message) {
        int maxLogSize = 4000;
        if (message.length() > maxLogSize) {
            Logger.tag(Config.TAG.getValue()).v("sb.length = " + message.length());
            // Chunks of 4000 characters plus one pass for the remainder; for 9000 characters
            // chunkCount is 2 and the passes log 0-4000, 4000-8000 and 8000-9000.
            int chunkCount = message.length() / maxLogSize; // integer division
            for (int i = 0; i <= chunkCount; i++) {
                int max = (i + 1) * maxLogSize;
                if (max >= message.length()) {
                    Logger.tag(Config.TAG.getValue()).v(message.substring(i * maxLogSize));
                } else {
                    Logger.tag(Config.TAG.getValue()).v(message.substring(i * maxLogSize, max));
                }
            }
        } else {
            // Short messages go out at debug level, while chunked ones use verbose.
            Logger.tag(Config.TAG.getValue()).d(message);
        }
    }

    public static String readInputStreamAsString(InputStream in)
            throws IOException {

        BufferedInputStream bis = new BufferedInputStream(in);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Reads one byte at a time until -1 marks the end; the stream is not closed here, so the
        // caller keeps that duty.
        int result = bis.read();
        while (result != -1) {
            byte b = (byte) result;
            buf.write(b);
            result = bis.read();
        }
        // Decodes with the platform default charset, so the text matches the input only when it
        // was written in that charset.
        return new String(buf.toByteArray(), Charset.defaultCharset());
    }

    public static String implode(final List<?> list, String delimiter) {
        final StringBuilder result = new StringBuilder();

        if (Util.isNotNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    // A space follows every delimiter, so ["a","b","c"] with "," gives "a, b, c";
                    // a null or empty list gives "".
                    result.append(list.get(i)).append(delimiter).append(' ');
                } else {
                    result.append(list.get(i));
                }
            }
        }

        return result.toString();
    }

    public static String implode(final List<?> list) {
        return implode(list, ",");// default separator
    }

    public static int convertSpToPixels(final float sp) {
        // Uses the system display metrics rather than the stored context, and the int cast
        // truncates, so 10.7 pixels becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics());
    }

}
