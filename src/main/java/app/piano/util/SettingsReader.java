/*
 * Parses a fixed-width string of decimal digits with a cursor, so fields must be read in the same
 * order and widths they were written.
 */
package app.piano.util;

/**
 * Reads the fields of a staff string from left to right; each read takes the next digits.
 */
public class SettingsReader {
    public final String text;
    public int position;

    public SettingsReader(String text) {
        this.text = text;
    }

    /**
     * The next count digits as a number, e.g. "060" gives 60.
     */
    public int readInt(int count) {
        int value = Integer.parseInt(text.substring(position, position + count));
        // Advanced only after a successful parse, so a failed read leaves the cursor where it was.
        position += count;
        return value;
    }

    /**
     * The next digit as a flag: '1' is set, any other digit is not.
     */
    public boolean readFlag() {
        return readInt(1) == 1;
    }
}
