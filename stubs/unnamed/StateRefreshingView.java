// Stand-in for a part of AndroidX appcompat (view with deferred drawable-state refresh), used only by library code in this tree.
package unnamed;

public class StateRefreshingView {
    public Object pendingState;

    public void drawableStateChanged() {
    }
}
