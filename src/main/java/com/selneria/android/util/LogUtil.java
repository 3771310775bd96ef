/*
 * Static logging entry points whose methods all have empty bodies, so every logI, logD, logE, logV
 * and logW call does nothing, whatever tag or message it gets.
 */
package com.selneria.android.util;

public final class LogUtil {

    private static final boolean all = false;
    private static final boolean i = true || all;
    private static final boolean d = true || all;
    private static final boolean e = true || all;
    private static final boolean w = true || all;
    private static final boolean v = true || all;

    private static final String defaultTag = "ft";

    /**
     * Private constructor blocks instantiation; the class is used only through its static methods.
     */
    private LogUtil() {

    }

    public static void logI(String msg) {
    }

    public static void logI(String tag, String msg) {
    }

    public static void logD(String msg) {
    }

    public static void logD(String tag, String msg) {
    }

    public static void logE(String msg) {
    }

    public static void logE(String tag, String msg) {
    }

    public static void logV(String msg) {
    }

    public static void logV(String tag, String msg) {
    }

    public static void logW(String msg) {
    }

    public static void logW(String tag, String msg) {
    }
}
