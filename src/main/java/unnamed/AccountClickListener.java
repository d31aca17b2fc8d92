/*
 * Binds one provider button on the account screen: a tap hands an OAuth task and a follow-up
 * e-mail task to runGuarded, together with the button and the view that shows errors.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import ru.belmerix.connect.AccountActivity;

/** A provider button: oauth-start for the provider (with the token when linking), then the browser at the address given. */
public final class AccountClickListener implements View.OnClickListener {
    public final AccountActivity activity;
    public final View button;
    public final TextView errorView;
    public final String provider;
    public final boolean link;

    public AccountClickListener(AccountActivity activity, View button, TextView errorView, String provider, boolean link) {
        this.activity = activity;
        this.button = button;
        this.errorView = errorView;
        this.provider = provider;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        // The byte arguments pick which branch of each task class runs, and provider and link go
        // to both tasks so they act on the same sign-in.
        activity.runGuarded(button, errorView, new OAuthTask((byte) 2, activity, provider, link), new AccountEmailTask(activity, provider, link, errorView, (byte) 0));
    }
}
