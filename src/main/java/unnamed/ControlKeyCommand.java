/*
 * An input command that sends one preset key to the relay session. writeTo forwards the key number
 * unchanged to sendPreset.
 */
package unnamed;

/** Presses a control key (kind 6) on the computer. */
public final class ControlKeyCommand implements InputCommand {
    public final int key;
    public final byte kind;

    public ControlKeyCommand(int key, byte kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void writeTo(RelaySession session) {
        session.sendPreset(key);
    }
}
