/*
 * Blurs a bitmap with two one-dimensional box passes over a flat ARGB pixel array. blur reads the
 * pixels once, runs boxBlur along rows and then along columns, and writes the result back. add
 * keeps the four running channel sums that slide along each line.
 */
package app.util;

import android.graphics.Bitmap;

/**
 * 位图模糊：横向、纵向各做一次盒式均值（窗口 2 * radius + 1，边缘像素延伸）
 */
public class FastBlur {

    public static Bitmap blur(Bitmap source, int radius) {
        return blur(source, radius, false);
    }

    /** canReuseInBitmap 为 true 时直接改写 source（须可修改），否则模糊一份副本 */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 leaves the pixels as they are, but when reuse was not asked for the
        // caller still gets a copy.
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // For rows, each line's pixels are 1 apart and lines start width apart; the second call
        // swaps these values to walk columns.
        boxBlur(pixels, width, height, radius, 1, width);
        boxBlur(pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** 对每条线（行或列）求滑动窗口内各通道的平均值 */
    private static void boxBlur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        int window = 2 * radius + 1;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                // The line is copied first because results are written back into pixels while
                // later sums still need the original values.
                line[i] = pixels[start + i * step];
            }
            long[] sums = new long[4];
            for (int i = -radius; i <= radius; i++) {
                // Seeds the window for position 0, clamping indexes below 0 to the first pixel.
                add(sums, line[Math.min(Math.max(i, 0), length - 1)], 1);
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates each channel's average.
                pixels[start + i * step] = (int) (sums[0] / window) << 24 | (int) (sums[1] / window) << 16
                        | (int) (sums[2] / window) << 8 | (int) (sums[3] / window);
                add(sums, line[Math.max(i - radius, 0)], -1);
                add(sums, line[Math.min(i + radius + 1, length - 1)], 1);
            }
        }
    }

    private static void add(long[] sums, int color, int sign) {
        // The unsigned shift keeps alpha in 0..255, where a signed shift would turn opaque colours
        // negative.
        sums[0] += sign * (color >>> 24);
        sums[1] += sign * ((color >> 16) & 0xff);
        sums[2] += sign * ((color >> 8) & 0xff);
        sums[3] += sign * (color & 0xff);
    }
}
