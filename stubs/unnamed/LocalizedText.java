// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class LocalizedText extends Frame {
    public LocalizedText(String language, String description, String text) { super(description); }
}
