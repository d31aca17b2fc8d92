package unnamed;

public abstract class BaseInterceptor {
    public static final EmptyHandler EMPTY;

    static {
        EMPTY = new EmptyHandler();
    }

    public void onHeaders(HeaderSink sink, HeaderBlock block) {
        // The default only rejects a null block and otherwise does nothing.
        block.getClass();
    }

    public void onClosed(StreamState stream) {
        stream.cancel(8, null);
    }
}
