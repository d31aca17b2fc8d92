/*
 * Pairs a StateSource with its own new StateBuffer and a loaded flag that starts false.
 */
package unnamed;

public final class ReadStateHolder {

    public boolean loaded = false;
    public final StateSource source;
    public final StateBuffer buffer;

    public ReadStateHolder(StateSource trackerSource) {
        buffer = new StateBuffer();
        source = trackerSource;
    }
}
