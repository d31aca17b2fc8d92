package unnamed;

/**
 * Reads the VOP coding type of MPEG-4 video frames and outputs sample metadata.
 */
public final class Mpeg4StartCodeReader {

  public final TrackOutput output;

  public boolean frameStarted;
  public boolean lookingForVopType;
  public int bytesToSkip;

  public long frameTimeUs;
  public boolean keyframe;
  public long previousTimeUs;
  public int startCode;

  public Mpeg4StartCodeReader(TrackOutput output) {
    this.output = output;
  }

  /**
   * Reads the VOP coding type from the byte following the start code.
   */
  public final void parseVopType(byte[] data, int offset, int limit) {
    // bytesToSkip counts bytes already consumed since the start code, across calls. Once the type
    // byte is read, lookingForVopType turns off and later calls do nothing.
    if (lookingForVopType) {
      int readLength = limit - offset;
      if (bytesToSkip + readLength < 2) {
        // We can't read any Vop type header data from this access unit.
        bytesToSkip += readLength;
        return;
      } else {
        // The type byte sits at index 1 from where counting began. For example, with bytesToSkip 0
        // and offset 10 it is data[11]; with bytesToSkip 1 it is data[offset].
        int bytesUntilDataBytePosition = 1 - bytesToSkip;
        int dataByteOffset = offset + bytesUntilDataBytePosition;
        int dataByte = data[dataByteOffset] & 0xFF;
        // Only the top two bits are tested: 00 marks a keyframe. A byte of 0x3F gives a keyframe,
        // and 0x40 does not.
        keyframe = ((dataByte & 0xC0) >> 6) == 0;
        lookingForVopType = false;
      }
    }
  }


  /**
   * Called when the current sample has finished.
   *
   * @param position         The absolute position of the data that has been read.
   * @param hasOutputFormat  Whether an output format has already been set.
   * @param offset           The offset of the sample end relative to the data that has been read.
   */
  public final void finishSample(long position, boolean hasOutputFormat, int offset) {
    // The frame time must differ from Long.MIN_VALUE + 1 before a sample can be finished.
    Validate.checkState(frameTimeUs != -9223372036854775807L);
    // 0xB6 is the VOP start code, 0xB3 the group-of-VOP start code.
    if (startCode == 0xb6 && hasOutputFormat && frameStarted) {
      // previousTimeUs holds a byte position here. For example, position 5000 after a previous
      // 4200 gives a sample size of 800.
      int size = (int) (position - previousTimeUs);
      int flags = keyframe ? 1 : 0;
      output.sampleMetadata(frameTimeUs, flags, size, offset, null);
    }

    // After a 0xB3 start code the position is not advanced, so those bytes count toward the next
    // sample.
    if (startCode != 0xB3) {
      previousTimeUs = position;
    }

  }
}
