// Stand-in for a part of kotlinx.coroutines (CoroutineStart), used only by library code in this tree.
package unnamed;

/**
 * This stub has no constants, while kotlinx.coroutines' CoroutineStart has DEFAULT, LAZY, ATOMIC
 * and UNDISPATCHED.
 */
public enum StartMode {
}
