// Starts the stand-in servers (relay, remote computer, account service) for the start command and the tests.
package standin;

import java.security.Security;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandIns {
    /**
     * Installs this sandbox's key-store stand-in and starts every server once per JVM. Robolectric loads this class once
     * per sandbox, so the mark and whatever the servers record live in the system properties, as java.util types.
     */
    public static synchronized void start() throws Exception {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        if (System.getProperties().putIfAbsent("standin.started", "yes") != null) return;
        AccountServer.start();
        Relay.start();
        Computer.start();
        PhoneSide.start();
    }

    /** A record shared by every sandbox: the servers append to it, a run or a test reads it while they do. */
    @SuppressWarnings("unchecked")
    public static List<String> log(String name) {
        return (List<String>) System.getProperties().computeIfAbsent("standin.log." + name, k -> new CopyOnWriteArrayList<String>());
    }
}
