// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastHandler extends BroadcastReceiver {
    public Object owner;
    public BroadcastHandler(Object owner, byte kind) {}
    @Override
    public void onReceive(Context context, Intent intent) {}
}
