// Stand-in for a part of AndroidX activity (ActivityResultRegistry.CallbackAndContract), used only by library code in this tree.
package unnamed;

public final class PendingResult {
}
