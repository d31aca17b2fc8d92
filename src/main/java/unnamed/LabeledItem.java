package unnamed;

import java.util.List;

public final class LabeledItem extends BaseRecord {
    public final String label;
    public final ImmutableList items;

    public LabeledItem(String url, LabeledItem parent, String label, long durationUs, int discontinuity, long relativeStartTimeUs, ServerControl drmInitData, String keyUri, String iv, long byteRangeOffset, long byteRangeLength, boolean hasGap, List items) {
        super(url, parent, durationUs, discontinuity, relativeStartTimeUs, drmInitData, keyUri, iv, byteRangeOffset, byteRangeLength, hasGap);
        this.label = label;
        this.items = ImmutableList.copyOf(items);
    }

    public LabeledItem(String url, long byteRangeOffset, long byteRangeLength, String keyUri, String iv) {
        // Short form with no parent, an empty label, -1 for the int field, the false flag and no
        // items.
        this(url, null, "", 0, -1, -9223372036854775807L, null, keyUri, iv, byteRangeOffset, byteRangeLength, false, ArrayImmutableList.EMPTY);
    }
}
