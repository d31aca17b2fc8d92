package unnamed;

/**
 * Callables that report how many parameters they take.
 */
public interface Arity
    extends KotlinFunction {

  /**
   * Returns the number of parameters.
   */
  int getArity();
}
