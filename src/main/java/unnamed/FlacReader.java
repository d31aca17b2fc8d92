/*
 * Reads the packets of a stream declared as audio/ogg one at a time and builds the track's format
 * and seek state from them. The first packet yields the stream metadata and output format. A
 * type-3 packet swaps in a seek table and starts a FlacOggSeeker. A packet starting with 0xFF
 * hands that seeker on. setup and pageState persist between packets until resetState(true) clears
 * them.
 */
package unnamed;

import java.util.Arrays;

public final class FlacReader extends FrameReader {
    public FlacStreamMetadata setup;
    public FlacOggSeeker pageState;

    @Override
    public final boolean readPayload(AtomReader data, long position, Localizer output) {
        byte[] bytes = data.bytes;
        // The first packet builds the setup from bytes 9 up to the limit and declares the stream
        // as audio/ogg.
        if (this.setup == null) {
            // data.limit bounds the copy, so only bytes from 9 up to the packet's end go to
            // getFormat.
            FormatBuilder builder = (this.setup = new FlacStreamMetadata(17, bytes)).getFormat(Arrays.copyOfRange(bytes, 9, data.limit), null).buildUpon();
            // The mime type replaces whatever getFormat produced, before the format is set on
            // output.
            builder.mimeType = MimeTypes.normalizeMimeType("audio/ogg");
            output.source = new Format(builder);
            return true;
        }
        // The high bit is masked off before the packet type is compared.
        byte packetType = (byte) (bytes[0] & 0x7F);
        if (packetType == 3) {
            FlacSeekTable outputStreamMetadata = Log2.readSeekTable(data);
            // Copies the existing setup, swapping in the header just read, and starts a page state
            // with unknown positions (-1).
            FlacStreamMetadata replacement = new FlacStreamMetadata(this.setup.minBlockSizeSamples, this.setup.maxBlockSizeSamples, this.setup.minFrameSize, this.setup.maxFrameSize, this.setup.sampleRate, this.setup.channels, this.setup.bitsPerSample, this.setup.totalSamples, outputStreamMetadata, this.setup.metadata);
            this.setup = replacement;
            FlacOggSeeker vorbisState = new FlacOggSeeker();
            vorbisState.streamMetadata = replacement;
            vorbisState.seekTable = outputStreamMetadata;
            // The first frame offset stays -1 until a 0xFF packet supplies a position.
            vorbisState.firstFrameOffset = -1L;
            vorbisState.pendingSeekGranule = -1L;
            pageState = vorbisState;
            return true;
        }
        // A leading byte of 0xFF publishes the page state at this position and returns false.
        if ((bytes[0] & 0xFF) == 255) {
            if (this.pageState != null) {
                // The offset stored is this packet's position. output.state receives the same
                // seeker object, so later changes to it remain visible there.
                this.pageState.firstFrameOffset = position;
                output.state = this.pageState;
            }
            ((Format) output.source).getClass();
            return false;
        }
        return true;
    }

    @Override
    public final void resetState(boolean headerData) {
        // The base state is reset on every call, while setup and pageState are cleared only on a
        // header reset.
        super.resetState(headerData);
        // Clearing both makes the next packet be treated as the first again.
        if (headerData) {
            this.setup = null;
            this.pageState = null;
        }
    }
}
