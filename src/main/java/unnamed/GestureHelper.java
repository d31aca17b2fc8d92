/*
 * Holds a GestureDetector built from the given context and listener, with its events delivered
 * through the supplied handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;

public final class GestureHelper {
    public final GestureDetector detector;

    public GestureHelper(Context context, yads.vr1 listener, Handler handler) {
        super();
        this.detector = new GestureDetector(context, listener, handler);
    }
}
