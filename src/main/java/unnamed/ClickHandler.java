/*
 * Handles a dialog button or list tap, choosing its behavior by a mode byte fixed at construction
 * and casting the three generic argument fields to types that differ per mode. Mode 0 turns the
 * tapped record into a confirmation dialog whose positive button is a mode-1 handler. Mode 1
 * rechecks the account and device before sending the restore request. Any other mode reads a
 * password, optionally keeps a copy in the shared session, and completes a waiting future.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;
import ru.belmerix.connect.FilesActivity;

public final class ClickHandler implements DialogInterface.OnClickListener {

	public final byte mode;
	public final Activity activity;
	public final Object firstArg;
	public final Object secondArg;
	public final Object thirdArg;

	public ClickHandler(Activity activity, Object arg1, Object arg2, Object arg3, byte mode) {
		this.mode = mode;
		this.activity = activity;
		this.firstArg = arg1;
		this.secondArg = arg2;
		this.thirdArg = arg3;
	}

	/**
	 * Stores the record id in firstArg despite it being the last parameter, matching how case 1
	 * reads the fields back.
	 */
	public ClickHandler(AccountActivity context, String username, String device, String recordId) {
		this.mode = 1;
		this.activity = context;
		this.secondArg = username;
		this.thirdArg = device;
		this.firstArg = recordId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
		case 0:
			// ask for confirmation before restoring the chosen ID on this phone
			AccountActivity owner = (AccountActivity)activity;
			ArrayList<?> records = (ArrayList<?>)firstArg;
			String deviceKey = (String)secondArg;
			String accountName = (String)thirdArg;
			// which is the tapped item's index, so it selects the matching record in the list.
			String currentId = ((JSONObject)records.get(which)).optString("current");
			new AlertDialog.Builder(owner)
				.setTitle("Восстановить ID на этом телефоне?")
				.setMessage(owner.describeAssignment(currentId, deviceKey)
					.concat("\n\nПрежняя установка получит исходный или свободный обычный ID. Её история останется в аккаунте. Текущий ID этого телефона будет заменён; приобретённый персональный номер останется в аккаунте. Автоматическое восстановление без входа в этот аккаунт не выполняется."))
				.setPositiveButton("Восстановить ID", new ClickHandler(owner, accountName, deviceKey, currentId))
				.setNegativeButton("Отмена", null)
				.show();
			break;

		case 1:
			AccountActivity context = (AccountActivity)activity;
			String thisUsername = (String)secondArg;
			String thisDeviceId = (String)thirdArg;
			String thisRecordId = (String)firstArg;
			// The account or device may have changed between opening the dialog and the tap, so
			// nothing is sent unless both still match.
			if (context.account == null || !thisUsername.equals(context.account.optString("username"))
					|| !thisDeviceId.equals(context.getThisDeviceKey())) {
				Toast.makeText(context, "Аккаунт изменился. Обновите кабинет.", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				context.runAccountRequest(new JSONObject()
					.put("id", thisRecordId)
					.put("device", thisDeviceId));
			} catch (JSONException e) {}
			break;

		default:
			FilesActivity filesActivity = (FilesActivity)activity;
			EditText passwordInput = (EditText)firstArg;
			CheckBox saveSession = (CheckBox)secondArg;
			CompletableFuture<char[]> futurePassword = (CompletableFuture<char[]>)thirdArg;
			char[] password = passwordInput.getText().toString().toCharArray();
			passwordInput.setText("");
			if (saveSession.isChecked()) {
				// remember this password in the session
				TransferSession session = filesActivity.session;
				synchronized (session) {
					// Zeroes any earlier stored password before replacing it.
					if (session.passwordChars != null)
						Arrays.fill(session.passwordChars, '\0');
					// Stores a clone so the session keeps its own array, separate from the one
					// handed to the future.
					session.passwordChars = password.clone();
				}
			}
			futurePassword.complete(password);
			break;
		}
	}
}
