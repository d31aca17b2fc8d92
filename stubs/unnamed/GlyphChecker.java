// Stand-in for a part of AndroidX emoji2, used only by library code in this tree.
package unnamed;

public class GlyphChecker {
    public static final ThreadLocal<StringBuilder> builders = new ThreadLocal<>();
    public android.text.TextPaint paint;
}
