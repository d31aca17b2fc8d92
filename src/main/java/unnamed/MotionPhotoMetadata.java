package unnamed;

/**
 * A value type in which all five positions and sizes take part in equals, hashCode and toString.
 */
public final class MotionPhotoMetadata implements Attribute {

  public final long photoStartPosition;

  public final long photoSize;

  public final long photoPresentationTimestampUs;

  public final long videoStartPosition;

  public final long videoSize;

  public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
    this.photoStartPosition = photoStartPosition;
    this.photoSize = photoSize;
    this.photoPresentationTimestampUs = photoPresentationTimestampUs;
    this.videoStartPosition = videoStartPosition;
    this.videoSize = videoSize;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // The exact class check means only MotionPhotoMetadata instances can be equal.
    if (other != null && MotionPhotoMetadata.class == other.getClass()) {
      MotionPhotoMetadata that = (MotionPhotoMetadata) other;
      return photoStartPosition == that.photoStartPosition
              && photoSize == that.photoSize
              && this.photoPresentationTimestampUs == that.photoPresentationTimestampUs
              && videoStartPosition == that.videoStartPosition
              && videoSize == that.videoSize;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // 527 is 17 * 31, the seed for the first field, and each later field multiplies by 31. It must
    // cover the same fields as equals.
    return ((((CryptoUtil.hashLong(photoStartPosition) + 527) * 31 + (CryptoUtil.hashLong(photoSize))) * 31
            + (CryptoUtil.hashLong(this.photoPresentationTimestampUs))) * 31
            + (CryptoUtil.hashLong(videoStartPosition))) * 31
            + (CryptoUtil.hashLong(videoSize));
  }

  @Override
  public final String toString() {
    return "Motion photo metadata: photoStartPosition="
            + photoStartPosition
            + ", photoSize="
            + photoSize
            + ", photoPresentationTimestampUs="
            + this.photoPresentationTimestampUs
            + ", videoStartPosition="
            + videoStartPosition
            + ", videoSize="
            + videoSize;
  }
}
