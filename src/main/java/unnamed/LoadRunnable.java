/*
 * One class filling three roles, each picked by the interface the caller uses. Each role casts
 * target to its own type, so an object built for one role and called through another fails with
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind 0: loads the account (target an AccountClient); 1: tells whether a channel (target) was
 * closed, for IoUtils.connect; 23: types a text (target) on the computer. send() writes a frame on
 * a session (target), the file transfer's transport.
 */
public final class LoadRunnable implements AccountCall, InputCommand, BooleanSupplier {
    public final Object target;
    public final byte kind;

    public LoadRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public JSONObject run() throws Exception {
        AccountClient client = (AccountClient) target;
        // With an empty stored token the account state is synced from scratch. Otherwise the
        // device state is fetched with that token.
        String token = client.storedToken();
        return token.isEmpty() ? client.syncAccountState() : client.fetchDeviceState(token);
    }

    @Override
    public boolean getAsBoolean() {
        // Becomes true once another thread closes the raw socket, which lets IoUtils.connect abort
        // before or after connecting.
        return ((FrameChannel) target).rawSocket.isClosed();
    }

    // A key event {2: press, 6: text} in field 15.
    @Override
    public void writeTo(RelaySession session) {
        FrameChannel channel = session.mainConnection;
        // The text is dropped without notice when the session is not connected, the main
        // connection is missing, or the session is view-only.
        if (!session.connected || channel == null || session.config.viewOnly) return;
        ProtoWriter key = new ProtoWriter((byte) 3);
        key.writeVarintField(2, 1L);
        key.writeStringField(6, (String) target);
        channel.writeFrame(key.wrap(15));
    }

    public void send(byte[] frame) {
        RelaySession session = (RelaySession) target;
        FrameChannel channel = session.mainConnection;
        // Unlike writeTo, an unopened session is reported as an error. The view-only setting is
        // not checked here.
        if (!session.connected || channel == null) {
            ErrorReporter.report("Сеанс ещё не открыт");
            return;
        }
        channel.writeFrame(frame);
    }
}
