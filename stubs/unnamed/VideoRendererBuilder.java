// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class VideoRendererBuilder {
    public CodecSelector codecSelector;
    public long joiningTimeMs;
    public android.os.Handler handler;
    public RendererOutput listener;
    public int maxDroppedFrames;
    public boolean built;

    public VideoRendererBuilder(android.content.Context context) {
    }
}
