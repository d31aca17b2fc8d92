// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class Metadata {
    public Attribute[] entries;
    /**
     * Both copies give null, unlike Media3, which gives new Metadata.
     */
    public Metadata copyWithAppendedEntries(Attribute... entries) { return null; }
    public Metadata copyWithAppendedEntriesFrom(Metadata other) { return null; }
}
