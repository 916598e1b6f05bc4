/*
 * Three spacing levels, each carrying a float ratio that shrinks from LOW to HIGH.
 */
package app.sheetmusic.model;

public enum NoteSpacing {
    LOW(8f),
    AVERAGE(6f),
    HIGH(4f);

    public final float ratio;
    NoteSpacing(float ratio) {
        this.ratio = ratio;
    }
}
