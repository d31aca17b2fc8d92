/*
 * Carries one text to FilesActivity, chosen by kind: a status update applied on the UI thread, or
 * a listing request made off it.
 */
package unnamed;

import ru.belmerix.connect.FilesActivity;

/** Kind 0 (UI thread): the session ended, text is the reason; kind 1 (own thread): asks for the listing of text. */
public final class FilesActivityTextAction implements Runnable {
    public final FilesActivity activity;
    public final String text;
    public final byte kind;

    public FilesActivityTextAction(FilesActivity activity, String text, byte kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        FilesActivity a = activity;
        if (kind == 0) {
            a.transferring = false;
            // A null text shows the translated connecting status instead.
            a.statusView.setText(a.localizer.translate(text == null ? "Подключение…" : text));
            return;
        }
        try {
            a.fileListing.requestListing(text);
        } catch (Exception e) {
            // A failed request posts FilesActivityAction kind 0 to the main thread, because this
            // code runs on its own thread and cannot touch views.
            a.postToMain(new FilesActivityAction(a, (byte) 0));
        }
    }
}
