// Stand-in for a part of AndroidX lifecycle (ViewModelImpl lock), used only by library code in this tree.
package unnamed;

public final class Mutex {
}
