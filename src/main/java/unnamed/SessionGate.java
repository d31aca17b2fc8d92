/*
 * Callers read and set open under this object's lock; cancel closes the gate so sending stops.
 */
package unnamed;

/** Opened once the phone's owner allowed the connection: PhoneSession.relayFrame sends only while open. */
public final class SessionGate {
    public boolean open;

    public synchronized void cancel() {
        open = false;
    }
}
