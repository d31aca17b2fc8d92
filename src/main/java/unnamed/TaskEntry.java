package unnamed;

import ru.belmerix.connect.SessionService;

public final class TaskEntry {
    public Runnable callback;
    public final TaskQueue connection;
    /**
     * Each entry takes the shared counter's value after incrementing it.
     */
    public final long serial = SessionService.lastTaskId += 1L;

    public TaskEntry(TaskQueue taskQueue, Runnable runnable) {
        this.connection = taskQueue;
        this.callback = runnable;
    }
}
