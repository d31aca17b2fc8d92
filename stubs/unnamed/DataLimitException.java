// Stand-in for Bouncy Castle's MaxBytesExceededException / OutputLengthException.
package unnamed;

import org.bouncycastle.crypto.DataLengthException;

public class DataLimitException extends DataLengthException {
    public DataLimitException(String message) {
        super(message);
    }
}
