/*
 * A dismissal by back or by a tap outside the dialog is recorded as a refusal.
 */
package unnamed;

import android.content.DialogInterface;

import ru.belmerix.connect.MainActivity;

/** A consent question dismissed without an answer counts as "no": kind 0 analytics, 1 personalised ads. */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;
    public final byte kind;

    public CancelListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Every kind other than 0 falls to the ads branch.
        if (kind == 0) {
            activity.setAnalyticsConsent(false);
        } else {
            activity.setAdsConsent(false);
        }
    }
}
