// Stand-in for a part of OkHttp (DeferredSocketAdapter.Factory), used only by library code in this tree.
package unnamed;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
    boolean isSupported(SSLSocket socket);

    SslPlatform createSocketAdapter(SSLSocket socket);
}
