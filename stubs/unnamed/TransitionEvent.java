// Stand-in for a part of AndroidX transition (Transition), used only by library code in this tree.
package unnamed;

public class TransitionEvent {
}
