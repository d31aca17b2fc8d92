package unnamed;

/**
 * One-argument, untyped form of Callable2.
 */
public interface SingleArgFunction extends Callable2 {
    Object invoke(Object arg);
}
