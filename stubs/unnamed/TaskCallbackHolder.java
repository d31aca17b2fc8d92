// Stand-in for a part of Google Play services (tasks cancellation holder), used only by library code in this tree.
package unnamed;

public class TaskCallbackHolder {
    public final Object lock = new Object();
    public Object delegate;
}
