// Stand-in for a part of AndroidX appcompat (MenuItemHoverListener), used only by library code in this tree.
package unnamed;

import android.view.MenuItem;

public interface MenuHoverListener {
    void removeCallbacks(MenuModel menu, MenuItem item);

    void scheduleAtTime(MenuModel menu, MenuEntry item);
}
