package unnamed;

/**
 * One-argument, untyped form of KotlinFunction.
 */
public interface SingleArgFunction extends KotlinFunction {
    Object invoke(Object arg);
}
