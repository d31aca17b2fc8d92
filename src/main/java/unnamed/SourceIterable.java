/*
 * Sequence over either text paired with a block or a file paired with the bottom-up walk
 * direction. The constructor that is called sets kind, and iterator reads kind to return a
 * SplitIterator or a FileWalkIterator built from this instance.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

public final class SourceIterable implements Sequence {
   public final byte kind;
   public final Object direction;
   public final Object source;

   public SourceIterable(File file) {
      this.kind = 1;
      this.source = file;
      this.direction = WalkDirection.BOTTOM_UP;
   }

   public SourceIterable(CharSequence text, SuspendBlock block) {
      this.kind = 0;
      this.source = text;
      this.direction = block;
   }

   @Override
   public final Iterator iterator() {
      switch(this.kind) {
         case 0:
            return new SplitIterator(this);
         default:
            return new FileWalkIterator(this);
      }
   }
}
