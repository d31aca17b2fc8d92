package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Tries the specs in list order across calls: nextModeIndex is the next index to try,
 * isFallbackPossible records whether a later compatible spec remains, and isFallback marks a
 * fallback attempt.
 */
public final class ConnectionSpecSelector {
    public final List connectionSpecs;
    public int nextModeIndex;
    public boolean isFallbackPossible;
    public boolean isFallback;

    public ConnectionSpecSelector(List list) {
        this.connectionSpecs = list;
    }

    /**
     * Returns the first spec at or after nextModeIndex that accepts the socket, moves
     * nextModeIndex past it, and configures the socket from it. Throws UnknownServiceException
     * when none remain.
     */
    public final ak configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        List list = this.connectionSpecs;
        int size = list.size();
        ak selected = null;
        int index = this.nextModeIndex;
        // Pick the next spec compatible with the socket
        while (true) {
            if (index < size) {
                ak candidate = (ak) list.get(index);
                if (candidate.b(sslSocket)) {
                    this.nextModeIndex = index + 1;
                    selected = candidate;
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        if (selected != null) {
            int size2 = list.size();
            int laterIndex = this.nextModeIndex;
            boolean fallbackPossible;
            // Whether a later spec could still be tried
            while (true) {
                if (laterIndex >= size2) {
                    fallbackPossible = false;
                    break;
                } else if (((ak) list.get(laterIndex)).b(sslSocket)) {
                    fallbackPossible = true;
                    break;
                } else {
                    laterIndex++;
                }
            }
            this.isFallbackPossible = fallbackPossible;
            String[] specTlsVersions = selected.d;
            String[] specCipherSuites = selected.c;
            String[] cipherSuites;
            // A null list in the spec means the socket's currently enabled suites or protocols are
            // kept unchanged.
            if (specCipherSuites != null) {
                cipherSuites = wb1.o(sslSocket.getEnabledCipherSuites(), specCipherSuites, ah.c);
            } else {
                cipherSuites = sslSocket.getEnabledCipherSuites();
            }
            String[] tlsVersions;
            if (specTlsVersions != null) {
                tlsVersions = wb1.o(sslSocket.getEnabledProtocols(), specTlsVersions, sn0.d);
            } else {
                tlsVersions = sslSocket.getEnabledProtocols();
            }
            String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
            x5 comparator = ah.c;
            int length = supportedCipherSuites.length;
            int fallbackIndex = -1;
            for (int i = 0; i < length; i++) {
                // The suite name is looked up with the ah.c comparator rather than equals.
                if (comparator.compare(supportedCipherSuites[i], "TLS_FALLBACK_SCSV") == 0) {
                    fallbackIndex = i;
                    break;
                }
            }
            // On a fallback attempt the socket also advertises TLS_FALLBACK_SCSV, appended last,
            // but only when the socket supports it.
            if (this.isFallback && fallbackIndex != -1) {
                String[] withFallback = Arrays.copyOf(cipherSuites, cipherSuites.length + 1);
                withFallback[withFallback.length - 1] = supportedCipherSuites[fallbackIndex];
                cipherSuites = withFallback;
            }
            zj builder = new zj(0);
            builder.a = selected.a;
            builder.c = specCipherSuites;
            builder.d = specTlsVersions;
            builder.b = selected.b;
            builder.c(Arrays.copyOf(cipherSuites, cipherSuites.length));
            builder.e(Arrays.copyOf(tlsVersions, tlsVersions.length));
            ak spec = builder.a();
            // Each list is applied to the socket only when the built spec reports one.
            if (spec.c() != null) {
                sslSocket.setEnabledProtocols(spec.d);
            }
            if (spec.a() != null) {
                sslSocket.setEnabledCipherSuites(spec.c);
            }
            // The selected list entry is returned, not the spec built for this socket.
            return selected;
        }
        // The message names the fallback flag, every spec tried and the socket's enabled
        // protocols.
        throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + this.isFallback + ", modes=" + list + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
    }
}
