// Stand-in for a part of AndroidX emoji2, used only by library code in this tree.
package unnamed;

public class EmojiEditableFactory extends android.text.Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile EmojiEditableFactory instance;
    public static Class<?> watcherClass;
}
