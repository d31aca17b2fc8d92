// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.concurrent.Executor;

public class NetworkTypeMonitor {
    public Executor executor;
    public void updateNetworkType(int networkType) {}
}
