// Stand-in for a part of Play services (tasks), used only by library code in this tree.
package unnamed;

public class ListenerTask {
    public final java.util.List<Object> listenerQueue = new java.util.ArrayList<>();

    public void flushListeners() {
    }
}
