// Stand-in for a part of Google Play services (OnConnectionFailedListener), used only by library code in this tree.
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedHandler {
    void onConnectionFailed(ConnectionResult result);
}
