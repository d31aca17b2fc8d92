package unnamed;

import java.util.function.Consumer;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/**
 * Dispatches on the action byte. The target and argument types must match the action, or the casts
 * throw ClassCastException.
 */
public final class ActivityCallback implements Consumer {
    public final byte action;
    public final Object target;

    public ActivityCallback(Object obj, byte b) {
        this.action = b;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        byte b = this.action;
        Object obj2 = this.target;
        switch (b) {
            // Action 0 passes a login response to the activity; action 1 shows account data.
            case 0: {
                AccountActivity accountActivity = (AccountActivity) obj2;
                JSONObject jSONObject = (JSONObject) obj;
                accountActivity.handleLoginResponse(jSONObject);
                return;
            }
            case 1: {
                AccountActivity accountActivity2 = (AccountActivity) obj2;
                JSONObject jSONObject2 = (JSONObject) obj;
                accountActivity2.showAccount(jSONObject2);
                return;
            }
            // Any other action expects a RelaySession target. The String argument goes unread and
            // a fixed status is shown.
            default: {
                RelaySession relaySession = (RelaySession) obj2;
                String str = (String) obj;
                relaySession.listener.onError("Выбор реле…");
                return;
            }
        }
    }
}
