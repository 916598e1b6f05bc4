/*
 * Three staff sizes; a larger minLines splits the height into more, smaller spacings.
 */
package app.sheetmusic.model;

public enum StaffSize {
    SMALL(30),
    MEDIUM(22),
    LARGE(14);

    public final int minLines;

    StaffSize(int minLines) {
        this.minLines = minLines;
    }
}
