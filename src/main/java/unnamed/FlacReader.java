package unnamed;

import java.util.Arrays;

public final class FlacReader extends FrameReader {
    public mz setup;
    public SampleState pageState;

    @Override
    public final boolean readPayload(AtomReader data, long position, Localizer output) {
        byte[] bytes = data.bytes;
        // The first packet builds the setup from bytes 9 up to the limit and declares the stream
        // as audio/ogg.
        if (this.setup == null) {
            ChunkSourceBuilder builder = (this.setup = new mz(17, bytes)).c(Arrays.copyOfRange(bytes, 9, data.limit), null).a();
            builder.mimeType = dm0.m("audio/ogg");
            output.source = new ChunkSource(builder);
            return true;
        }
        // The high bit is masked off before the packet type is compared.
        byte packetType = (byte) (bytes[0] & 0x7F);
        if (packetType == 3) {
            LameHeader outputStreamMetadata = Log2.readHeader(data);
            // Copies the existing setup, swapping in the header just read, and starts a page state
            // with unknown positions (-1).
            mz replacement = new mz(this.setup.a, this.setup.b, this.setup.c, this.setup.d, this.setup.e, this.setup.g, this.setup.h, this.setup.j, outputStreamMetadata, this.setup.l);
            this.setup = replacement;
            SampleState vorbisState = new SampleState();
            vorbisState.metadata = replacement;
            vorbisState.table = outputStreamMetadata;
            vorbisState.position = -1L;
            vorbisState.seekPosition = -1L;
            pageState = vorbisState;
            return true;
        }
        // A leading byte of 0xFF publishes the page state at this position and returns false.
        if ((bytes[0] & 0xFF) == 255) {
            if (this.pageState != null) {
                this.pageState.position = position;
                output.state = this.pageState;
            }
            ((ChunkSource) output.source).getClass();
            return false;
        }
        return true;
    }

    @Override
    public final void resetState(boolean headerData) {
        super.resetState(headerData);
        // Clearing both makes the next packet be treated as the first again.
        if (headerData) {
            this.setup = null;
            this.pageState = null;
        }
    }
}
