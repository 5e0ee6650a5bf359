/*
 * Returns its argument, or throws NullPointerException with the given message when the argument is
 * null.
 */
package app.util;

final class Checks {
    static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
