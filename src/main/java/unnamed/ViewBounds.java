/*
 * Mutable holder for the left and top positions of a RecyclerView item's view, overwritten on each
 * capture call.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewBounds {
    public int left;
    public int top;

    public final void capture(RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        this.left = itemView.getLeft();
        this.top = itemView.getTop();
        itemView.getRight();
        itemView.getBottom();
    }
}
