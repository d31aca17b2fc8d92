// Stand-in for a part of Google Play services (BaseGmsClient, as the ad SDKs' shrunk copy names it), used only by library code in this tree.
package com.google.android.gms.common.internal;

import java.util.Set;

import unnamed.FailureListenerHolder;

public class a {
    public Set w;
    public FailureListenerHolder o;

    public void k(Object accountAccessor, Set scopes) {
    }
}
