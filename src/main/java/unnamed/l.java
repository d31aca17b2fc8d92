package unnamed;

/**
 * Stores only its key; fold, get, minusKey and plus each delegate to ia0.
 */
public abstract class l implements el {
   private final fl key;

   public l(fl key) {
      this.key = key;
   }

   @Override
   public <R> R fold(R initial, y10 operation) {
      return (R) ia0.q(this, initial, operation);
   }

   @Override
   public <E extends el> E get(fl otherKey) {
      return (E) ia0.u(this, otherKey);
   }

   @Override
   public fl getKey() {
      return this.key;
   }

   @Override
   public gl minusKey(fl otherKey) {
      return ia0.z(this, otherKey);
   }

   @Override
   public gl plus(gl context) {
      return ia0.G(this, context);
   }
}
