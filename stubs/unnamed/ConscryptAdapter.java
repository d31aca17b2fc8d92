// Stand-in for a part of OkHttp (ConscryptSocketAdapter), used only by library code in this tree.
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ConscryptAdapter implements SslPlatform {
    @Override
    public boolean isClassSupported() {
        // Always false here; OkHttp reports whether Conscrypt is present.
        return false;
    }

    @Override
    public boolean isSupported(SSLSocket socket) {
        return false;
    }

    @Override
    public void configureTls(SSLSocket socket, String hostname, List protocols) {
    }

    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        return null;
    }
}
