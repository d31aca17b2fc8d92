// Stand-in for a part of AndroidX core (WindowInsetsControllerCompat.Impl) merged with Media3 Assertions, Guava Preconditions and kotlinx.coroutines system-property helpers, used only by library code in this tree.
package unnamed;

import android.media.AudioManager;

public class Validate {
    public static AudioManager audioManager;

    public void hide() {
    }

    public void show() {
    }

    public static void k(boolean condition) {
    }

    /**
     * None of these checks ever throws in this stub, while Guava throws IllegalStateException,
     * IllegalArgumentException or NullPointerException when a check fails.
     */
    public static void checkState(boolean condition) {
    }

    public static void checkArgument(boolean condition) {
    }

    public static void checkArgument(boolean condition, long value, String messageTemplate) {
    }

    public static void checkNotNull(Object value) {
    }

    public static void checkCondition(String message, boolean condition) {
    }

    public static int readIntProperty(int defaultValue, int minValue, String name) {
        return defaultValue;
    }
}
