/*
 * Connects the contact dialog's button to the activity: each click builds a fresh save task from
 * the dialog's views and the contact being edited, and loadWithTask runs it.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/**
 * Runs on any dialog button, because which is ignored. It starts a kind 1 ContactChangeTask through
 * the activity's loadWithTask.
 */
public final class ContactDialogListener implements DialogInterface.OnClickListener {
    public final AccountActivity activity;
    public final EditText idInput;
    public final EditText nameInput;
    public final CheckBox favorite;
    /**
     * The contact being edited. When it is null, the save creates a new contact without a
     * revision.
     */
    public final JSONObject contact;

    public ContactDialogListener(AccountActivity activity, EditText idInput, EditText nameInput, CheckBox favorite, JSONObject contact) {
        super();
        this.activity = activity;
        this.idInput = idInput;
        this.nameInput = nameInput;
        this.favorite = favorite;
        this.contact = contact;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The views themselves are handed over, not their current text or checked state. Whatever
        // reads them later sees the values as they are at that moment.
        activity.loadWithTask(new ContactChangeTask(activity, idInput, nameInput, favorite, contact, (byte)1));
    }
}
