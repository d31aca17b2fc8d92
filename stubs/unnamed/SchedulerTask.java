// Stand-in for a part of kotlinx.coroutines (scheduling.Task), used only by library code in this tree.
package unnamed;

public abstract class SchedulerTask implements Runnable {
    /**
     * Both arguments are ignored here, unlike kotlinx.coroutines, which stores them.
     */
    public SchedulerTask(long submissionTime, boolean blocking) {
    }
}
