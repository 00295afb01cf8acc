package app.imagecache.util;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A set if pragmatic utility methods.
 */
public final class Util {
    /**
     * A hexadecimal character set. Used for string conversion.
     */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    /**
     * Shared scratch space for bytesToHex, two characters per byte, so it fits exactly 32 bytes.
     * Guarded by its own lock.
     */
    public static final char[] HEX_BUFFER = new char[64];

    /**
     * Throws an exception if the current thread is not main thread.
     *
     * @throws IllegalArgumentException If current thread is not
     *                                  main thread.
     */
    public static void assertOnMainThread() {
        if (!isOnMainThread()) {
            throw new IllegalArgumentException("You must call this method "
                    + "on the main thread");
        }
    }

    /**
     * @param width  Bitmap width.
     * @param height Bitmap height.
     * @param config Bitmap config.
     * @return The estimated memory size for a bitmap described by
     * the given parameters.
     */
    public static int getBitmapSize(int width, int height, @Nullable Bitmap.Config config) {
        // A null config is sized at 4 bytes per pixel, like ARGB_8888.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        int bytesPerPixel = 4;
        switch (config) {
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            case RGB_565:
            case ARGB_4444:
                bytesPerPixel = 2;
                break;
            default:
                bytesPerPixel = 4;
        }

        // Example: 1080 x 1920 at RGB_565 gives 1080 * 1920 * 2 = 4,147,200 bytes.
        return width * height * bytesPerPixel;
    }

    /**
     * @param bitmap The bitmap to size.
     * @return The size in bytes of the memory taken up by given
     * {@link Bitmap}.
     */
    public static int getBitmapByteSize(Bitmap bitmap) {
        // Falls back to row bytes times height if the allocation size can't be read.
        try {
            return bitmap.getAllocationByteCount();
        } catch (NullPointerException e) {
            return bitmap.getHeight() * bitmap.getRowBytes();
        }
    }

    /**
     * Adapts a {@link java.util.Collection} to a new {@link java.util.List}.
     *
     * @param collection The collection to adapt.
     * @param <T>        The collection type.
     * @return A list containing all elements of given collection in the same iteration
     * order.
     */
    public static <T> List<T> copyToList(Collection<T> collection) {
        // Presized to the collection so adding never grows the list.
        List<T> list = new ArrayList<>(collection.size());
        for (T element : collection) {
            list.add(element);
        }
        return list;
    }

    /**
     * @return {@code true} if and only if current thread is not
     * main (UI thread). This method is suitable for checking
     * invalid calls.
     */
    public static boolean isNotOnMainThread() {
        return !isOnMainThread();
    }

    /**
     * @return {@code true} if and only if current thread is main (UI thread).
     * @see #isNotOnMainThread()
     */
    public static boolean isOnMainThread() {
        // A thread without a Looper gets null here, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @NonNull
    public static String bytesToHex(byte[] bytes) {
        // Input must be exactly 32 bytes: longer input throws ArrayIndexOutOfBoundsException, and
        // the result is always all 64 buffer characters. Example: byte 0xAF gives v = 175, 175 >>>
        // 4 = 10 ('a'), 175 & 0x0F = 15 ('f').
        synchronized (HEX_BUFFER) {
            for (int j = 0; j < bytes.length; j++) {
                int v = bytes[j] & 0xFF;
                HEX_BUFFER[j * 2] = HEX_DIGITS[v >>> 4];
                HEX_BUFFER[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
            }
            return new String(HEX_BUFFER);
        }

    }

    /**
     * @param width  The width to check.
     * @param height The height to check.
     * @return {@code true} if and only if both given parameters are valid size
     * values.
     */
    public static boolean isValidSize(int width, int height) {
        // Integer.MIN_VALUE is accepted alongside positive values, while zero and other negatives
        // are rejected. Example: (100, Integer.MIN_VALUE) is valid, (0, 50) is not.
        return (width > 0 || width == Integer.MIN_VALUE)
                && (height > 0 || height == Integer.MIN_VALUE);
    }

}
