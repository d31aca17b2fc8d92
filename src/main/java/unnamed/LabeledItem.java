/*
 * Record that adds a label and an immutable copy of an item list to BaseRecord's fields.
 */
package unnamed;

import java.util.List;

public final class LabeledItem extends BaseRecord {
    public final String label;
    public final ImmutableList items;

    public LabeledItem(String str, LabeledItem parent, String label, long j, int i, long j2, ServerControl serverControl, String str3, String str4, long j3, long j4, boolean z, List list) {
        super(str, parent, j, i, j2, serverControl, str3, str4, j3, j4, z);
        this.label = label;
        this.items = ImmutableList.copyOf(list);
    }

    /**
     * Short form with no parent, an empty label, an empty list, i = -1, z = false and the constant
     * -9223372036854775807.
     */
    public LabeledItem(String str, long j, long j2, String str2, String str3) {
        this(str, null, "", 0, -1, -9223372036854775807L, null, str2, str3, j, j2, false, ArrayImmutableList.EMPTY);
    }
}
