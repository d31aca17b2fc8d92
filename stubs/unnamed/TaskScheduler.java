// Stand-in for a part of OkHttp (concurrent TaskRunner), used only by library code in this tree.
package unnamed;

import java.util.logging.Logger;

public class TaskScheduler {
    /**
     * The logger is null in this stub, while OkHttp's TaskRunner holds a real Logger.
     */
    public static final Logger logger = null;
    public Backend backend;

    public QueuedTask nextTask() {
        return null;
    }

    public void runTask(QueuedTask task) {
    }

    public static class Backend {
        public Object executor;
    }
}
