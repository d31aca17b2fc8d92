// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class Frame {
    public String id;
    /**
     * The id is ignored, so the field stays null, unlike Media3.
     */
    public Frame(String id) {}
    public void writeBody(ByteWriter output) {}
}
