/*
 * Dialog button handler for HostActivity whose kind byte picks the action. The actions are: open
 * notification settings; open this app's system details screen; open a help page in the browser
 * for the current language; save acceptance of the input disclosure and enable accessibility
 * control; or, for any other kind, call requestProjection.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import ru.belmerix.connect.HostActivity;

public final class HostDialogClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final HostActivity host;

    public HostDialogClickListener(HostActivity host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HostActivity hostActivity = this.host;
        switch (this.kind) {
            case (byte) 0:
                hostActivity.openNotificationSettings();
                return;
            case (byte) 1:
                try {
                    // Builds a package: URI from the app's own package name. If no screen resolves
                    // or access is refused, a translated long toast tells the user to open the app
                    // in Android settings by hand.
                    hostActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(new StringBuilder().append("package:").append(hostActivity.getPackageName()).toString())));
                    return;
                } catch (ActivityNotFoundException | SecurityException e) {
                    Toast.makeText(hostActivity, hostActivity.localizer.translate("Откройте настройки Android → Приложения → РуЭкран."), Toast.LENGTH_LONG).show();
                    return;
                }
            case (byte) 2:
                try {
                    // The localizer's language code is appended to the page's query; without an
                    // app to open it, the click does nothing.
                    hostActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("https://support.google.com/android/answer/12623953?hl=").append((String) hostActivity.localizer.language).toString())));
                    return;
                } catch (ActivityNotFoundException e) {
                    return;
                }
            case (byte) 3:
                // The acceptance flag is saved before control is enabled, and apply writes it
                // asynchronously.
                hostActivity.prefs.edit().putBoolean("inputDisclosureAccepted", true).apply();
                hostActivity.enableAccessibilityControl();
                return;
            default:
                hostActivity.requestProjection();
                return;
        }
    }
}
