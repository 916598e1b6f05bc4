package app.ui;

/**
 * Contains a pair of integers.
 */
public class IntPair {

    /**
     * Values are fixed; without an equals override, instances compare by identity.
     */
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
