/*
 * The two training modes a session can use: PRACTICE and TIMED.
 */
package app.trainer.model;

public enum TrainingMode {
    PRACTICE,
    TIMED
}
