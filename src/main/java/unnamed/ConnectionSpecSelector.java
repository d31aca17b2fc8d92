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
    public final ak configureSecureSocket(SSLSocket sSLSocket) throws UnknownServiceException {
        List list = this.connectionSpecs;
        int size = list.size();
        ak akVar = null;
        int i2 = this.nextModeIndex;
        // Pick the next spec compatible with the socket
        while (true) {
            if (i2 < size) {
                ak akVar2 = (ak) list.get(i2);
                if (akVar2.b(sSLSocket)) {
                    this.nextModeIndex = i2 + 1;
                    akVar = akVar2;
                    break;
                }
                i2++;
            } else {
                break;
            }
        }
        if (akVar != null) {
            int size2 = list.size();
            int i4 = this.nextModeIndex;
            boolean z;
            // Whether a later spec could still be tried
            while (true) {
                if (i4 >= size2) {
                    z = false;
                    break;
                } else if (((ak) list.get(i4)).b(sSLSocket)) {
                    z = true;
                    break;
                } else {
                    i4++;
                }
            }
            this.isFallbackPossible = z;
            String[] strArr = akVar.d;
            String[] strArr2 = akVar.c;
            String[] cipherSuites;
            // A null list in the spec means the socket's currently enabled suites or protocols are
            // kept unchanged.
            if (strArr2 != null) {
                cipherSuites = wb1.o(sSLSocket.getEnabledCipherSuites(), strArr2, ah.c);
            } else {
                cipherSuites = sSLSocket.getEnabledCipherSuites();
            }
            String[] tlsVersions;
            if (strArr != null) {
                tlsVersions = wb1.o(sSLSocket.getEnabledProtocols(), strArr, sn0.d);
            } else {
                tlsVersions = sSLSocket.getEnabledProtocols();
            }
            String[] supportedCipherSuites = sSLSocket.getSupportedCipherSuites();
            x5 comparator = ah.c;
            int length = supportedCipherSuites.length;
            int fallbackIndex = -1;
            for (int i5 = 0; i5 < length; i5++) {
                // The suite name is looked up with the ah.c comparator rather than equals.
                if (comparator.compare(supportedCipherSuites[i5], "TLS_FALLBACK_SCSV") == 0) {
                    fallbackIndex = i5;
                    break;
                }
            }
            // On a fallback attempt the socket also advertises TLS_FALLBACK_SCSV, appended last,
            // but only when the socket supports it.
            if (this.isFallback && fallbackIndex != -1) {
                String[] strArr3 = Arrays.copyOf(cipherSuites, cipherSuites.length + 1);
                strArr3[strArr3.length - 1] = supportedCipherSuites[fallbackIndex];
                cipherSuites = strArr3;
            }
            zj zjVar = new zj(0);
            zjVar.a = akVar.a;
            zjVar.c = strArr2;
            zjVar.d = strArr;
            zjVar.b = akVar.b;
            zjVar.c(Arrays.copyOf(cipherSuites, cipherSuites.length));
            zjVar.e(Arrays.copyOf(tlsVersions, tlsVersions.length));
            ak spec = zjVar.a();
            // Each list is applied to the socket only when the built spec reports one.
            if (spec.c() != null) {
                sSLSocket.setEnabledProtocols(spec.d);
            }
            if (spec.a() != null) {
                sSLSocket.setEnabledCipherSuites(spec.c);
            }
            // The selected list entry is returned, not the spec built for this socket.
            return akVar;
        }
        // The message names the fallback flag, every spec tried and the socket's enabled
        // protocols.
        throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + this.isFallback + ", modes=" + list + ", supported protocols=" + Arrays.toString(sSLSocket.getEnabledProtocols()));
    }
}
