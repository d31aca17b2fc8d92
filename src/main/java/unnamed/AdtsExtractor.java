/*
 * Detects and reads a raw ADTS audio stream: sniff skips any leading ID3 tags, then looks for
 * consecutive ADTS frame headers within 8192 bytes. init registers the embedded AdtsReader's
 * tracks, and each read call pushes up to 2048 input bytes into that reader. The stream is
 * declared unseekable, and seek only resets the reader and records the timestamp for the first
 * chunk read afterwards. init must run before read, which checks that a sink is set.
 */
package unnamed;

public final class AdtsExtractor
implements Extractor {
    public long firstSampleTimestampUs;
    /**
     * -1 until sniff first records the offset just past the leading ID3 tags; later sniffs leave
     * it unchanged.
     */
    public long firstFrameOffset;
    public final AdtsReader adtsReader;
    public boolean outputStarted;
    public final AtomReader id3Buffer;
    public ExtractorSink trackOutput;
    public final AtomReader adtsBuffer;
    public final ParsableBitArray scratchBits;
    public boolean seekMapSent;

    @Override
    public final boolean sniff(ExtractorInput extractorInput) {
        int startPosition = 0;
        while (true) {
            // Each pass peeks one 10-byte ID3 header, so stacked tags are skipped one after
            // another.
            extractorInput.peekFully(id3Buffer.data, 0, 10);
            id3Buffer.setPosition(0);
            // 4801587 is the "ID3" tag marker
            if (id3Buffer.readUnsignedInt24() != 4801587) {
                extractorInput.resetPeekPosition();
                extractorInput.advancePeekPosition(startPosition);
                if (this.firstFrameOffset == -1L) {
                    this.firstFrameOffset = startPosition;
                }
                int validFrames = 0;
                int totalFrameSize = 0;
                int headerPosition = startPosition;
                do {
                    // The cast requires the input to be a PeekableInput.
                    PeekableInput peekableInput = (PeekableInput) extractorInput;
                    peekableInput.tryPeekFully(id3Buffer.data, 0, 2, false);
                    id3Buffer.setPosition(0);
                    // ADTS sync word
                    if ((id3Buffer.readUnsignedShort() & 0xFFF6) == 65520) {
                        // The sync word is counted before its frame size is added, so success
                        // comes at the fourth sync word once the three frames before it total more
                        // than 188 bytes.
                        if (++validFrames >= 4 && totalFrameSize > 188) {
                            return true;
                        }
                        // These 4 bytes follow the 2-byte sync and land in the array scratchBits
                        // was built over, so bit 14 here is bit 30 of the ADTS header, where the
                        // 13-bit frame length lies.
                        peekableInput.tryPeekFully(id3Buffer.data, 0, 4, false);
                        scratchBits.setPosition(14);
                        int frameSize = scratchBits.readBits(13);
                        if (frameSize > 6) {
                            // frameSize includes the 6 header bytes already peeked, so only the
                            // rest is skipped to reach the next expected header.
                            peekableInput.trySkip(frameSize - 6, false);
                            totalFrameSize += frameSize;
                            continue;
                        }
                        // A length of 6 or less cannot hold a frame; both failure paths resync one
                        // byte further on and restart the count.
                        ++headerPosition;
                        peekableInput.peekOffset = 0;
                        peekableInput.trySkip(headerPosition, false);
                    } else {
                        ++headerPosition;
                        peekableInput.peekOffset = 0;
                        peekableInput.trySkip(headerPosition, false);
                    }
                    validFrames = 0;
                    totalFrameSize = 0;
                } while (headerPosition - startPosition < 8192);
                return false;
            }
            id3Buffer.skipBytes(3);
            int tagLength = id3Buffer.readSynchsafeInt();
            // A tag is its 10-byte header plus the synchsafe size, which excludes the header.
            startPosition += tagLength + 10;
            extractorInput.advancePeekPosition(tagLength);
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.outputStarted = false;
        this.adtsReader.seek();
        this.firstSampleTimestampUs = timeUs;
    }

    public AdtsExtractor(int flags) {
        this.adtsReader = new AdtsReader(0, null, "audio/mp4a-latm", true);
        this.adtsBuffer = new AtomReader(2048);
        this.firstFrameOffset = -1L;
        this.id3Buffer = new AtomReader(10);
        byte[] data = this.id3Buffer.data;
        this.scratchBits = new ParsableBitArray(data.length, data);
    }

    @Override
    public final void init(ExtractorSink trackOutput) {
        this.trackOutput = trackOutput;
        TrackIdGenerator trackIdGenerator = new TrackIdGenerator(0, 1);
        this.adtsReader.createTracks(trackOutput, trackIdGenerator);
        trackOutput.endTracks();
    }

    @Override
    public final int read(ExtractorInput extractorInput, Offset seekPosition) {
        boolean endOfInput;
        Validate.checkNotNull(this.trackOutput);
        extractorInput.getLength();
        AtomReader buffer = this.adtsBuffer;
        int bytesRead = extractorInput.read(buffer.data, 0, 2048);
        if (bytesRead == -1) {
            endOfInput = true;
        } else {
            endOfInput = false;
        }
        // The seek map is sent once, before the end-of-input check, so even an empty stream gets
        // one.
        if (!this.seekMapSent) {
            this.trackOutput.setSeekMap(new UnseekableSeekMap(-9223372036854775807L));
            this.seekMapSent = true;
        }
        if (endOfInput) {
            return -1;
        }
        buffer.setPosition(0);
        buffer.setLimit(bytesRead);
        if (!this.outputStarted) {
            // Only the first chunk after start or seek seeds the reader's time; later chunks leave
            // pendingTimeUs alone.
            this.adtsReader.pendingTimeUs = this.firstSampleTimestampUs;
            this.outputStarted = true;
        }
        this.adtsReader.consume(buffer);
        return 0;
    }

    @Override
    public final void release() {
    }
}
