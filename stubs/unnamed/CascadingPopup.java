// Stand-in for a part of AndroidX appcompat (CascadingMenuPopup), used only by library code in this tree.
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public abstract class CascadingPopup extends MenuPopupBase {
    public Handler handler;
    public ArrayList<PopupEntry> popups;
}
