/*
 * A callback that pairs a context with a single entry point for delivering a result.
 */
package unnamed;

/**
 * Implementations expose a CoroutineContext through getContext and receive a result through resumeWith.
 */
public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
