// Stand-in for a part of AndroidX recyclerview (ViewBoundsCheck.Callback), used only by library code in this tree.
package unnamed;

import android.view.View;

public interface ViewBoundsCallback {
    int getBottomWithMargin(View child);

    int getTopWithMargin(View child);

    int getVisibleHeight();

    int getTopPadding();

    View getChildAt(int index);
}
