/*
 * Minimal contract for something that can be shown and queried for visibility.
 */
package unnamed;

public interface Displayable {
    void show();

    boolean isShowing();
}
