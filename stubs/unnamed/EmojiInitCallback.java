// Stand-in for a part of AndroidX emoji2 (EmojiCompat.InitCallback), used only by library code in this tree.
package unnamed;

public interface EmojiInitCallback {
    void onFailed();

    void onInitialized();
}
