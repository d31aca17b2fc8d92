// Stand-in for a part of AndroidX emoji2 (FontRequestMetadataLoader), used only by library code in this tree.
package unnamed;

import java.util.concurrent.Executor;

public class FontLoader {
    public final Object lock = new Object();
    public Executor executor;

    public void load(EmojiLoadCallback callback) {
    }
}
