// Stand-in for a part of Google Play services (tasks TaskImpl), used only by library code in this tree.
package unnamed;

public class TaskState {
    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Listeners listeners;

    public static class Listeners {
        public void flush(TaskState task) {
        }
    }
}
