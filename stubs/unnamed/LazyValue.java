// Stand-in for a part of the Kotlin standard library (Lazy), used only by library code in this tree.
package unnamed;

public final class LazyValue {
    public LazyValue(Producer initializer) {
    }

    /**
     * Gives null without calling the initializer, unlike Kotlin's Lazy.
     */
    public Object getValue() {
        return null;
    }
}
