package unnamed;

/**
 * Callables that report how many parameters they take.
 */
public interface Arity
    extends Callable {

  /**
   * Returns the number of parameters.
   */
  int getArity();
}
