/*
 * A plain mutable record of one saved computer: only id is fixed at construction, and every other
 * field keeps the default shown here until code that reads or writes the preference assigns it.
 */
package unnamed;

/** A saved computer as AccountStore keeps it in the "savedDevices" preference. */
public final class SavedDevice {
    public final String id;
    public String name = "Компьютер Windows";
    /** "user@host" as the computer reported it. */
    public String host = "";
    public boolean renamed;
    public long lastUsed;
    public boolean favorite;
    public boolean forceRelay;
    public String relay = "auto";
    public int quality;
    public int fps = 20;
    public boolean touch;
    public boolean historyProvenanceV1;
    public boolean localRecent;
    public long localLastUsed;
    public String cloudOwner = "";

    public SavedDevice(String id) {
        this.id = id;
    }
}
