/*
 * Runs one MainActivity action chosen by the byte code passed at construction, so one Runnable
 * type can be posted for many UI tasks. Codes 0 to 10 each map to one action, and any other code
 * shows the screen-share dialog. Code 10 runs the install-analytics consent step and then the ads
 * consent dialog, and the default case hands that dialog a new task with code 10.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import ru.belmerix.connect.AccountActivity;
import ru.belmerix.connect.HostActivity;
import ru.belmerix.connect.MainActivity;

/**
 * Runs one of several {@link MainActivity} actions, selected by the action code.
 */
public final class MainActivityTask implements Runnable {
    public final byte action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                activity.statusHideRunnable.run();
                return;
            }

            case 1: {
                //update system ui bars
                activity.updateSystemBars();
                return;
            }

            case 2: {
                // Does nothing when the activity is destroyed or no session is active.
                if (activity.destroyed || !activity.sessionActive) {
                    return;
                }
                // Sends any pending cursor before resetting to home and then showing the ready
                // status.
                activity.sendPendingCursor();
                activity.resetToHome(true);
                activity.showReadyStatus();
                return;
            }

            case 3: {
                // Scale is always updated; the bars are hidden and the toolbar shown only while
                // connected.
                activity.updateScale();
                if (activity.connected) {
                    activity.hideSystemBars();
                    activity.showToolbar();
                }
                return;
            }

            case 4: {
                //hide settings panel
                activity.setSettingsPanelVisible(false);
                return;
            }

            case 5: {
                try {
                    // If the reset throws, the exception is swallowed and action 21 is never
                    // posted to the UI thread.
                    DeviceIdentity.getInstance(activity).reset();
                    activity.runOnUiThread(new MenuActionRunnable(activity, (byte) 21));
                } catch (Exception e) {
                }
                return;
            }

            case 6: {
                //open host activity
                activity.startActivity(new Intent(activity, HostActivity.class));
                return;
            }

            case 7: {
                //settings panel
                activity.showSettingsPanel();
                return;
            }

            case 8: {
                //account activity
                activity.startActivity(new Intent(activity, AccountActivity.class));
                return;
            }

            case 9: {
                //update peers
                // The peer list is rebuilt from prefs only when no session is active.
                if (activity.sessionActive) {
                    return;
                }
                // Builds a new peer store from the current prefs each time, then rebuilds the
                // list.
                activity.peerStore = new AccountStore(activity.prefs);
                activity.refreshPeerList();
                return;
            }

            case 10: {
                //install analytics consent dialog
                // A destroyed or finishing activity gets no dialogs.
                if (activity.destroyed) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                // When consent is available and a choice is stored, that choice is applied
                // directly; with no stored choice, a dialog asks for it, with accept, decline and
                // cancel listeners built from the activity.
                if (AnalyticsConsent.isAvailable(activity)) {
                    //apply the stored choice, else ask for it
                    if (activity.prefs.contains("installAnalyticsConsent")) {
                        AnalyticsConsent.setConsent(activity, activity.prefs.getBoolean("installAnalyticsConsent", false));
                    } else {
                        DialogInterface.OnClickListener accept = new MainDialogListener(activity, (byte) 10);
                        DialogInterface.OnClickListener decline = new MainDialogListener(activity, (byte) 0);
                        DialogInterface.OnCancelListener cancel = new CancelListener(activity, (byte) 0);
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.localize("Аналитика установки"))
                                .setMessage(activity.localize("Яндекс AppMetrica получит технические сведения об устройстве, версии приложения и источнике установки для оценки эффективности рекламы. По IP-адресу может определяться страна. Выбор можно изменить в настройках Образец."))
                                .setPositiveButton(activity.localize("Разрешить"), accept)
                                .setNegativeButton(activity.localize("Без аналитики"), decline)
                                .setOnCancelListener(cancel)
                                .show();
                    }

                }
                // The ads consent dialog follows right away when analytics consent is unavailable
                // or a choice was already stored; when the consent dialog was just shown, this
                // step is not reached here.
                if (!AnalyticsConsent.isAvailable(activity) || activity.prefs.contains("installAnalyticsConsent")) {
                    activity.showAdsConsentDialog();
                }
                return;
            }

            default: {
                if (activity.destroyed) {
                    return;
                }
                // Keeps the shown dialog in exitDialog and passes it a new task with code 10 for
                // the consent step.
                activity.exitDialog = ScreenShareDialogs.show(activity, activity.prefs, activity.localizer, activity.colors, new MainActivityTask(activity, (byte) 10));
                return;
            }
        }
    }
}
