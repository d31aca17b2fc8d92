// Stand-in for a part of the Kotlin standard library (CallableReference.NO_RECEIVER), used only by library code in this tree.
package unnamed;

public final class ReceiverConstants {
    /**
     * Null in this stub, unlike Kotlin, where it is a non-null marker object.
     */
    public static final Object NO_RECEIVER = null;
}
