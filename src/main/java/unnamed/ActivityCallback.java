/*
 * Routes a value passed to this Consumer to one of three handlers, chosen by the action byte fixed
 * at construction. Codes 0 and 1 hand a JSON object to an account screen, and any other code
 * reports an error on a relay session.
 */
package unnamed;

import java.util.function.Consumer;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class ActivityCallback implements Consumer {
    public final byte action;
    public final Object target;

    public ActivityCallback(Object target, byte action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object value) {
        // The target and value types depend on the action code, so a mismatched pairing fails with
        // a ClassCastException at the cast.
        switch (action) {
            case 0: {
                ((AccountActivity) target).handleLoginResponse((JSONObject) value);
                return;
            }
            case 1: {
                ((AccountActivity) target).showAccount((JSONObject) value);
                return;
            }
            default: {
                // Any code other than 0 or 1, negative ones included, lands here and expects a
                // RelaySession target.
                RelaySession relaySession = (RelaySession) target;
                String str = (String) value;
                relaySession.listener.onError("Выбор реле…");
                return;
            }
        }
    }
}
