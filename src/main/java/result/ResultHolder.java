/*
 * Mutable box for one value, null until set.
 */
package result;

public class ResultHolder {
    public Object value;
}
