// Stand-in for a part of OkHttp (concurrent Task), used only by library code in this tree.
package unnamed;

public class QueuedTask {
    public TaskGroup queue;
}
