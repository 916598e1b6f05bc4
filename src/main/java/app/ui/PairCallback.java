/*
 * Callback taking two arguments of possibly different types, returning nothing.
 */
package app.ui;

@FunctionalInterface
public interface PairCallback<T, U> {
    void invoke(T t, U u);
}
