/*
 * Holds everything the order form needs and passes it on once the dialog is showing, because an
 * AlertDialog's buttons exist only after show. Setting the positive button's own click listener
 * replaces the default one that dismisses, so OrderSubmitListener decides when the dialog closes.
 * orderSent is a one-element array passed by reference, so a flag set through it is seen by every
 * holder of that array.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ru.belmerix.connect.AccountActivity;

/** The purchase dialog, once shown: this phone preselected, the buttons brought up to date, and "to payment" submitting the order without closing the dialog. */
public final class PurchaseDialogShowListener implements DialogInterface.OnShowListener {
    public final AccountActivity activity;
    public final Spinner spinner;
    public final int selected;
    public final PromoCodeHelper promo;
    public final AlertDialog dialog;
    public final boolean[] orderSent;
    public final String username;
    public final int requestId;
    public final Credentials credentials;
    public final TextView statusView;
    public final EditText numberInput;
    public final CheckBox termsBox;
    public final CheckBox consentBox;
    public final String[] keys;
    public final SharedPreferences prefs;

    public PurchaseDialogShowListener(AccountActivity activity, Spinner spinner, int selected, PromoCodeHelper promo, AlertDialog dialog, boolean[] orderSent, String username, int requestId, Credentials credentials, TextView statusView, EditText numberInput, CheckBox termsBox, CheckBox consentBox, String[] keys, SharedPreferences prefs) {
        this.activity = activity;
        this.spinner = spinner;
        this.selected = selected;
        this.promo = promo;
        this.dialog = dialog;
        this.orderSent = orderSent;
        this.username = username;
        this.requestId = requestId;
        this.credentials = credentials;
        this.statusView = statusView;
        this.numberInput = numberInput;
        this.termsBox = termsBox;
        this.consentBox = consentBox;
        this.keys = keys;
        this.prefs = prefs;
    }

    @Override
    public void onShow(DialogInterface d) {
        // Spinner rows sit one after the index in selected; index 0, for example, selects row 1.
        spinner.setSelection(selected + 1);
        // Called once here so the buttons match the form as first shown, before any input.
        promo.updateButtons();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OrderSubmitListener(activity, orderSent, promo, username, requestId, credentials, dialog, spinner, statusView, numberInput, termsBox, consentBox, keys, prefs));
    }
}
