/*
 * Pairs a label with an integer index. Shares two field-key strings built in base 36.
 */
package unnamed;

public final class IndexedKeyValue {
    public static final String FIELD_LABEL;
    public static final String FIELD_INDEX;
    public final int index;
    public final String label;

    static {
        // makes sure the utility class is initialized first
        String str = ChannelMaskUtil.NAME;
        // Base 36 gives "0" for 0 and "1" for 1, so the keys are those one-character strings.
        FIELD_LABEL = Integer.toString(0, 36);
        FIELD_INDEX = Integer.toString(1, 36);
    }

    public IndexedKeyValue(String str, int i) {
        this.label = str;
        this.index = i;
    }
}
