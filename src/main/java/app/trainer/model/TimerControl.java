/*
 * Controls for starting, pausing and resetting a timer and for querying its state.
 */
package app.trainer.model;

public interface TimerControl {
    void start();

    void pause();

    void reset();

    boolean isRunning();

    boolean isVisible();
}
