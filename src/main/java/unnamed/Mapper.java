package unnamed;

/**
 * Implementations provide a transform that takes a continuation, and a plain extract.
 */
public interface Mapper {
    Object transform(Object value, cl continuation);

    Object extract(Object value);
}
