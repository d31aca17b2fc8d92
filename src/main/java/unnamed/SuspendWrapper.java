package unnamed;

/**
 * Continuation for RelayProbeUtil.consumeChannel that keeps its channel, cursor and emitter fields
 * between resumptions.
 */
public final class SuspendWrapper extends ContinuationImpl {
    public Emitter source;
    public ChannelSource channel;
    public ChannelCursor cursor;
    public boolean isStarted;
    public Object result;
    public int labelBits;

    public SuspendWrapper(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of labelBits before re-entering with null arguments. The saved state
        // travels in this object instead of in those arguments.
        this.labelBits |= Integer.MIN_VALUE;
        return RelayProbeUtil.consumeChannel(null, null, false, this);
    }
}
