// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class TrackGroupList {
    public static final TrackGroupList EMPTY = new TrackGroupList(new FormatGroup[0]);
    /**
     * The length stays 0 in this stub, while Media3 sets it to the number of groups given.
     */
    public int length;
    public TrackGroupList(FormatGroup[] groups) {}
    public FormatGroup get(int index) { return null; }
}
