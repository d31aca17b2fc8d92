// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.os.Handler;

public class AudioEventDispatcher {
    public Handler handler;
    public PlayerComponentListener listener;
}
