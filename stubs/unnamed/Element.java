// Stand-in for a part of the Kotlin standard library (CoroutineContext.Element), used only by library code in this tree.
package unnamed;

public interface Element extends CoroutineContext {
    <R> R fold(R initial, SuspendBlock operation);

    Key getKey();
}
