package unnamed;

import java.net.ProtocolException;

/** A malformed reply from a service. */
public final class ProtocolException2 extends ProtocolException {
    public ProtocolException2(String message) {
        super(message);
    }
}
