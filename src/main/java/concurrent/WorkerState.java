/*
 * The two states of a SerialExecutor drain: IDLE when none is active, RUNNING while one is, which
 * makes a second drain leave without running anything.
 */
package concurrent;

public enum WorkerState {
    IDLE,
    RUNNING
}
