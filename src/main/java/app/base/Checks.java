/*
 * Static precondition checks that throw IllegalArgumentException, NullPointerException or
 * IndexOutOfBoundsException with a message naming the bad values, and otherwise return quietly or
 * pass the value through.
 */
package app.base;

/**
 * Argument, null and index checks that throw the standard exceptions.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean expression, String template, long arg) {
        if (!expression) {
            String text = String.valueOf(template);
            // Every "%s" becomes arg: ("size %s", 5) gives "size 5", while ("bad size", 5) gives
            // "bad size [5]". A null template gives "null [5]".
            throw new IllegalArgumentException(text.contains("%s")
                    ? text.replace("%s", String.valueOf(arg)) : text + " [" + arg + "]");
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static int checkElementIndex(int index, int size) {
        // For size 3, indexes 0 to 2 pass, while 3 and -1 throw.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " not in [0, " + size + ")");
        }
        return index;
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        // A half-open range may end at size: for size 3, [1, 3) and [3, 3) pass, while [2, 4) and
        // [2, 1) throw.
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range [" + start + ", " + end + ") not in [0, " + size + "]");
        }
    }
}
