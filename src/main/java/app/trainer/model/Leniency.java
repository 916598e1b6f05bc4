/*
 * Leniency levels, each mapped to a fixed float divider value.
 */
package app.trainer.model;

public enum Leniency {
    NONE(0),
    SMALL(2),
    MEDIUM(1.5F),
    LARGE(1);

    public final float divider;

    Leniency(float d) {
        divider = d;
    }
}
