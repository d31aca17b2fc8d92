// Stand-in for a part of OkHttp (concurrent TaskLogger), used only by library code in this tree.
package unnamed;

public final class TaskLogs {
    public static void log(QueuedTask task, TaskGroup queue, String message) {
    }

    public static String formatDuration(long nanos) {
        // This returns null in this stub, while OkHttp returns the duration as padded text.
        return null;
    }
}
