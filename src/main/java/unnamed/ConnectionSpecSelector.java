/*
 * Chooses a TLS connection spec for a socket and applies it. Each call to configureSecureSocket
 * takes the next compatible spec from the list, moves nextModeIndex past it and refreshes
 * isFallbackPossible, so repeated calls step through the list in order. The socket's enabled
 * protocols and cipher suites are narrowed to those the chosen spec also lists. isFallback is only
 * read here, and adds the fallback signalling suite when it is set.
 */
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
    /**
     * The specs in preference order. This class only reads the list.
     */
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
    public final ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        List list = this.connectionSpecs;
        int size = list.size();
        ConnectionSpec selected = null;
        // The search starts at nextModeIndex, so specs before it, including any chosen on an
        // earlier call, are skipped.
        int index = this.nextModeIndex;
        // Pick the next spec compatible with the socket
        while (true) {
            if (index < size) {
                ConnectionSpec candidate = (ConnectionSpec) list.get(index);
                if (candidate.isCompatible(sslSocket)) {
                    // nextModeIndex moves only when a match is found. If none is, it keeps its
                    // value and the method throws below.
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
            // Example: specs [A, B, C] with B incompatible. Choosing A at index 0 sets
            // nextModeIndex to 1, this scan skips B and finds C, so isFallbackPossible is true. A
            // later call that picks C finds nothing after it and sets it false.
            int laterIndex = this.nextModeIndex;
            boolean fallbackPossible;
            // Whether a later spec could still be tried
            while (true) {
                if (laterIndex >= size2) {
                    fallbackPossible = false;
                    break;
                } else if (((ConnectionSpec) list.get(laterIndex)).isCompatible(sslSocket)) {
                    fallbackPossible = true;
                    break;
                } else {
                    laterIndex++;
                }
            }
            this.isFallbackPossible = fallbackPossible;
            String[] specTlsVersions = selected.tlsVersionsAsString;
            String[] specCipherSuites = selected.cipherSuitesAsString;
            String[] cipherSuites;
            // A null list in the spec means the socket's currently enabled suites or protocols are
            // kept unchanged.
            if (specCipherSuites != null) {
                // Only suites that are both enabled on the socket and listed in the spec survive.
                // Names are matched with the ORDER_BY_NAME comparator.
                cipherSuites = OkHttpUtil.intersect(sslSocket.getEnabledCipherSuites(), specCipherSuites, CipherSuite.ORDER_BY_NAME);
            } else {
                cipherSuites = sslSocket.getEnabledCipherSuites();
            }
            String[] tlsVersions;
            if (specTlsVersions != null) {
                tlsVersions = OkHttpUtil.intersect(sslSocket.getEnabledProtocols(), specTlsVersions, NaturalOrderComparator.INSTANCE);
            } else {
                tlsVersions = sslSocket.getEnabledProtocols();
            }
            String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
            CipherSuiteNameComparator comparator = CipherSuite.ORDER_BY_NAME;
            int length = supportedCipherSuites.length;
            // -1 means the socket's supported suites do not include the fallback suite.
            int fallbackIndex = -1;
            for (int i = 0; i < length; i++) {
                // The suite name is looked up with the CipherSuite.ORDER_BY_NAME comparator rather than equals.
                if (comparator.compare(supportedCipherSuites[i], "TLS_FALLBACK_SCSV") == 0) {
                    fallbackIndex = i;
                    break;
                }
            }
            // On a fallback attempt the socket also advertises TLS_FALLBACK_SCSV, appended last,
            // but only when the socket supports it.
            if (this.isFallback && fallbackIndex != -1) {
                String[] withFallback = Arrays.copyOf(cipherSuites, cipherSuites.length + 1);
                // The name is taken from the socket's own supported list, so the appended entry is
                // spelled exactly as the socket reports it.
                withFallback[withFallback.length - 1] = supportedCipherSuites[fallbackIndex];
                cipherSuites = withFallback;
            }
            // The built spec keeps the selected spec's TLS flag and extension support. Its lists
            // are then set from copies of the intersected arrays.
            ConnectionSpecBuilder builder = new ConnectionSpecBuilder(0);
            builder.tls = selected.isTls;
            builder.cipherSuites = specCipherSuites;
            builder.tlsVersions = specTlsVersions;
            builder.supportsTlsExtensions = selected.supportsTlsExtensions;
            builder.cipherSuites(Arrays.copyOf(cipherSuites, cipherSuites.length));
            builder.tlsVersions(Arrays.copyOf(tlsVersions, tlsVersions.length));
            ConnectionSpec spec = builder.build();
            // Each list is applied to the socket only when the built spec reports one.
            if (spec.tlsVersions() != null) {
                sslSocket.setEnabledProtocols(spec.tlsVersionsAsString);
            }
            if (spec.cipherSuites() != null) {
                sslSocket.setEnabledCipherSuites(spec.cipherSuitesAsString);
            }
            // The selected list entry is returned, not the spec built for this socket.
            return selected;
        }
        // The message names the fallback flag, every spec tried and the socket's enabled
        // protocols.
        throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + this.isFallback + ", modes=" + list + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
    }
}
