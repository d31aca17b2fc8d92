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
    public final Multimap2 renditionReports;
    public final long durationUs;
    public final int type;

    public MediaPlaylist(int i, String str, List list, long j, boolean z, long j2, boolean z2, int i2, long j3, int i3, long j4, long j5, boolean z3, boolean z4, boolean z5, ServerControl serverControl, List list2, List list3, PartInfo partInfo, Map map, List list4) {
        super(str, list, z3);
        this.type = i;
        this.startTimeUs = j2;
        this.hasProgramDateTime = z;
        this.hasDiscontinuitySequence = z2;
        this.discontinuitySequence = i2;
        this.mediaSequence = j3;
        this.version = i3;
        this.targetDurationUs = j4;
        this.partTargetDurationUs = j5;
        this.hasEndTag = z4;
        this.hasPreloadHints = z5;
        this.serverControl = serverControl;
        this.segments = ImmutableList.copyOf(list2);
        this.trailingParts = ImmutableList.copyOf(list3);
        this.renditionReports = Multimap2.copyOf(map);
        this.dateRanges = ImmutableList.copyOf(list4);
        // Duration ends at the last trailing part if there is one, else at the last segment, else
        // zero.
        if (!list3.isEmpty()) {
            AudioSegment audioSegment = (AudioSegment) FieldOps.getLast(list3);
            this.durationUs = audioSegment.relativeStartTimeUs + audioSegment.durationUs;
        } else if (list2.isEmpty()) {
            this.durationUs = 0L;
        } else {
            LabeledItem videoSegment = (LabeledItem) FieldOps.getLast(list2);
            this.durationUs = videoSegment.relativeStartTimeUs + videoSegment.durationUs;
        }
        // A non-negative offset is clamped to the duration. A negative one counts back from the
        // end and stops at zero: duration 10000000 with -3000000 gives 7000000. The sentinel
        // passes through unchanged.
        this.startOffsetUs = j != -9223372036854775807L ? j >= 0 ? Math.min(this.durationUs, j) : Math.max(0L, this.durationUs + j) : -9223372036854775807L;
        // The sentinel is negative, so it leaves this false.
        this.hasStartOffset = j >= 0;
        this.partInfo = partInfo;
    }
}
