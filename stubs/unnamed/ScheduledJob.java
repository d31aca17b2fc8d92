// Stand-in for a part of Play services, used only by library code in this tree.
package unnamed;

public class ScheduledJob implements Runnable {
    public ScheduledJob(Object store, byte kind) {
    }

    public void run() {
    }
}
