// Stand-in for a part of OkHttp (ConnectionSpec), used only by library code in this tree.
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpec {
    public boolean isTls;
    public boolean supportsTlsExtensions;
    public String[] cipherSuitesAsString;
    public String[] tlsVersionsAsString;

    public List cipherSuites() {
        return null;
    }

    public boolean isCompatible(SSLSocket socket) {
        // Always false; OkHttp checks the socket's enabled versions and suites.
        return false;
    }

    public List tlsVersions() {
        return null;
    }
}
