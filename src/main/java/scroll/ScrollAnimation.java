/*
 * Holds the clock and speed of one auto-scroll, which ScrollHelper and its frame task read and
 * update.
 */
package scroll;

/** The ramp of an auto-scroll: full speed (0.5) until stopTime, then linearly to 1. */
public class ScrollAnimation {
    public long startTime;
    public long stopTime = -1L;
    public long lastTime;
    public float stopValue;
    public long rampDownDuration = 500L;
    /** Pixels per ms. */
    public float velocity;

    public float valueAt(long time) {
        // A negative stopTime means no stop has been requested.
        if (stopTime < 0 || time < stopTime) {
            return 0.5f;
        }
        // With stopValue 0.5 and 250 ms past stopTime: 0.5 + 0.5 x 250 / 500 = 0.75; from 500 ms
        // on, min caps it at 1.
        return Math.min(1f, stopValue + (1f - stopValue) * (time - stopTime) / rampDownDuration);
    }
}
