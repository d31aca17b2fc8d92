package unnamed;

/**
 * Implementations expose a gl through getContext and receive a result through resumeWith.
 */
public interface bl {
    gl getContext();

    void resumeWith(Object obj);
}
