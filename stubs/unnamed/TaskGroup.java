// Stand-in for a part of OkHttp (concurrent TaskQueue), used only by library code in this tree.
package unnamed;

public class TaskGroup {
}
