/*
 * Hides the tapped view's whole parent rather than the view itself, so a close button can dismiss
 * the notice that contains it.
 */
package unnamed;

import android.view.View;

import ru.belmerix.connect.MainActivity;

/** Kind 0: a tap on the news notice hides it. */
public final class ActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final byte kind;

    public ActivityClickListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((View) view.getParent()).setVisibility(View.GONE);
    }
}
