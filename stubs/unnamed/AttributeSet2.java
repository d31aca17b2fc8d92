// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class AttributeSet2 {
    public Attribute[] a;
    public AttributeSet2 a(Attribute... entries) { return null; }
    public AttributeSet2 b(AttributeSet2 other) { return null; }
}
