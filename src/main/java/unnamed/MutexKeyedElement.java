package unnamed;

/**
 * Subclasses pass a null key, and all of them share the one static mutex.
 */
public abstract class MutexKeyedElement extends KeyedElement {

  public static final DispatcherKey mutex = new DispatcherKey();

  protected MutexKeyedElement() {
    super(null);
  }
}
