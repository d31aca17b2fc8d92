/*
 * Holds a GEOB frame made of a MIME type, file name, description and raw bytes, with equality over
 * all four fields.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class GeneralObjectFrame extends Frame {
  public final String mimeType;
  public final String filename;
  public final String description;
  public final byte[] data;

  public GeneralObjectFrame(
      String mimeType, String filename, String description, byte[] data) {
    super("GEOB");
    this.mimeType = mimeType;
    this.filename = filename;
    this.description = description;
    this.data = data;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    // Only mimeType may be null here; a null filename or description makes equals throw
    // NullPointerException.
    GeneralObjectFrame other = (GeneralObjectFrame) o;
    return Objects.equals(mimeType, other.mimeType)
        && filename.equals(other.filename)
        && description.equals(other.description)
        && Arrays.equals(data, other.data);
  }

  @Override
  public int hashCode() {
    // Combines the same four fields as equals, with a null mimeType counting as 0, so equal frames
    // get equal hashes.
    int result = 17;
            result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
            result = 31 * result + filename.hashCode();
     result = 31 * result + description.hashCode();
    result = 31 * result + Arrays.hashCode(data);
    return result;
  }

  @Override
  public String toString() {
    // Leaves out the data bytes.
    return id + ": mimeType=" + mimeType + ", filename=" + filename + ", description=" + description;
  }
}
