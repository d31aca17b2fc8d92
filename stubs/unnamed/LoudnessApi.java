// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public final class LoudnessApi {
    public static android.media.LoudnessCodecController create(int sessionId, LoudnessListener listener) {
        return null;
    }
}
