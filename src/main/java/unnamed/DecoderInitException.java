package unnamed;

public final class DecoderInitException extends Exception {

  public final String codecName;

  public final boolean recoverable;

  public final CodecInfo decoderInfo;

  public final String diagnosticKey;

  /**
   * The diagnostic key spells out the sign, so errorCode -5 gives suffix "neg_5" and 3 gives "3".
   * chunkSource.sampleMimeType becomes codecName, and decoderInfo is always null here.
   */
  public DecoderInitException(Format chunkSource, DecoderQueryException decoderQueryException, boolean recoverable, int errorCode) {
    this(
        "Decoder init failed: ["
            + errorCode
            + "], "
            + chunkSource,
        decoderQueryException,
        chunkSource.sampleMimeType,
        recoverable,
        null,
        "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_"
            + (errorCode < 0 ? "neg_" : "")
            + Math.abs(errorCode));
  }

  public DecoderInitException(
      String message,
      Throwable cause,
      String mimeType,
      boolean canRetry,
      CodecInfo mediaCodecInfo,
      String diagnosticsInfo) {
    super(message, cause);
    this.codecName = mimeType;
    this.recoverable = canRetry;
    this.decoderInfo = mediaCodecInfo;
    this.diagnosticKey = diagnosticsInfo;
  }
}
