// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class ChannelMaskUtil {
    public static String NAME;
    public static String TAG;
    /**
     * All three return 0 here; Media3's Util converts units or divides.
     */
    public static long msToUs(long timeMs) { return 0; }
    public static long usToMs(long timeUs) { return 0; }
    public static int ceilDivide(int numerator, int denominator) { return 0; }
}
