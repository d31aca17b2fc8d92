/*
 * Input command that writes one or three network reports to a RelaySession. Each report carries a
 * state value plus a row and a column.
 */
package unnamed;

public final class TriStateWriter implements InputCommand {
    public final byte mode;
    public final int column;
    public final int row;
    public final byte state;

    /**
     * The argument order depends on mode: mode 1 takes state, row, column, and any other mode
     * takes row, column, state. The state int is narrowed to a byte, so only its low 8 bits are
     * kept.
     */
    public TriStateWriter(int i, int i2, int i3, byte b) {
        this.mode = b;
        switch (b) {
            case 1:
                this.state = (byte) i;
                this.row = i2;
                this.column = i3;
                return;
            default:
                this.row = i;
                this.column = i2;
                this.state = (byte) i3;
                return;
        }
    }

    @Override
    public final void writeTo(RelaySession relaySession) {
        // Mode 0 sends three reports, first 0, then state with bit 1 set, then state with bit 2
        // set; e.g. state 4 gives 0, 5, 6. Other modes send state once.
        switch (this.mode) {
            case 0:
                relaySession.sendNetworkReport(0, this.row, this.column);
                relaySession.sendNetworkReport(this.state | 1, this.row, this.column);
                relaySession.sendNetworkReport(this.state | 2, this.row, this.column);
                return;
            default:
                relaySession.sendNetworkReport(this.state, this.row, this.column);
                return;
        }
    }
}
