package app.ui;

/**
 * Contains two values of the same type.
 */
public class Pair2<T> {

    /**
     * References are final, but the referenced objects can still change; no equals override.
     */
    public final T first;
    public final T second;

    public Pair2(T first, T second) {
        this.first = first;
        this.second = second;
    }
}
