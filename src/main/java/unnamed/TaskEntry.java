/*
 * Pairs a session connection with a replaceable callback and a serial taken by incrementing
 * SessionService.lastTaskId at construction.
 */
package unnamed;

import ru.belmerix.connect.SessionService;

public final class TaskEntry {
    public Runnable callback;
    public final SessionConnection connection;
    public final long serial = SessionService.lastTaskId += 1L;

    public TaskEntry(SessionConnection connection, Runnable callback) {
        this.connection = connection;
        this.callback = callback;
    }
}
