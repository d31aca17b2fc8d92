/*
 * One Runnable type for two back-out actions on the account screen, picked by kind, and flag means
 * something different in each.
 */
package unnamed;

import ru.belmerix.connect.AccountActivity;

/** Kind 0: cancel the browser sign-in (the kept claim is dropped). Kind 1: back from the "mail sent" screen to correct the address. */
public final class CancelLinkListener implements Runnable {
    public final AccountActivity activity;
    public final boolean flag;
    public final byte kind;

    public CancelLinkListener(AccountActivity activity, boolean flag, byte kind) {
        this.activity = activity;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.showRegisterOrRecover(flag);
            return;
        }
        // Removes the same five oauth keys that AuthResponseConsumer clears after a finished
        // reply.
        activity.getPreferences(0).edit().remove("oauth.claim").remove("oauth.link").remove("oauth.provider").remove("oauth.request_email").remove("oauth.until").apply();
        // For kind 0, flag chooses between reloading the account and going back to the login
        // screen.
        if (flag) activity.loadAccount();
        else activity.showLoginScreen(true);
    }
}
