/*
 * Keeps stored text independent of the device locale while times shown to the user follow it.
 * Staff-string flags are the single digits that SettingsReader.readFlag reads back, where '1'
 * means set.
 */
package app.util;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Text formatting shared by the staff strings, preference values and the timers.
 */
public final class Formatter {
    /**
     * The default locale's decimal separator, for display only: stored values always use '.'.
     */
    public static final char DECIMAL_SEPARATOR = DecimalFormatSymbols.getInstance().getDecimalSeparator();

    /**
     * Formats with Locale.US, so stored and parsed text keeps ASCII digits and a '.' decimal
     * point whatever the device language, e.g. format("%03d", 60) gives "060".
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * One digit for a flag in a staff string: '1' when set, '0' otherwise.
     */
    public static char toFlag(boolean flag) {
        return flag ? '1' : '0';
    }

    /**
     * Encodes a set/unset option of a staff string, the same digit as toFlag.
     */
    public static char encode(boolean flag) {
        return toFlag(flag);
    }

    /**
     * Milliseconds as seconds with one decimal in the default locale, e.g. 2750 gives "2.8".
     */
    public static String formatTime(int millis) {
        // Unlike format this uses the default locale, so its separator matches DECIMAL_SEPARATOR,
        // e.g. 2750 ms is 2.75 s and prints as 2,8 where the comma is the separator; the result is
        // for display only.
        return String.format(Locale.getDefault(), "%.1f", millis / 1000f);
    }
}
