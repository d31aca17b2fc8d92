// Stand-in for a part of the Kotlin standard library (StringsKt.trim), used only by library code in this tree.
package unnamed;

public final class Strings {
    public static CharSequence trim(CharSequence text) {
        // This returns null in this stub, while Kotlin's trim returns the text without leading and
        // trailing whitespace.
        return null;
    }
}
