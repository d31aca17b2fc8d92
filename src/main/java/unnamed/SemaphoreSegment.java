package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends a11 {
   public final AtomicReferenceArray g;

   public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
      super(id, prev, pointers);
      // Slot count is k11.f, the same value that g() reports.
      this.g = new AtomicReferenceArray(k11.f);
   }

   @Override
   public final int g() {
      return k11.f;
   }

   @Override
   public final void h(int index, gl context) {
      // Cancelling a slot overwrites it with the k11.e marker before i() runs.
      yr cancelled = k11.e;
      this.g.set(index, cancelled);
      this.i();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("SemaphoreSegment[id=");
      builder.append(this.d);
      builder.append(", hashCode=");
      builder.append(this.hashCode());
      builder.append(']');
      return builder.toString();
   }
}
