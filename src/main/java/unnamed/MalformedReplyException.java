/*
 * Signals a service reply that cannot be parsed. As a ProtocolException it is also an IOException
 * to callers.
 */
package unnamed;

import java.net.ProtocolException;

/** A malformed reply from a service. */
public final class MalformedReplyException extends ProtocolException {
    public MalformedReplyException(String message) {
        super(message);
    }
}
