/*
 * Holds a listener registry with a released flag that starts as false.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerHolder {
    public final ListenerRegistry listeners;
    public boolean released;

    public ListenerHolder(ListenerRegistry registry) {
        this.listeners = registry;
        this.released = false;
        new CopyOnWriteArrayList();
    }
}
