/*
 * Precondition helpers that throw the standard unchecked exceptions with no message, except
 * checkArgumentWithMessage.
 */
package mediautil;

public final class Checks {
    /**
     * Returns the reference unchanged, so the check can wrap an expression in place.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Throws IllegalStateException when false; use it for conditions on an object's state rather
     * than on its inputs.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** Note the order: the message comes first. */
    public static void checkArgumentWithMessage(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
