// Stand-in for a part of AndroidX appcompat (MenuBuilder), used only by library code in this tree.
package unnamed;

import android.view.MenuItem;

public class MenuModel {
    public boolean performItemAction(MenuItem item, Object presenter, int flags) {
        return false;
    }
}
