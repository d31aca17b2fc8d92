// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.List;
import java.util.regex.Pattern;

public class CueTextParser {
    public static Pattern CUE_PATTERN;
    public static void parseSettings(String settings, CueSettingsBuilder builder) {}
    /**
     * Null here; Media3's WebVTT cue parser returns styled text.
     */
    public static CharSequence parseText(String id, String markup, List styles) { return null; }
}
