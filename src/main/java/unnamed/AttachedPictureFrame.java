/*
 * Holds an image as a frame with id "APIC" and writes its MIME type, description, picture type and
 * raw bytes to a ByteWriter. Frames are equal, and hash alike, by all four values.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * A picture frame containing image data.
 */
public final class AttachedPictureFrame extends Frame {


  /**
   * The MIME type for the image data.
   */
  public final String mimeType;
  /**
   * An optional short description of the image.
   */
  public final String description;
  /**
   * Type of the image.
   */
  public final int pictureType;
  /**
   * The image data.
   */
  public final byte[] pictureData;

  public AttachedPictureFrame(
          String mimeType, String description, int pictureType, byte[] pictureData) {
    // The frame id is fixed, and toString prints it before the MIME type and description.
    super("APIC");
    this.mimeType = mimeType;
    this.description = description;
    this.pictureType = pictureType;
    this.pictureData = pictureData;
  }

  @Override
  public final void writeBody(ByteWriter output) {
    output.writeString(mimeType);
    output.writeString(description);
    // The picture type and image bytes go in one call after the two strings, so the body order is
    // MIME type, description, type, data.
    output.write(pictureType, pictureData);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The check is for this exact class, so only another AttachedPictureFrame can be equal.
    if (obj == null || AttachedPictureFrame.class != obj.getClass()) {
      return false;
    }
    AttachedPictureFrame other = (AttachedPictureFrame) obj;
    return pictureType == other.pictureType
            && mimeType.equals(other.mimeType)
            && Objects.equals(description, other.description)
            && Arrays.equals(pictureData, other.pictureData);
  }

  @Override
  public final int hashCode() {
    // Starts from (527 + pictureType) * 31 and passes it with the MIME type to HashUtils.combine.
    int result = HashUtils.combine((527 + pictureType) * 31, 31, mimeType);
    // A null description adds 0, which matches Objects.equals treating two nulls as equal.
    result = (result + (description != null ? description.hashCode() : 0)) * 31;
    return Arrays.hashCode(pictureData) + result;
  }

  @Override
  public final String toString() {
    return id + ": mimeType=" + mimeType + ", description=" + description;
  }
}
