/*
 * Walks a list of segments one index at a time and gives absolute start and end times by adding a
 * fixed offset to each segment's relative times; next() must be called before the first read.
 */
package unnamed;

import java.util.List;

public final class ListSegmentIterator implements SegmentIterator {

  public final List<? extends BaseRecord> segments;
  public final long startTimeUs;
  public final long lastIndex;
  public long currentIndex;

  /**
   * @param startTimeUs The time added to the relative start time of each segment.
   * @param segments The segments to iterate. May be empty.
   */
  public ListSegmentIterator(long startTimeUs, List<? extends BaseRecord> segments) {
    this.startTimeUs = startTimeUs;
    this.segments = segments;
    lastIndex = segments.size() - 1;
    // Starts before the first segment; an empty list gives lastIndex -1, so the first next()
    // returns false.
    currentIndex = -1;
  }

  @Override
  public final long getStartTimeUs() {
    if (currentIndex < 0 || currentIndex > lastIndex) {
      Diagnostics.reportOutOfBounds();
      return 0;
    } else {
      return startTimeUs + segments.get((int) currentIndex).relativeStartTimeUs;
    }
  }

  @Override
  public final long getEndTimeUs() {
    if (currentIndex < 0 || currentIndex > lastIndex) {
      Diagnostics.reportOutOfBounds();
      return 0;
    } else {
      BaseRecord segment = segments.get((int) currentIndex);
      // E.g. offset 1,000, relative start 500 and duration 200 give an end of 1,700.
      return startTimeUs + segment.relativeStartTimeUs + segment.durationUs;
    }
  }

  @Override
  public final boolean next() {
    currentIndex++;
    return !(currentIndex > lastIndex);
  }

}
