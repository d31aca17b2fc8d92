package unnamed;

/**
 * Subclasses pass a null key, and all of them share the one static mutex.
 */
public abstract class MutexKeyedElement extends KeyedElement {

  public static final mt0 mutex = new mt0();

  protected MutexKeyedElement() {
    super(null);
  }
}
