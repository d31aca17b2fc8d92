// Stand-in for a part of AndroidX emoji2 (FontRequestEmojiCompatConfig loader), used only by library code in this tree.
package unnamed;

import android.content.Context;

public class EmojiLoaderTask {
    public Context context;
}
