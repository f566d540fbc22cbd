/*
 * A setting with a fixed default, read through get; every caller in this code passes null and so
 * reads the default.
 */
package measurement;

public class Flag {
    private final Object defaultValue;

    public Flag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The override, or the default when it is null. */
    public Object get(Object override) {
        return override != null ? override : defaultValue;
    }
}
