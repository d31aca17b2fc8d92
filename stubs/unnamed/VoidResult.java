// Stand-in for Kotlin's Unit (the same thing as the missing `Unit`), reached only from library branches.
package unnamed;

public final class VoidResult {
    public static final VoidResult INSTANCE = new VoidResult();
}
