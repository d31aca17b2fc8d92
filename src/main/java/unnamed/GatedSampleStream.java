package unnamed;

/**
 * Gated {@link StreamDecoder} that only makes samples from the child stream available when the
 * {@link GatingPeriod} allows it.
 *
 * <p>While {@link GatingPeriod#isReadBlocked()} of the gating period returns true, this stream
 * will not output samples. Once the period's end position is reached, the stream reports the end.
 */
public final class GatedSampleStream implements StreamDecoder {

    public final GatingPeriod period;
    public final StreamDecoder stream;

    /**
     * Set once the end has been reported; every later unblocked read then returns an end-of-stream
     * buffer without reading the child stream.
     */
    public boolean reachedEnd;

    /**
     * Creates the gated {@link StreamDecoder}.
     *
     * @param period The {@link GatingPeriod} that is the gating control for this stream.
     * @param stream The {@link StreamDecoder} from which samples are gated.
     */
    public GatedSampleStream(GatingPeriod period, StreamDecoder stream) {
        this.period = period;
        this.stream = stream;
    }

    @Override
    public final boolean isReady() {
        return !period.isReadBlocked() && stream.isReady();
    }

    @Override
    public final void reset() {
        stream.reset();
    }

    @Override
    public final int skip(long positionUs) {
        if (period.isReadBlocked()) {
            return -3;
        }
        return stream.skip(positionUs);
    }

    // Results: -5 a format was read, -4 a buffer was filled, -3 nothing was read.
    @Override
    public final int read(AccountStore accountStore, SampleBuffer buffer, int readFlags) {
        int result;
        if (period.isReadBlocked()) {
            return -3;
        } else if (reachedEnd) {
            // Flag the buffer as the end of the stream.
            buffer.flags = 4;
            return -4;
        }

        // This is read before the child read, so the end test below uses the position from before
        // this sample. Long.MIN_VALUE counts as nothing left to buffer.
        long bufferedPositionUs = period.getBufferedPositionUs();
        result = stream.read(accountStore, buffer, readFlags);
        if (result == -5) {
            Format primaryFormat = (Format) accountStore.primary;
            int encoderPadding = primaryFormat.padding;
            int encoderDelay = primaryFormat.delay;
            // Delay stays as it was, and padding is zeroed only when an end position exists.
            if (encoderDelay != 0 || encoderPadding != 0) {
                // Drop the padding when the period has an end position.
                encoderPadding = period.endPositionUs != Long.MIN_VALUE ? 0 : encoderPadding;
                FormatBuilder formatBuilder = primaryFormat.toBuilder();
                formatBuilder.delay = encoderDelay;
                formatBuilder.padding = encoderPadding;
                accountStore.primary = new Format(formatBuilder);
            }
            return -5;
        } else {
            long endPositionUs = period.endPositionUs;
            // An end position of Long.MIN_VALUE means there is none. Otherwise the end is reported
            // for a filled buffer at or past it, or when nothing was read after full buffering and
            // the buffer is not decode-only.
            if (endPositionUs != Long.MIN_VALUE
                    && ((result == -4
                     && buffer.timeUs >= endPositionUs)
                    || (result == -3
                     && bufferedPositionUs == Long.MIN_VALUE
                     && !buffer.decodeOnly))) {
                buffer.clear();
                buffer.flags = 4;
                reachedEnd = true;
                return -4;
            }
            return result;
        }
    }

}
