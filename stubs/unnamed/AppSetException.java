// Stand-in for a part of Play services app set ID, used only by library code in this tree.
package unnamed;

public class AppSetException extends Exception {
    public AppSetException(String message) {
        super(message);
    }
}
