// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class AudioRenderer implements MediaRenderer {
    public AudioEventDispatcher eventDispatcher;

    public AudioRenderer(android.content.Context context, CodecSelector selector, android.os.Handler handler, RendererOutput output, AudioSink sink) {
    }
}
