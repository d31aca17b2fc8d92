// Stand-in for a part of kotlinx.coroutines (CoroutinesInternalError), used only by library code in this tree.
package unnamed;

public final class FatalCoroutineError extends Error {
    /**
     * The message and cause are both dropped, so getMessage() and getCause() give null, unlike
     * kotlinx.coroutines, which passes both to Error.
     */
    public FatalCoroutineError(String message, Throwable cause) {
    }
}
