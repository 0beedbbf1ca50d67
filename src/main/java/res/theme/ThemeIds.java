/*
 * Holds one fixed integer theme identifier as a compile-time constant.
 */
package res.theme;

public final class ThemeIds {
    public static final int themeId = 0x7f0f0172;
}
