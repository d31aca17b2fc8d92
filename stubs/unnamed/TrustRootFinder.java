// Stand-in for a part of OkHttp (TrustRootIndex), used only by library code in this tree.
package unnamed;

import java.security.cert.X509Certificate;

public interface TrustRootFinder {
    X509Certificate findTrustAnchor(X509Certificate cert);
}
