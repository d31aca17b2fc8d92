// Stand-in for a part of AndroidX emoji2, used only by library code in this tree.
package unnamed;

public class EmojiMetadata {
    public int glyphState;

    public MetadataItem metadataItem() {
        return null;
    }
}
