/*
 * Builds the password dialog on the UI thread, shows it and stores it in activity.dialog; the
 * caller waits on the future. The positive button's ClickHandler gets the field, the save box and
 * the future. Cancel and every other close complete the future with null, which changes nothing if
 * the password already completed it.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.concurrent.CompletableFuture;

import ru.belmerix.connect.FilesActivity;

/** FilesActivity's password dialog; ClickHandler (mode 2) completes future with the password, anything else with null. */
public final class PromptTask implements Runnable {
    public final FilesActivity activity;
    public final String message;
    public final CompletableFuture future;

    public PromptTask(FilesActivity activity, String message, CompletableFuture future) {
        this.activity = activity;
        this.message = message;
        this.future = future;
    }

    @Override
    public void run() {
        FilesActivity a = activity;
        // A finishing activity gets no dialog, and an already answered future is not asked twice;
        // complete(null) on a done future keeps its value.
        if (a.isFinishing() || future.isDone()) {
            future.complete(null);
            return;
        }
        EditText input = new EditText(a);
        input.setSingleLine(true);
        input.setInputType(129);
        input.setHint(a.localizer.translate("Пароль"));
        CheckBox save = new CheckBox(a);
        save.setText(a.localizer.translate("Сохранить пароль"));
        LinearLayout layout = new LinearLayout(a);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(save);
        // An empty message shows the default prompt naming computerId; any other message is shown
        // as is.
        a.dialog = new AlertDialog.Builder(a)
                .setTitle(a.localizer.translate("Пароль подключения"))
                .setMessage(message.isEmpty() ? a.localizer.translate("Введите пароль компьютера ") + a.computerId : message)
                .setView(layout)
                .setPositiveButton(a.localizer.translate("Подключиться"), new ClickHandler(a, input, save, future, (byte) 2))
                .setNegativeButton(a.localizer.translate("Отмена"), null)
                .setOnDismissListener(dialog -> future.complete(null))
                .show();
    }
}
