// Stand-in for a part of Google Play services (BaseGmsClient.ConnectionProgressReportCallbacks), used only by library code in this tree.
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public interface ServiceBindingCallback {
    void onServiceBinding(ConnectionResult result);
}
