// Stand-in for a part of the Kotlin standard library (CoroutineSingletons), used only by library code in this tree.
package unnamed;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED
}
