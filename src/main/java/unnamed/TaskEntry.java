package unnamed;

import ru.belmerix.connect.SessionService;

public final class TaskEntry {
    public Runnable callback;
    public final TaskQueue owner;
    /**
     * Each entry takes the shared counter's value after incrementing it.
     */
    public final long serial = SessionService.lastTaskId += 1L;

    public TaskEntry(TaskQueue taskQueue, QueuedRunnable runnable) {
        this.owner = taskQueue;
        this.callback = runnable;
    }
}
