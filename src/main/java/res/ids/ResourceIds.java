/*
 * Holds one fixed integer resource identifier as a compile-time constant.
 */
package res.ids;

public final class ResourceIds {
    public static final int resourceId = 0x7f09037c;
}
