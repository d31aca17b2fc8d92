// Stand-in for library failure helpers: illegalState() is Bouncy Castle's Ed25519 "throw new IllegalStateException()".
package unnamed;

public class Diagnostics {
    public static void illegalState() {
        throw new IllegalStateException();
    }

    public static void reportOutOfBounds() {}

    public static void noSuchElement() {
    }
}
