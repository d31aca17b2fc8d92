/*
 * Adds no behaviour to SurfaceView; it gives the video surface its own type, built from a Context
 * alone.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

/** The surface the remote computer's video is decoded onto. */
public final class RemoteSurfaceView extends SurfaceView {
    public RemoteSurfaceView(Context context) {
        super(context);
    }
}
