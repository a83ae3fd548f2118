package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.util.Log;

import br.com.taldera.monetize.whitelabel.sdk.enums.Config;

/**
 * Static log facade over android.util.Log, under the tag Config.TAG unless {@link #tag(String)}
 * names another. The message is formatted with String.format only when arguments are given. A
 * Throwable passed first, or as the last argument, has its stack trace logged with the message.
 */
public class Logger {

    private static final Tree DEFAULT = new Tree(Config.TAG.getValue());

    public static Tree tag(String tag) {
        return new Tree(tag);
    }

    public static void v(String message, Object... args) {
        DEFAULT.v(message, args);
    }

    public static void d(String message, Object... args) {
        DEFAULT.d(message, args);
    }

    public static void i(String message, Object... args) {
        DEFAULT.i(message, args);
    }

    public static void e(String message, Object... args) {
        DEFAULT.e(message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        DEFAULT.log(Log.ERROR, t, message, args);
    }

    /**
     * Logs under one tag.
     */
    public static class Tree {
        private final String tag;

        private Tree(String tag) {
            this.tag = tag;
        }

        public void v(String message, Object... args) {
            log(Log.VERBOSE, null, message, args);
        }

        public void d(String message, Object... args) {
            log(Log.DEBUG, null, message, args);
        }

        public void i(String message, Object... args) {
            log(Log.INFO, null, message, args);
        }

        public void e(String message, Object... args) {
            log(Log.ERROR, null, message, args);
        }

        private void log(int priority, Throwable t, String message, Object... args) {
            // A trailing Throwable is the cause, not a format argument.
            if (t == null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
                t = (Throwable) args[args.length - 1];
                Object[] rest = new Object[args.length - 1];
                System.arraycopy(args, 0, rest, 0, rest.length);
                args = rest;
            }
            String text = message == null ? "" : message;
            if (args.length > 0) {
                text = String.format(text, args);
            }
            if (t != null) {
                text = text + "\n" + Log.getStackTraceString(t);
            }
            Log.println(priority, tag, text);
        }
    }
}
