/*
 * Dispatches the home-screen buttons by kind, and any kind other than 1 or 2 acts as the sound
 * toggle. Network calls go to the activity's worker, and UI updates come back through
 * runOnUiThread.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import ru.belmerix.connect.FilesActivity;
import ru.belmerix.connect.MainActivity;

/** Home and toolbar buttons: 1 connect, 2 file transfer with the typed ID, 3 sound off/on. */
public final class MainButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final byte kind;

    public MainButtonListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MainActivity a = activity;
        if (kind == 1) {
            // Resets to automatic quality before connecting, so a level picked in an earlier
            // session is not carried over.
            a.quality = 0;
            a.connect();
        } else if (kind == 2) {
            // The same ID rules as connect(): spaces and a "/r" suffix dropped, 6 to 16 digits.
            String id = a.idInput.getText().toString().replaceAll("\\s", "").replaceFirst("(?i)/r$", "");
            // Example: "123 456/R" becomes "123456" and passes. Five digits, or any letter left,
            // fails with the status message.
            if (!id.matches("[0-9]{6,16}")) {
                a.statusText.setText(a.localize("Введите числовой ID компьютера"));
                return;
            }
            a.startActivity(new Intent(a, FilesActivity.class).putExtra("id", id));
        } else {
            RelaySession session = a.session;
            if (session != null) {
                // A muted player means the tap turns sound on. The flag is read on the UI thread
                // before the hand-off.
                boolean enable = session.audioPlayer.muted;
                a.worker.execute(() -> {
                    try {
                        session.setAudioEnabled(enable);
                    } catch (Exception ignored) {
                    }
                    // The icon is refreshed even when the request threw, so it follows the
                    // player's actual state.
                    a.runOnUiThread(a::updateSoundIcon);
                });
            }
        }
    }
}
