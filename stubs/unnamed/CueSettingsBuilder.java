// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class CueSettingsBuilder {
    public CharSequence text;
    public CueDraft toCueDraft() { return null; }
}
