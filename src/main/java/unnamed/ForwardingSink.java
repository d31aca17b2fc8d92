/*
 * Forwards writes and flushes to the sink of its owning connection until closed. It exposes its
 * own timeout, which wraps that sink's timeout.
 */
package unnamed;

public final class ForwardingSink implements Sink {
    public final Connection owner;
    public boolean closed;
    public final SinkTimeout timeout;

    public ForwardingSink(Connection owner) {
        super();
        this.owner = owner;
        this.timeout = new SinkTimeout(this.owner.sink.timeout());
    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override
    public final void write(OkioBuffer source, long byteCount) {
        if (!this.closed) {
            // Checks byteCount against the source's size from offset 0 before handing the bytes
            // on.
            Util.checkOffsetAndCount(source.size, 0L, byteCount);
            this.owner.sink.write(source, byteCount);
        } else {
            ErrorReporter.report("closed");
        }
    }

    @Override
    public final void flush() {
        // A flush after close is silently skipped, while a write after close is reported.
        if (!this.closed) {
            this.owner.sink.flush();
        }
    }

    @Override
    public final void close() {
        // Close acts only once. It detaches the wrapper from the old timeout by swapping in
        // Timeout.NONE, clears that timeout's deadline and timeout, and sets the owner's state to
        // 3.
        if (!this.closed) {
            this.closed = true;
            SinkTimeout timeout = this.timeout;
            Timeout previous = timeout.delegate;
            timeout.delegate = Timeout.NONE;
            previous.clearDeadline();
            previous.clearTimeout();
            this.owner.state = 3;
        }
    }
}
