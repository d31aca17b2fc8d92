/*
 * Adapts a Runnable to a click listener: every click runs the same action, whatever the kind or
 * the view clicked.
 */
package unnamed;

import android.view.View;

/** A click that runs the given action; the kind only tells the call sites apart. */
public final class ClickRunnable implements View.OnClickListener {
    public final Runnable action;
    public final byte kind;

    public ClickRunnable(Runnable action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        action.run();
    }
}
