package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain mutable field holder with no behaviour.
 */
public final class l20 {
   public boolean a;
   public int b;
   public int c;
   public RecyclerView d;
   public int e;
}
