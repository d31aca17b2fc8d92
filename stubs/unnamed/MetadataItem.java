// Stand-in for a part of AndroidX emoji2 (its FlatBuffers table), used only by library code in this tree.
package unnamed;

public class MetadataItem {
    public Object buffer;
    public int position;

    public int offset(int field) {
        return 0;
    }
}
