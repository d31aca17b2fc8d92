/*
 * Concrete FallbackBase with no members of its own; all behaviour is inherited.
 */
package unnamed;

public final class Fallback extends FallbackBase {
}
