// Stand-in for a part of AndroidX emoji2 (FontRequestEmojiCompatConfig; findFontConfig is DefaultEmojiCompatConfig.create), used only by library code in this tree.
package unnamed;

import android.content.Context;

public class FontConfig {
    public FontLoader loader;

    public static FontConfig findFontConfig(Context context) {
        return null;
    }
}
