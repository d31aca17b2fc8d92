/*
 * Wraps an owner object, stored as given, for code prompts started elsewhere.
 */
package unnamed;

/** Asks owner (a MainActivity) for a two-factor code, through MultiTaskRunnable kind 8. */
public final class CodeRequestHandler {
    public final Object owner;

    public CodeRequestHandler(Object owner) {
        this.owner = owner;
    }
}
