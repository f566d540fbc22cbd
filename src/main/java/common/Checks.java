/*
 * Null check that returns its argument, so it can wrap an expression inline; a null throws
 * NullPointerException with no message.
 */
package common;

public final class Checks {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
