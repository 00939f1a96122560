/*
 * Static guards: checkNotNull returns a non-null value and otherwise throws, checkArgument throws
 * IllegalArgumentException on false, and equal counts two nulls as equal.
 */
package checks;

public class Checks {
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
