/*
 * Runnable that calls the activity's runGuarded with the first view of the array, a second view,
 * an OAuthTask and a follow-up handler. Kind 0 pairs OAuthTask kind 0 with an
 * AuthResponseConsumer. Any other kind pairs OAuthTask kind 1 with AccountEmailTask kind 0. Both
 * are built from the same text and flag.
 */
package unnamed;

import android.widget.TextView;

import ru.belmerix.connect.AccountActivity;

public final class ViewUpdateTask implements Runnable {
    public final byte kind;
    public final AccountActivity activity;
    public final TextView[] views;
    public final TextView view;
    public final String text;
    public final boolean flag;

    public ViewUpdateTask(AccountActivity accountActivity, TextView[] views, TextView view, String text, boolean flag, byte kind) {
        this.kind = kind;
        this.activity = accountActivity;
        this.views = views;
        this.view = view;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case (byte) 0:
                AccountActivity accountActivity = this.activity;
                // views must hold at least one element, and the whole array also goes to the
                // consumer.
                this.activity.runGuarded(this.views[0], this.view, new OAuthTask((byte) 0, accountActivity, this.text, this.flag), new AuthResponseConsumer(accountActivity, this.view, this.views, this.flag, this.text));
                return;
            default:
                this.activity.runGuarded(this.views[0], this.view, new OAuthTask((byte) 1, this.activity, this.text, this.flag), new AccountEmailTask(this.activity, this.text, this.flag, this.view, (byte) 0));
                return;
        }
    }
}
