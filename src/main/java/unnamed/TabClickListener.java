/*
 * One click handler serves two roles, chosen by kind. A tab button stores its key and redraws the
 * stored account. A contact row opens a three-item menu, and its delete item asks for confirmation
 * before loading ContactChangeTask.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

/** Kind 0: switch the account tab (target: its key). Kind 1: a contact's menu (target: the contact): connect, edit, delete. */
public final class TabClickListener implements View.OnClickListener {
    public final AccountActivity activity;
    public final Object target;
    public final byte kind;

    public TabClickListener(AccountActivity activity, Object target, byte kind) {
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        AccountActivity a = activity;
        if (kind == 0) {
            a.tab = (String) target;
            // Redraws with the stored account so the newly chosen tab is laid out.
            a.showAccount(a.account);
            return;
        }
        JSONObject contact = (JSONObject) target;
        new AlertDialog.Builder(a).setTitle(contact.optString("name")).setItems(new String[]{"Подключиться", "Изменить", "Удалить"}, (dialog, which) -> {
            // which is the item index: 0 connects through DeviceActionListener kind 2, 1 edits,
            // and anything else asks before deleting.
            if (which == 0) new DeviceActionListener(a, contact, (byte) 2).run();
            else if (which == 1) a.showContactDialog(contact);
            else new AlertDialog.Builder(a).setTitle("Удалить контакт?").setMessage(contact.optString("name"))
                    .setPositiveButton("Удалить", (d, w) -> a.loadWithTask(new ContactChangeTask(a, null, null, null, contact, (byte) 0)))
                    .setNegativeButton("Отмена", null).show();
        }).show();
    }
}
