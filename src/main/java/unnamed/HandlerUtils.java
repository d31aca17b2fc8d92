/*
 * Posts a task on a handler after a delay, using the map as the message token, and returns whether
 * it was queued.
 */
package unnamed;

import android.os.Handler;

import java.util.Map;

import yads.kz1;

public abstract class HandlerUtils {
    public static boolean postDelayed(Handler handler, kz1 task, Map data, long delay) {
        return handler.postDelayed(task, data, delay);
    }
}
