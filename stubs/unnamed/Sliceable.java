// Stand-in for a part of the Kotlin standard library (DropTakeSequence), used only by library code in this tree.
package unnamed;

public interface Sliceable {
    Sequence take(int count);

    Sequence drop(int count);
}
