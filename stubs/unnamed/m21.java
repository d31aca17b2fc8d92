// Stand-in for a part of kotlinx.serialization (ShortSerializer), used only by library code in this tree.
package unnamed;

public final class m21 {
    public static final Serializer a = null;
}
