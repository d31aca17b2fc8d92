/*
 * Maps one choice from a settings switch or list onto MainActivity fields, with kind selecting the
 * setting. Most kinds set a field and fall through to a shared tail. That tail saves settings,
 * refreshes the relay summary and, for list kinds, redraws an open settings panel. Kinds 2, 3 and
 * 10 return early and skip it.
 */
package unnamed;

import android.view.View;

import ru.belmerix.connect.MainActivity;

/**
 * A setting changed from the settings panel or the session. Switches (1 on, 0 off): 0 keep the
 * screen on, 1 hardware decoder, 2 personalised ads, 3 install analytics, 4 cursor, 5 view only.
 * Lists (the row picked): 6 maximum FPS, 7 mouse mode, 8 pointer speed, 9 relay, 10 theme,
 * 11 scale, 12 the session's scale menu.
 */
public final class PrefChoiceListener implements ChoiceListener {
    public final MainActivity activity;
    public final byte kind;

    public PrefChoiceListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChoice(int which) {
        MainActivity a = activity;
        // Only meaningful for the switches; the list kinds use which as an array index.
        boolean on = which == 1;
        switch (kind) {
            case 0: a.keepScreenAwake = on; break;
            case 1: a.hardwareDecoding = on; break;
            // Consent changes go through their own setters and return before saveSettings.
            case 2: a.setAdsConsent(on); return;
            case 3: a.setAnalyticsConsent(on); return;
            case 4: a.showCursor = on; break;
            case 5: a.viewOnly = on; break;
            case 6:
                // which indexes the array directly, so it must be 0 to 3; row 2, for example,
                // gives 30, which is stored under maximumFps and sent at once.
                a.maxFps = new int[]{10, 20, 30, 60}[which];
                a.prefs.edit().putInt("maximumFps", a.maxFps).apply();
                ImageQualityListener.send(a);
                break;
            case 7:
                // Row 0 selects touch mode and any other row selects mouse mode; the button label
                // follows.
                a.touchMode = which == 0;
                a.inputModeButton.setText(a.localize(a.touchMode ? "Тап" : "Мышь"));
                break;
            case 8: a.sensitivity = new float[]{0.5f, 1f, 2f}[which]; break;
            // "auto" is absent from the name list in RelaySessionTask.open, so it yields -1 there
            // and every relay is tried.
            case 9: a.relay = new String[]{"auto", "tomsk", "moscow", "moscow2", "tomsk2"}[which]; break;
            case 10:
                // The theme saves and rebuilds the whole UI, then returns without the shared tail.
                a.theme = new String[]{"system", "light", "dark"}[which];
                a.saveSettings();
                a.rebuildUi();
                return;
            // The default case covers kinds 11 and 12: rows 0 to 2 set the scale, 3 and 4 zoom,
            // and 5 and above flip the orientation.
            default:
                // A scale mode resets zoom and pan; only "native" (row 2) turns fitToScreen off.
                if (which < 3) {
                    a.scaleMode = new String[]{"fit", "width", "native"}[which];
                    a.fitToScreen = which != 2;
                    a.zoom = 1f;
                    a.panX = 0f;
                    a.panY = 0f;
                    a.updateScale();
                } else if (which < 5) {
                    // Zooms about the container's centre: 1.25 in, 0.8 out, so one step each way
                    // returns to the same zoom.
                    a.zoomAt(which == 3 ? 1.25f : 0.8f, a.desktopContainer.getWidth() / 2f, a.desktopContainer.getHeight() / 2f);
                } else {
                    // 0 and 1 are SCREEN_ORIENTATION_LANDSCAPE and PORTRAIT; 2 is ORIENTATION_LANDSCAPE.
                    a.setRequestedOrientation(a.getResources().getConfiguration().orientation == 2 ? 1 : 0);
                }
        }
        // Reached by every kind except 2, 3 and 10.
        a.saveSettings();
        a.relaySummary.setText(a.relaySummaryText());
        // kind above 5 means a list; the panel is redrawn only while it is visible.
        if (kind > 5 && a.settingsLayout != null && a.settingsLayout.getVisibility() == View.VISIBLE) {
            a.showSettingsPanel();
        }
    }
}
