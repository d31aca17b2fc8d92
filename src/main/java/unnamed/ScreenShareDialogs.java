/*
 * A preference flag gates the app's start behind a one-time notice: either next runs at once, or a
 * dialog that cannot be cancelled appears first. Only the positive button records the flag and
 * continues. The negative button finishes the activity, so next never runs on that path.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import ru.belmerix.connect.MainActivity;

/**
 * The safe-sharing notice shown on start until it is acknowledged; then next runs (the consent
 * questions). "Exit" leaves the app. Returns the dialog, or null when it is not needed.
 */
public final class ScreenShareDialogs {
    public static AlertDialog show(MainActivity activity, SharedPreferences prefs, Localizer localizer, ThemeColors colors, Runnable next) {
        // Once the flag is set, next runs synchronously before this returns null.
        if (prefs.getBoolean("screenShareNoticeShown", false)) {
            next.run();
            return null;
        }
        TextView text = new TextView(activity);
        text.setText(localizer.translate("Давайте доступ к экрану только знакомым людям. Не сообщайте ID и пароль тем, кто звонит от имени банка или поддержки."));
        text.setTextColor(colors.text);
        text.setTextSize(15f);
        // Padding goes through activity.dp, so it scales with screen density; the bottom gets
        // none.
        text.setPadding(activity.dp(22f), activity.dp(12f), activity.dp(22f), 0);
        // With setCancelable(false), back presses and outside taps cannot dismiss the dialog, so
        // one of the two buttons must be chosen.
        return new AlertDialog.Builder(activity).setTitle(localizer.translate("Безопасный доступ")).setView(text).setCancelable(false)
                .setPositiveButton(localizer.translate("Понятно"), (dialog, which) -> {
                    // apply writes the flag in the background; from the next start on, the notice
                    // is skipped.
                    prefs.edit().putBoolean("screenShareNoticeShown", true).apply();
                    next.run();
                })
                .setNegativeButton(localizer.translate("Выйти"), (dialog, which) -> activity.finish())
                .show();
    }
}
