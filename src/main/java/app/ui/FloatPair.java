package app.ui;

/**
 * Contains a pair of floats.
 */
public class FloatPair {

    /**
     * Values are fixed; without an equals override, instances compare by identity.
     */
    public final float first;
    public final float second;

    public FloatPair(float first, float second) {
        this.first = first;
        this.second = second;
    }
}
