// Stand-in for a part of AndroidX lifecycle (LifecycleOwner), used only by library code in this tree.
package unnamed;

public interface LifecycleHolder {
}
