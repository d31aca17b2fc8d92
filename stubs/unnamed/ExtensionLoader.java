// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class ExtensionLoader {
    public java.lang.reflect.Constructor<?> loadConstructor() {
        return null;
    }
}
