/*
 * Function interface that takes three arguments and returns one result.
 */
package unnamed;

public interface ThreeArgFunction extends KotlinFunction {
    Object invoke(Object first, Object second, Object third);
}
