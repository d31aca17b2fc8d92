/*
 * Abstract base for frame readers that holds timing, seek and output state, while subclasses
 * supply readPayload. readSampleCount inspects a buffer header. resetState clears the per-position
 * state.
 */
package unnamed;

public abstract class FrameReader {
    public long basePositionUs;
    public long firstSampleUs;
    public int frameCount;
    public boolean hasSeekTable;
    public TrackOutput output;
    public long pendingPosition;
    public boolean seekable;
    public long sampleIndex;
    public byte state;
    public final ScratchBuffer scratchBuffer;
    public Localizer scratch;
    public ExtractorSink extractorOutput;
    public TrackOutputHolder trackOutput;

    public abstract boolean readPayload(AtomReader atomReader, long j, Localizer localizer) throws ParseFailureException;

    public void setBasePositionUs(long j) {
        this.basePositionUs = j;
    }

    /**
     * Returns -1 unless the first byte is 0xFF. Otherwise the high nibble of the third byte
     * selects the size, and values 6 and 7 first skip 4 bytes and compact the buffer. The position
     * is rewound to 0 before returning.
     */
    public long readSampleCount(AtomReader atomReader) {
        byte[] data = atomReader.data;
        if (data[0] != (byte) -1) {
            return -1;
        }
        int i = (data[2] & 255) >> 4;
        if (i == 6 || i == 7) {
            atomReader.skip(4);
            atomReader.compact();
        }
        int frameSize = ProtocolUtils.frameSizeFor(i, atomReader);
        atomReader.setPosition(0);
        return (long) frameSize;
    }

    public void resetState(boolean z) {
        // A full reset also replaces scratch and restarts from state 0; otherwise the state
        // becomes 1. Both paths set the pending position to -1 and the base time to 0.
        if (z) {
            this.scratch = new Localizer((byte) 4, false);
            this.firstSampleUs = 0;
            this.state = (byte) 0;
        } else {
            this.state = (byte) 1;
        }
        this.pendingPosition = -1;
        this.basePositionUs = 0;
    }

    public FrameReader() {
        this.scratchBuffer = new ScratchBuffer();
        this.scratch = new Localizer((byte) 4, false);
    }
}
