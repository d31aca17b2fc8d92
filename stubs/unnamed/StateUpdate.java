// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class StateUpdate implements Runnable {
    public StateUpdate(StateHolder holder, Object state, byte kind) {}
    @Override
    public void run() {}
}
