/*
 * Holds a volatile finished flag, a Mutex, an insertion-ordered map and an insertion-ordered key
 * set, plus a helper that closes an AutoCloseable.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceHolder {
    public volatile boolean finished;
    public final Mutex lock = new Mutex();
    public final LinkedHashMap entries = new LinkedHashMap();
    public final LinkedHashSet keys = new LinkedHashSet();

    /**
     * A null argument is ignored. Any exception from close is rethrown wrapped in a
     * RuntimeException.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
