// Stand-in for a part of an unidentified library, used only by library code in this tree.
package unnamed;

import android.content.DialogInterface;

public class DialogController {
    public static final Object EMPTY = null;
    public DialogInterface.OnDismissListener dismissListener;
    public Object pendingState;
}
