/*
 * Tracks the position of the current sample either in a sample table or in a fragment's runs, as
 * selected by inFragment. It writes per-sample encryption signalling to a TrackOutput. The
 * constructor sets the output format once and calls resetState. advanceSample moves the index and
 * run counters. writeSample emits a signal byte, the IV and optional subsample data, and returns
 * the byte count written. resetState clears the position and the fragment's per-fragment fields.
 */
package unnamed;

/**
 * Handles reading of a sample - specifically which byte blocks to read
 * to read the sample and metadata.
 */
public final class SampleReader {

    public final TrackOutput output;
    public final FragmentState buffers;
    public final AtomReader headerBuffer;
    public final AtomReader tempBuffer;
    public final AtomReader scratchBuffer;
    public int sampleFlags;
    /**
     * runIndex and sampleInRun only change while inFragment is true.
     */
    public int runIndex;
    public int sampleInRun;
    public int index;
    public boolean inFragment;
    public SampleTable sampleTable;
    public SampleDefaults defaults;
    public final Format format;

    public SampleReader(TrackOutput trackOutput, SampleTable sampleTable, SampleDefaults defaults, Format chunkSource) {
        output = trackOutput;
        this.sampleTable = sampleTable;
        this.defaults = defaults;
        format = chunkSource;

        buffers = new FragmentState();
        headerBuffer = new AtomReader();
        // Single-byte buffer that carries the signal byte.
        tempBuffer = new AtomReader(1);
        scratchBuffer = new AtomReader();

        this.sampleTable = sampleTable;
        this.defaults = defaults;
        output.setFormat(this.format);

        resetState();
    }

    /**
     * @return the flags of the current sample; encrypted samples additionally carry 0x40000000.
     */
    public final int getSampleFlags() {
        int flags;
        // Outside a fragment, flags come straight from the table. Inside one, only the sync state
        // is known, giving 1 or 0.
        if (!inFragment) {
            flags = sampleTable.flags[index];
        } else {
            flags = buffers.syncFlags[index] ? 1 : 0;
        }
        if (getCurrentEncryption() != null) {
            flags |= 0x40000000;
        }
        return flags;
    }

    public final EncryptionBox getCurrentEncryption() {
        EncryptionBox result = null;
        // Only a fragment can supply a box. Its own box takes priority over the track's box at the
        // header's descriptionIndex. Outside a fragment, or when the box is not marked encrypted,
        // the result is null.
        if (inFragment) {
            FragmentState buf = buffers;
            SampleDefaults encoding = buf.header;
            int boxIndex = encoding.descriptionIndex;
            if (buf.encryptionBox != null) {
                result = buf.encryptionBox;
            } else {
                result = sampleTable.track.encryptionBoxes[boxIndex];
            }
        }
        if (result == null || !result.encrypted) {
            return null;
        }
        return result;
    }

    /**
     * Advances the current sample.
     *
     * @return true if the current run still has samples left, false otherwise.
     */
    public final boolean advanceSample() {
        index += 1;
        // The index still advances outside a fragment, but there are no runs to track, so it
        // reports false.
        if (!inFragment) {
            return false;
        }
        sampleInRun = sampleInRun + 1;
        // When sampleInRun reaches the run's sample count, the next run starts with sampleInRun
        // reset. For a run of 3 samples the calls return true, true, false.
        if (sampleInRun == buffers.runSampleCounts[runIndex]) {
            runIndex = runIndex + 1;
            sampleInRun = 0;
            return false;
        }
        return true;
    }

