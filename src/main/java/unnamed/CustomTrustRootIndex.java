/*
 * Finds the trusted certificate that issued a given certificate by calling a lookup method on a
 * trust manager through reflection. It is a value object whose equality, hash and text all come
 * from that trust manager and method pair.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class CustomTrustRootIndex implements TrustRootFinder {

    public final X509TrustManager trustManager;
    public final Method findMethod;

    public CustomTrustRootIndex(X509TrustManager trustManager, Method findMethod) {
        super();
        this.trustManager = trustManager;
        this.findMethod = findMethod;
    }

    @Override
    public final X509Certificate findTrustAnchor(X509Certificate cert) {
        try {
            // The method is called with the certificate as its only argument. An exception thrown
            // inside the lookup is caught below and becomes null, meaning no anchor was found.
            Object result = this.findMethod.invoke(this.trustManager, cert);
            // If the lookup returned null, getClass throws NullPointerException. That exception
            // escapes both catch clauses, so a null result surfaces as an error rather than as a
            // null certificate.
            result.getClass();
            return ((TrustAnchor) result).getTrustedCert();
        } catch (IllegalAccessException e) {
            // An access failure is treated as impossible for a method the caller has already
            // resolved, so it is raised as an AssertionError.
            throw new AssertionError("unable to get issues and signature", e);
        } catch (InvocationTargetException e) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof CustomTrustRootIndex)) {
                return false;
            }
            if (!this.trustManager.equals(((CustomTrustRootIndex) other).trustManager))
                return false;
            if (!this.findMethod.equals(((CustomTrustRootIndex) other).findMethod))
                return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the two field hashes with multiplier 31, covering the same fields that equals
        // compares.
        return this.findMethod.hashCode() + (this.trustManager.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CustomTrustRootIndex(trustManager=" + this.trustManager + ", findByIssuerAndSignatureMethod=" + this.findMethod + ")";
    }
}
