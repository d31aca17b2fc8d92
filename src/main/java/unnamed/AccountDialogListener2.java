package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/**
 * Runs on any dialog button, because which is ignored. It starts a kind 1 TaskDispatcher3 through
 * the activity's loadWithTask.
 */
public final class AccountDialogListener2 implements android.content.DialogInterface.OnClickListener {
    public final AccountActivity activity;
    public final android.widget.EditText loginField;
    public final android.widget.EditText passwordField;
    public final android.widget.CheckBox rememberCheck;
    public final org.json.JSONObject payload;

    public AccountDialogListener2(AccountActivity activity, android.widget.EditText loginField, android.widget.EditText passwordField, android.widget.CheckBox rememberCheck, org.json.JSONObject payload) {
        super();
        this.activity = activity;
        this.loginField = loginField;
        this.passwordField = passwordField;
        this.rememberCheck = rememberCheck;
        this.payload = payload;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        AccountActivity activity = this.activity;
        android.widget.EditText loginField = this.loginField;
        android.widget.EditText passwordField = this.passwordField;
        android.widget.CheckBox rememberCheck = this.rememberCheck;
        org.json.JSONObject t = this.payload;
        // The views themselves are handed over, not their current text or checked state. Whatever
        // reads them later sees the values as they are at that moment.
        activity.loadWithTask(new TaskDispatcher3(activity, loginField, passwordField, rememberCheck, t, (byte)1));
    }
}