    public final int writeSample(int sampleSize, int clearDataSize) {
        EncryptionBox currentEncryption = getCurrentEncryption();
        // An unencrypted sample gets no signalling and writes no bytes.
        if (currentEncryption == null) {
            return 0;
        }
        int ivSize = currentEncryption.ivSize;
        FragmentState buf = buffers;
        AtomReader ivData;
        // An ivSize of 0 means there is no per-sample IV. The box's default IV is wrapped in
        // scratchBuffer and its length is used instead.
        if (ivSize != 0) {
            ivData = buf.encryptionData;
        } else {
            byte[] defaultIv = currentEncryption.defaultIv;
            ivData = scratchBuffer;
            ivData.wrap(defaultIv.length, defaultIv);
            ivSize = defaultIv.length;
        }
        int sampleIndex = index;
        // A subsample table exists only when the fragment defines encryption data and this
        // sample's flag is set.
        boolean subsampleEncryption = buf.definesEncryptionData && buf.subsampleEncryption[sampleIndex];
        boolean writeSubsampleData = subsampleEncryption || clearDataSize != 0;
        byte[] signal = tempBuffer.data;
        // The top bit marks that subsample data follows, and the low bits carry the IV size.
        // Example: an 8-byte IV with no subsample data gives signal 8 and a return of 9.
        signal[0] = (byte) ((writeSubsampleData ? 128 : 0) | ivSize);
        tempBuffer.setPosition(0);
        TrackOutput trackOutput = output;
        trackOutput.writeSampleData(tempBuffer, 1, 1);
        trackOutput.writeSampleData(ivData, ivSize, 1);
        if (!writeSubsampleData) {
            return ivSize + 1;
        }
        AtomReader header = headerBuffer;
        if (!subsampleEncryption) {
            // Synthesises a single-subsample table: a count of 1, then clearDataSize in two
            // big-endian bytes, then sampleSize in four. With an 8-byte IV the return is 8 + 1 + 8
            // = 17.
            header.reset(8);
            byte[] bytes = header.data;
            bytes[0] = 0;
            bytes[1] = 1;
            bytes[2] = (byte) ((clearDataSize >> 8) & 255);
            bytes[3] = (byte) (clearDataSize & 255);
            bytes[4] = (byte) ((sampleSize >> 24) & 255);
            bytes[5] = (byte) ((sampleSize >> 16) & 255);
            bytes[6] = (byte) ((sampleSize >> 8) & 255);
            bytes[7] = (byte) (sampleSize & 255);
            trackOutput.writeSampleData(header, 8, 1);
            return ivSize + 1 + 8;
        }
        AtomReader encryptionData = buf.encryptionData;
        // The count is peeked and the position is stepped back 2 bytes, so the block that is
        // written starts with the count. Three subsamples give 2 + 3 × 6 = 20 bytes.
        int subsampleCount = encryptionData.readUnsignedShort();
        encryptionData.skipBytes(-2);
        int subsampleDataLength = (subsampleCount * 6) + 2;
        if (clearDataSize != 0) {
            header.reset(subsampleDataLength);
            byte[] bytes = header.data;
            encryptionData.readBytes(bytes, 0, subsampleDataLength);
            // add the extra clear bytes to the first subsample
            int clearBytes = ((bytes[2] & 255) << 8) | (bytes[3] & 255);
            int adjusted = clearBytes + clearDataSize;
            bytes[2] = (byte) ((adjusted >> 8) & 255);
            bytes[3] = (byte) (adjusted & 255);
        } else {
            // With no extra clear bytes, the table is written straight from the encryption data at
            // its current position.
            header = encryptionData;
        }
        trackOutput.writeSampleData(header, subsampleDataLength, 1);
        return ivSize + 1 + subsampleDataLength;
    }

    /**
     * sampleTable, defaults and the buffers' run data are left as they are. Only the position and
     * the per-fragment flags are cleared.
     */
    public final void resetState() {
        FragmentState buf = buffers;
        buf.runCount = 0;
        buf.nextDecodeTime = 0L;
        buf.nextDecodeTimeSet = false;
        buf.definesEncryptionData = false;
        buf.encryptionDataPending = false;
        buf.encryptionBox = null;
        index = 0;
        runIndex = 0;
        sampleInRun = 0;
        sampleFlags = 0;
        inFragment = false;
    }
}
