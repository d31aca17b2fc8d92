package unnamed;

/**
 * Implementations expose a CoroutineContext through getContext and receive a result through resumeWith.
 */
public interface bl {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
