/*
 * A context element whose identity is the key fixed at construction; every context operation hands
 * this element to a shared static helper, so a subclass only has to supply its key.
 */
package unnamed;

/**
 * Stores only its key; fold, get, minusKey and plus each delegate to ElementDefaults.
 */
public abstract class AbstractCoroutineContextElement implements Element {
   private final Key key;

   public AbstractCoroutineContextElement(Key key) {
      this.key = key;
   }

   @Override
   public <R> R fold(R initial, SuspendBlock operation) {
      // The cast to R is unchecked and erased, so a helper result of the wrong type fails only
      // later, where the caller uses it as R.
      return (R) ElementDefaults.fold(this, initial, operation);
   }

   @Override
   public <E extends Element> E get(Key otherKey) {
      return (E) ElementDefaults.get(this, otherKey);
   }

   @Override
   public Key getKey() {
      return this.key;
   }

   @Override
   public CoroutineContext minusKey(Key otherKey) {
      return ElementDefaults.minusKey(this, otherKey);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return ElementDefaults.plus(this, context);
   }
}
