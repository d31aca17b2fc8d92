// Stand-in for a part of AndroidX transition (ViewUtilsBase), used only by library code in this tree.
package unnamed;

import android.view.View;

public class ViewImpl {
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
    }
}
