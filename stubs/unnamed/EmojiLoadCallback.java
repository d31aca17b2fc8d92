// Stand-in for a part of AndroidX emoji2 (EmojiCompat.MetadataRepoLoaderCallback, as the font loader wraps it), used only by library code in this tree.
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class EmojiLoadCallback {
    public EmojiLoadCallback(Object callback, ThreadPoolExecutor executor) {
    }

    public void onFailed(Throwable error) {
    }
}
