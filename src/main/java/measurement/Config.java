/*
 * Measurement settings: an upload interval seeded from Flags.defaultInterval and changeable by
 * setInterval, plus int lookups of flag defaults.
 */
package measurement;

public class Config {
    public ConfigStore configStore;
    /** The upload interval in ms. */
    public long interval = (Long) Flags.defaultInterval.get(null);

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Reads through Number, so an Integer flag such as configCacheSize gives 20 and a Long one is
     * narrowed.
     */
    public int getInt(String appId, Flag flag) {
        return ((Number) flag.get(null)).intValue();
    }
}
