/*
 * Contract for platform TLS support: checking availability, configuring a socket for a hostname
 * and protocol list, and reading the selected protocol.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SslPlatform {
    boolean isClassSupported();

    boolean isSupported(SSLSocket socket);

    void configureTls(SSLSocket socket, String hostname, List protocols) throws IOException, NoSuchMethodException;

    String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException;
}
