/*
 * Claims an SSLSocket only when Conscrypt support is flagged available and Conscrypt recognises
 * the socket, and hands out a new ConscryptAdapter for each request.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptPlatform implements SocketAdapterFactory {

    @Override
    public final boolean isSupported(SSLSocket socket) {
        // The flag is tested first, so Conscrypt.isConscrypt is not called when support is off.
        return ConscryptSupport.available && Conscrypt.isConscrypt(socket);
    }

    @Override
    public final SslPlatform createSocketAdapter(SSLSocket socket) {
        return new ConscryptAdapter();
    }
}
