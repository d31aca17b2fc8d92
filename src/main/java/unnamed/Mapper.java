/*
 * Declares a value transform taking a continuation, plus an extract step.
 */
package unnamed;

public interface Mapper {
    Object transform(Object value, ContinuationImpl continuation);

    Object extract(Object value);
}
