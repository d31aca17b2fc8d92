/*
 * Holds a parsed media playlist as immutable data. The constructor copies the lists and map into
 * immutable collections, derives the total duration from the last trailing part or else the last
 * segment, and clamps the requested start offset into the playlist. The other fields are stored as
 * given.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class MediaPlaylist extends Playlist {
    public final PartInfo partInfo;
    public final ImmutableList segments;
    public final ImmutableList dateRanges;
    public final ImmutableList trailingParts;
    public final ServerControl serverControl;
    public final boolean hasEndTag;
    public final boolean hasPreloadHints;
    public final int version;
    public final int discontinuitySequence;
    public final long startOffsetUs;
    public final boolean hasStartOffset;
    public final long mediaSequence;
    public final long targetDurationUs;
    public final long partTargetDurationUs;
    public final long startTimeUs;
    public final boolean hasProgramDateTime;
    public final boolean hasDiscontinuitySequence;
    public final ImmutableMap renditionReports;
    /**
     * End time of the last trailing part if there is one, else of the last segment, else 0.
     */
    public final long durationUs;
    public final int type;

    public MediaPlaylist(int type, String baseUri, List tags, long startOffsetUs, boolean hasProgramDateTime, long startTimeUs, boolean hasDiscontinuitySequence, int discontinuitySequence, long mediaSequence, int version, long targetDurationUs, long partTargetDurationUs, boolean hasIndependentSegments, boolean hasEndTag, boolean hasPreloadHints, ServerControl serverControl, List segments, List trailingParts, PartInfo partInfo, Map renditionReports, List dateRanges) {
        super(baseUri, tags, hasIndependentSegments);
        this.type = type;
        this.startTimeUs = startTimeUs;
        this.hasProgramDateTime = hasProgramDateTime;
        this.hasDiscontinuitySequence = hasDiscontinuitySequence;
        this.discontinuitySequence = discontinuitySequence;
        this.mediaSequence = mediaSequence;
        this.version = version;
        this.targetDurationUs = targetDurationUs;
        this.partTargetDurationUs = partTargetDurationUs;
        this.hasEndTag = hasEndTag;
        this.hasPreloadHints = hasPreloadHints;
        this.serverControl = serverControl;
        this.segments = ImmutableList.copyOf(segments);
        this.trailingParts = ImmutableList.copyOf(trailingParts);
        this.renditionReports = ImmutableMap.copyOf(renditionReports);
        this.dateRanges = ImmutableList.copyOf(dateRanges);
        // Tests the argument lists, not the copies. Example: a last part starting at 9,000,000
        // with duration 1,000,000 gives 10,000,000.
        if (!trailingParts.isEmpty()) {
            AudioSegment audioSegment = (AudioSegment) FieldOps.getLast(trailingParts);
            this.durationUs = audioSegment.relativeStartTimeUs + audioSegment.durationUs;
        } else if (segments.isEmpty()) {
            this.durationUs = 0L;
        } else {
            LabeledItem videoSegment = (LabeledItem) FieldOps.getLast(segments);
            this.durationUs = videoSegment.relativeStartTimeUs + videoSegment.durationUs;
        }
        // The marker value -9223372036854775807L passes through unchanged. A non-negative offset
        // is capped at the duration, and a negative one counts back from the end, floored at 0:
        // with a duration of 10,000,000, an offset of -3,000,000 gives 7,000,000 and -12,000,000
        // gives 0.
        this.startOffsetUs = startOffsetUs != -9223372036854775807L ? startOffsetUs >= 0 ? Math.min(this.durationUs, startOffsetUs) : Math.max(0L, this.durationUs + startOffsetUs) : -9223372036854775807L;
        // False for the marker and for any negative offset, even when a negative offset resolved
        // to a position.
        this.hasStartOffset = startOffsetUs >= 0;
        this.partInfo = partInfo;
    }
}
