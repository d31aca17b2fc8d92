package unnamed;

/**
 * Callables that report how many parameters they take.
 */
public interface Arity
    extends Callable2 {

  /**
   * Returns the number of parameters.
   */
  int getArity();
}
