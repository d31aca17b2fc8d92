// Stand-in for a part of kotlinx.coroutines (CompletionHandlerException), used only by library code in this tree.
package unnamed;

public class CompletionHandlerException extends RuntimeException {
}
