/*
 * Unchecked exception that carries only a message, with no cause.
 */
package unnamed;

public final class CacheException extends RuntimeException {
    public CacheException(String str) {
        super(str);
    }
}
