// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.telephony.TelephonyCallback;

public class DisplayInfoCallback extends TelephonyCallback {
    public DisplayInfoCallback(NetworkTypeMonitor monitor) {}
}
