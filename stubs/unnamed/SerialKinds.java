// Stand-in for a part of kotlinx.serialization (SerialKind.CONTEXTUAL and ENUM), used only by library code in this tree.
package unnamed;

public final class SerialKinds {
    /**
     * Both null in this stub, unlike kotlinx.serialization, where they are objects.
     */
    public static final SerialKind CONTEXTUAL = null;
    public static final SerialKind ENUM = null;
}
