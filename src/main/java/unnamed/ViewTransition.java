/*
 * Abstract transition that is started from an event and ended on a root view group, with a mutable
 * attached flag.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ViewTransition {

    public boolean attached;

    public abstract void startTransition(TransitionEvent transition, ViewGroup root);

    public abstract void endTransition(ViewGroup root);
}
