// Stand-in for a part of Google Play services (sign-in connection callbacks), used only by library code in this tree.
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public class SignInSession {
    public Listener listener;

    public interface Listener {
        void deliver(ConnectionResult result);
    }
}
