package unnamed;

/**
 * Stores only its key; fold, get, minusKey and plus each delegate to ia0.
 */
public abstract class AbstractCoroutineContextElement implements Element {
   private final Key key;

   public AbstractCoroutineContextElement(Key key) {
      this.key = key;
   }

   @Override
   public <R> R fold(R initial, SuspendBlock operation) {
      return (R) ia0.q(this, initial, operation);
   }

   @Override
   public <E extends Element> E get(Key otherKey) {
      return (E) ia0.u(this, otherKey);
   }

   @Override
   public Key getKey() {
      return this.key;
   }

   @Override
   public CoroutineContext minusKey(Key otherKey) {
      return ia0.z(this, otherKey);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return ia0.G(this, context);
   }
}
