/*
 * Base with default callbacks: a header event only checks that its block is non-null, and a closed
 * stream is cancelled with code 8.
 */
package unnamed;

public abstract class BaseInterceptor {
    public static final EmptyHandler EMPTY;

    static {
        EMPTY = new EmptyHandler();
    }

    public void onHeaders(HeaderSink h, HeaderBlock j) {
        j.getClass();
    }

    public void onClosed(StreamState o) {
        o.cancel(8, null);
    }
}
