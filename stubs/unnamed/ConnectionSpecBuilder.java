// Stand-in for a part of OkHttp (ConnectionSpec.Builder), used only by library code in this tree.
package unnamed;

public final class ConnectionSpecBuilder {
    public boolean tls;
    public boolean supportsTlsExtensions;
    public String[] cipherSuites;
    public String[] tlsVersions;

    public ConnectionSpecBuilder(int unused) {
    }

    public ConnectionSpec build() {
        // Null here; OkHttp's builder returns a ConnectionSpec.
        return null;
    }

    public void cipherSuites(String[] cipherSuites) {
    }

    public void tlsVersions(String[] tlsVersions) {
    }
}
