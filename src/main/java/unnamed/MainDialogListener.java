/*
 * Routes every button and list choice from MainActivity's dialogs through one listener: kind picks
 * the dialog and which picks the row. Settings choices are saved on the activity, and input
 * choices go out as key, pointer or monitor requests. The session menu (kind 7) opens further
 * dialogs that reuse this class with kinds 1 and 11, and kind 11 is handled by the default branch.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import ru.belmerix.connect.MainActivity;

/**
 * MainActivity's dialog buttons and lists, by kind: 0/10 analytics no/yes, 1 a key from the keys
 * list, 2 end the session, 3 clear the search, 4 the actions menu, 5/6 personalised ads yes/no,
 * 7 the session menu, 8 touch or mouse mode, 9 the gestures help, 11 a monitor.
 */
public final class MainDialogListener implements DialogInterface.OnClickListener {
    /** The keys list: Esc, Tab, Enter, Backspace, Delete and the arrows, in the codes TextInputView sends. */
    private static final int[] KEYS = {8, 31, 27, 2, 5, 22, 28, 32, 6};
    public final MainActivity activity;
    public final byte kind;

    public MainDialogListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity a = activity;
        switch (kind) {
            case 0:
            case 10:
                a.setAnalyticsConsent(kind == 10);
                return;
            case 1:
                // which indexes KEYS, so the row order of the keys dialog built in sessionMenu
                // must match this array.
                a.sendInput(new ControlKeyCommand(KEYS[which], (byte) 6));
                return;
            case 2:
                // Nothing happens when no session is active, so a late tap after the session
                // closed does nothing. The pending cursor is sent before the reset so that it goes
                // out while the session is still up.
                if (a.sessionActive) {
                    a.sendPendingCursor();
                    a.resetToHome(true);
                    a.showReadyStatus();
                }
                return;
            case 3:
                // An empty query makes the refresh show the full peer list again.
                a.searchQuery = "";
                a.refreshPeerList();
                return;
            case 4:
                // Rows 0-1 click, rows 2 and 3 call sendPointer(3, 0, …) with 1 and -1, row 4
                // resets zoom and pan, and any later row opens the gestures help.
                if (which < 2) {
                    // Left and right click at the cursor: button masks 8 and 16.
                    a.sendPointerButton(which == 0 ? 8 : 16);
                } else if (which < 4) {
                    a.sendPointer(3, 0, which == 2 ? 1 : -1);
                } else if (which == 4) {
                    // Zoom 1 with zero pan is the unzoomed view. The values take effect only once
                    // applyZoom runs.
                    a.zoom = 1f;
                    a.panX = 0f;
                    a.panY = 0f;
                    a.applyZoom();
                } else {
                    a.showGesturesHelp();
                }
                return;
            case 5:
            case 6:
                a.setAdsConsent(kind == 5);
                return;
            case 7:
                sessionMenu(a, which);
                return;
            case 8:
                // Row 0 is touch mode and any other row is mouse mode. The choice is saved and the
                // button label updated before the dialog closes.
                a.touchMode = which == 0;
                a.saveSettings();
                a.inputModeButton.setText(a.localize(a.touchMode ? "Тап" : "Мышь"));
                dialog.dismiss();
                return;
            case 9:
                a.showGesturesHelp();
                return;
            // Kind 11: which is the 0-based index into MonitorSet.displays. The dialog closes
            // first, and a failed request runs MenuActionRunnable kind 1 on the UI thread.
            default:
                dialog.dismiss();
                RelaySession session = a.session;
                if (session != null) {
                    a.worker.execute(() -> {
                        try {
                            session.requestMonitor(which);
                        } catch (Exception e) {
                            a.runOnUiThread(new MenuActionRunnable(a, (byte) 1));
                        }
                    });
                }
        }
    }

    /**
     * Handles session-menu rows 0-6, and any other row asks to disconnect. Rows 3, 5 and 6 build
     * their dialogs here.
     */
    private static void sessionMenu(MainActivity a, int which) {
        switch (which) {
            case 0:
                a.showControlModeDialog();
                return;
            case 1:
                a.showScaleDialog();
                return;
            case 2:
                a.showGesturesHelp();
                return;
            case 3:
                // Shows the peer ID, user@host, the relay summary, and FPS and bitrate rounded to
                // whole numbers, so 29.6 fps shows as 30 fps.
                new AlertDialog.Builder(a).setTitle(a.localize("Сведения о соединении"))
                        .setMessage("ID: " + a.peerId + "\n" + a.sessionUser + "@" + a.sessionHostName + "\n"
                                + a.relaySummaryText() + "\n" + Math.round(a.currentFps) + " fps, "
                                + Math.round(a.currentBitrate) + " kbit/s")
                        .setPositiveButton(a.localize("Закрыть"), null).show();
                return;
            case 4:
                a.showQualityDialog(true);
                return;
            case 5:
                // The item order must match KEYS, since kind 1 uses the row number directly as an
                // index into that array.
                new AlertDialog.Builder(a).setTitle(a.localize("Клавиши"))
                        .setItems(new String[]{"Esc", "Tab", "Enter", "Backspace", "Delete", "←", "→", "↑", "↓"},
                                new MainDialogListener(a, (byte) 1)).show();
                return;
            case 6:
                MonitorSet monitors = a.session == null ? null : a.session.monitors;
                // With no session, or no monitor list yet, MenuActionRunnable kind 1 runs instead
                // of a picker.
                if (monitors == null) {
                    new MenuActionRunnable(a, (byte) 1).run();
                    return;
                }
                MonitorDescriptor[] displays = monitors.displays;
                String[] names = new String[displays.length];
                for (int i = 0; i < names.length; i++) {
                    // Rows are numbered from 1 for display, as in "1  ·  1920×1080", while the
                    // index passed back stays 0-based.
                    names[i] = (i + 1) + "  ·  " + displays[i].width + "×" + displays[i].height;
                }
                // The current monitor is preselected, and a pick goes to kind 11, which requests
                // that monitor.
                new AlertDialog.Builder(a).setTitle(a.localize("Мониторы"))
                        .setSingleChoiceItems(names, monitors.currentIndex, new MainDialogListener(a, (byte) 11)).show();
                return;
            default:
                a.confirmDisconnect();
        }
    }
}
