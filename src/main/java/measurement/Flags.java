/*
 * Shared default values read by Config; defaultInterval must stay a Long because Config casts it
 * to one.
 */
package measurement;

public final class Flags {
    public static final Flag defaultInterval = new Flag(3600000L);
    public static final Flag configCacheSize = new Flag(20);
    public static final Flag triggerUriMaxAge = new Flag(86400000L);
}
