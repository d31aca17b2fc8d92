/*
 * Relays frame metadata to a listener and passes release and reset down a chain of sinks. Both
 * links are set through handleMessage. Until they are set, every call is a no-op.
 */
package unnamed;

import android.media.MediaFormat;

public final class ForwardingVideoSink implements FrameMetadataListener, MessageTarget {
    public FrameMetadataListener listener;
    public ForwardingVideoSink next;

    @Override
    public final void handleMessage(int messageType, Object message) {
        // Message 7 sets the listener and 8 sets the next sink. 10000 with a non-null message
        // calls ErrorHelper.fail. Every other message, and 10000 with null, is ignored.
        if (messageType != 7) {
            if (messageType == 8) {
                this.next = (ForwardingVideoSink) message;
            } else if (messageType != 10000 || message == null) {
                return;
            } else {
                ErrorHelper.fail();
            }
        } else {
            this.listener = (FrameMetadataListener) message;
        }
    }

    @Override
    public final void onFrameMetadata(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat) {
        // Read into a local so the null check and the call use the same reference.
        FrameMetadataListener listener = this.listener;
        if (listener != null) {
            listener.onFrameMetadata(presentationTimeUs, releaseTimeNs, format, mediaFormat);
        }
    }

    /**
     * Only forwards along the chain. With no next sink, this and reset do nothing.
     */
    public final void release() {
        ForwardingVideoSink forwardingVideoSink = this.next;
        if (forwardingVideoSink != null) {
            forwardingVideoSink.release();
        }
    }

    public final void reset() {
        ForwardingVideoSink forwardingVideoSink = this.next;
        if (forwardingVideoSink != null) {
            forwardingVideoSink.reset();
        }
    }
}
