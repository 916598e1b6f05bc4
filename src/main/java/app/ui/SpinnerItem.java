/*
 * Pairs a value with the label a spinner shows, since ArrayAdapter displays toString().
 */
package app.ui;

public class SpinnerItem<T> {

    public final String label;
    public final T value;

    public SpinnerItem(String label, T value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Requires a non-null value.
     */
    public SpinnerItem(T value) {
        this.label = value.toString();
        this.value = value;
    }

    @Override public String toString() { return label; }
}
