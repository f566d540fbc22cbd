/*
 * Always throws IllegalArgumentException with the given message; because it is void, callers still
 * need their own return after it.
 */
package check;

public final class Failures {
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
