/*
 * Groups a RecyclerView, a position, two ints and a flag; callers set and read the public fields
 * directly.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain mutable field holder with no behaviour.
 */
public final class PrefetchTask {
   public boolean immediate;
   public int viewVelocity;
   public int distanceToItem;
   public RecyclerView view;
   public int position;
}
