package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends RefCountedNode {
   public final AtomicReferenceArray slots;

   public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
      super(id, prev, pointers);
      // Slot count is SemaphoreConstants.segmentSize, the same value that getLimit() reports.
      this.slots = new AtomicReferenceArray(SemaphoreConstants.segmentSize);
   }

   @Override
   public final int getLimit() {
      return SemaphoreConstants.segmentSize;
   }

   @Override
   public final void release(int index, CoroutineContext context) {
      // Cancelling a slot overwrites it with the CANCELLED marker before retainPointer() runs.
      this.slots.set(index, SemaphoreConstants.CANCELLED);
      this.retainPointer();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("SemaphoreSegment[id=");
      builder.append(this.address);
      builder.append(", hashCode=");
      builder.append(this.hashCode());
      builder.append(']');
      return builder.toString();
   }
}
