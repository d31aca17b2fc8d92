/*
 * Shows a screen for browsing folders on a remote computer and moving files between it and the
 * phone, bound to a TransferSession that can outlive the activity. onCreate checks the computer id
 * from the intent and builds the UI in code. It then reuses FileService.activeSession when that is
 * open and for the same computer; otherwise it creates a session, publishes it, starts FileService
 * and starts the outgoing relay thread. The activity registers as the session's listener under the
 * session's lock, and callbacks update flags and post UI work through postToMain. Picker results
 * come back through onActivityResult: 501 for an upload source and 502 for a download destination.
 */
package ru.belmerix.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import unnamed.Api29Helper;
import unnamed.ClickRunnable;
import unnamed.ClientConfig;
import unnamed.DispatchTask;
import unnamed.DownloadTask;
import unnamed.FileTransferSession;
import unnamed.FilesActivityAction;
import unnamed.FilesActivityTextAction;
import unnamed.Localizer;
import unnamed.MultiTaskRunnable;
import unnamed.ObjectHolder;
import unnamed.PromptTask;
import unnamed.ProtoCueList;
import unnamed.FullscreenViews;
import unnamed.RelaySession;
import unnamed.RelaySessionTask;
import unnamed.SessionListener;
import unnamed.TextResult;
import unnamed.ThemeColors;
import unnamed.TransferSession;
import unnamed.UploadConfirmListener;

public final class FilesActivity extends Activity implements SessionListener {
    public static final int initialState = 0;
    public RelaySession outgoingSender;
    public FileTransferSession fileListing;
    public ThemeColors palette;
    public int textColor;
    public int backgroundColor;
    public int hintColor;
    public TextView statusView;
    public TextView progressView;
    public EditText pathInput;
    public String currentPath = "";
    public LinearLayout fileListLayout;
    /**
     * Last future handed to attachFuture.
     */
    public CompletableFuture pendingFuture;
    public String computerId;
    public Localizer localizer;
    public ObjectHolder keyStore;
    public AlertDialog dialog;
    public TransferSession session;
    /**
     * connected and transferring gate ensureReady; they are written both by session callbacks and
     * on the main thread.
     */
    public boolean connected;
    public boolean transferring;
    public long fileSize;
    public boolean destroyed;
    /**
     * All UI work is posted through this handler, so onDestroy can drop whatever is still queued.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences preferences = getSharedPreferences("interface", MODE_PRIVATE);
        localizer = new Localizer(this, preferences.getString("language", "system"));
        keyStore = new ObjectHolder(this);
        String theme = preferences.getString("theme", "system");
        // Dark when the preference says so, or when it is "system" and the device is in night
        // mode.
        boolean dark = theme.equals("dark") || (theme.equals("system")
                && (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                        == Configuration.UI_MODE_NIGHT_YES);
        // setTheme comes before super.onCreate so the chosen style applies to the window.
        setTheme(dark ? R.style.BelmeRixDark : R.style.BelmeRixLight);
        super.onCreate(savedInstanceState);
        palette = new ThemeColors(dark);
        textColor = palette.text;
        backgroundColor = palette.background;
        hintColor = palette.hint;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(backgroundColor);
        // dpToPx scales by display density, e.g. 16 dp at density 2.0 gives 32 px padding.
        content.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
        FullscreenViews.enableEdgeToEdge(this, content, dark);
        if (Build.VERSION.SDK_INT >= 29) {
            Api29Helper.prepareView(content);
        }
        setContentView(content);
        content.addView(createTextView(22, localizer.translate("Передача файлов")));
        computerId = getIntent().getStringExtra("id");
        // The id must be 6 to 16 ASCII digits; "12345" fails, and the early return leaves session
        // null, so onDestroy has nothing to release.
        if (computerId == null || !computerId.matches("[0-9]{6,16}")) {
            finish();
            return;
        }
        content.addView(createTextView(
                14, localizer.translate("Компьютер") + ": " + computerId));
        statusView = createTextView(14, localizer.translate("Подключение…"));
        content.addView(statusView);
        content.addView(createTextView(13, localizer.translate("Папка на компьютере")));
        pathInput = new EditText(this);
        pathInput.setTextColor(textColor);
        pathInput.setHintTextColor(hintColor);
        pathInput.setSingleLine(true);
        pathInput.setText("");
        pathInput.setHint(localizer.translate("Домашняя папка"));
        content.addView(pathInput);
        LinearLayout pathButtons = new LinearLayout(this);
        content.addView(pathButtons);
        // Width 0 with weight 1 splits the row equally between the two buttons.
        pathButtons.addView(createButton(new FilesActivityAction(this, (byte) 1),
                        localizer.translate("Открыть")),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        pathButtons.addView(createButton(new FilesActivityAction(this, (byte) 4),
                        localizer.translate("На уровень выше")),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        progressView = createTextView(12, "");
        content.addView(progressView);
        ScrollView scrollContainer = new ScrollView(this);
        fileListLayout = new LinearLayout(this);
        fileListLayout.setOrientation(LinearLayout.VERTICAL);
        scrollContainer.addView(fileListLayout);
        // Height 0 with weight 1 lets the file list take all vertical space left by the fixed
        // views.
        content.addView(scrollContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(createButton(new FilesActivityAction(this, (byte) 5), localizer.translate("Отправить файл с телефона")));
        content.addView(createButton(new FilesActivityAction(this, (byte) 6), localizer.translate("Отменить передачу")));
        content.addView(createButton(new FilesActivityAction(this, (byte) 7), localizer.translate("Закрыть")));
        TransferSession activeSession = FileService.activeSession;
        // Only an open session for this same computer is reused; a session for another computer is
        // replaced further down.
        if (activeSession != null && !activeSession.closed && activeSession.peerId.equals(computerId)) {
            session = activeSession;
        } else {
            session = null;
        }
        boolean createdSession = session == null;
        if (createdSession) {
            // A new session's relay comes from the "relay" preference, defaulting to "auto".
            session = new TransferSession(this, computerId, new ClientConfig(
                    preferences.getString("relay", "auto"), 0, 10, false, true, false, true));
        }
        outgoingSender = session.relaySession;
        fileListing = session.transfers;
        // Holding the session's monitor makes the listener swap and the check of pending futures
        // one step, under the same lock onDestroy uses to detach.
        synchronized (session) {
            session.listener = this;
            // Re-deliver requests that were raised while no activity was attached
            if (session.promptFuture != null && !session.promptFuture.isDone()) {
                // A prompt is delivered again only while unanswered; a stored request future is
                // attached whenever present.
                queueFuture(session.promptText, session.promptFuture);
            }
            if (session.requestFuture != null) {
                attachFuture(session.requestText, session.requestFuture);
            }
        }
        // Copied from the session so ensureReady is correct before any new callback arrives.
        connected = session.started;
        transferring = session.transferring;
        // A listing loaded by an earlier activity instance is shown at once, without asking the
        // computer again.
        if (session.listingLoaded) {
            updateFileList(session.currentPath, session.entries);
        }
        if (createdSession) {
            try {
                // At most one session stays published: a different previous one is closed before
                // this one replaces it.
                TransferSession previousSession = FileService.activeSession;
                if (previousSession != null && previousSession != session) {
                    previousSession.close();
                }
                FileService.activeSession = session;
                // If the service cannot be started, the session is unpublished and closed before
                // rethrowing, so the outer catch only has to show the failure.
                try {
                    startForegroundService(new Intent(this, FileService.class));
                } catch (RuntimeException exception) {
                    FileService.activeSession = null;
                    session.close();
                    throw exception;
                }
                // The outgoing relay thread starts only after the service started successfully.
                new Thread(new RelaySessionTask(outgoingSender, (byte) 24), "BelmeRix-outgoing").start();
            } catch (RuntimeException exception) {
                statusView.setText(localizer.translate("Не удалось начать передачу файлов"));
            }
        } else {
            // Connected and transferring shows the transfer text, connected alone shows ready,
            // otherwise still connecting.
            statusView.setText(localizer.translate(connected ? transferring ? "Передача…" : "Готов" : "Подключение…"));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without a URI are ignored.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Destination chosen for a pending download
        if (requestCode == 502) {
            // pendingDownload is taken and cleared before the thread starts, so a repeated result
            // cannot start a second download for the same request.
            if (session != null && session.pendingDownload != null) {
                TextResult state = session.pendingDownload;
                String fileName = session.fileName;
                session.pendingDownload = null;
                // transferring is set on both the activity and the session, so an activity that
                // attaches later sees it, and the notification text is refreshed.
                transferring = true;
                getWindow().addFlags(128);
                session.transferring = true;
                session.downloadUri = uri;
                FileService.refreshNotification(session.context);
                new Thread(new DownloadTask(session, uri, fileName, state), "BelmeRix-download").start();
            }
        }
        // File chosen on the phone for upload
        if (requestCode == 501) {
            String displayName = "";
            long size = -1;
            // Name and size come from the content provider; any failure is swallowed and leaves
            // size at -1.
            try (Cursor cursor = getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(0);
                    if (!cursor.isNull(1)) {
                        size = cursor.getLong(1);
                    }
                }
            } catch (Exception ignored) {
            }
            // Unknown size (-1) is rejected, and so is anything above 0x80000000 = 2,147,483,648
            // bytes; a file of exactly that size passes.
            if (size < 0 || size > 0x80000000L) {
                statusView.setText(localizer.translate("Не удалось определить размер файла или он больше 2 ГБ"));
                return;
            }
            EditText input = new EditText(this);
            input.setTextColor(textColor);
            input.setSingleLine(true);
            input.setText(displayName);
            // The phone's display name is offered as the default remote name;
            // UploadConfirmListener receives the field, URI and size when the user confirms.
            new AlertDialog.Builder(this)
                    .setTitle(localizer.translate("Имя файла на компьютере"))
                    .setView(input)
                    .setMessage(localizer.translate(
                            "Файл будет отправлен в открытую папку. Существующие файлы не заменяются."))
                    .setNegativeButton(localizer.translate("Отмена"), null)
                    .setPositiveButton(localizer.translate("Отправить"),
                            new UploadConfirmListener(this, input, uri, size))
                    .show();
        }
    }

    @Override
    public final void onConnected() {
        // The flag is set at once on the calling thread, while the visible update is posted to the
        // main thread.
        connected = true;
        postToMain(new FilesActivityAction(this, (byte) 3));
    }

    @Override
    public final void onError(String error) {
        postToMain(new FilesActivityAction(this, (byte) 2));
    }

    @Override
    public final void onStateChanged(int state, int stateId, int extra1, int extra2) {
    }

    @Override
    public final void onDisconnected(String error) {
        // Cleared before posting, so ensureReady refuses new requests immediately.
        connected = false;
        postToMain(new FilesActivityTextAction(
                this, error, (byte) 0));
    }

    @Override
    public final void onPacket(ProtoCueList packet) {
        // Incoming packets go straight to the session's transfer handler on the calling thread.
        fileListing.handleIncoming(packet);
    }

    @Override
    public final void onData(String name, byte[] data, long packedTime, boolean last) {
    }

    @Override
    public final char[] getPassword() {
        // The stored password is looked up by this activity's computer id.
        return keyStore.loadPassword(computerId, false);
    }

    public final void loadFileList(String path) {
        // The listing runs on its own thread and only while connected and no transfer is running.
        if (!ensureReady()) {
            return;
        }
        new Thread(new FilesActivityTextAction(this, path, (byte) 1), "BelmeRix-file-list").start();
    }

    public final void queueFuture(String path, CompletableFuture future) {
        postToMain(new PromptTask(this, path, future));
    }

    public final void attachFuture(String path, CompletableFuture future) {
        pendingFuture = future;
        // The future is kept in pendingFuture before the UI step is posted.
        postToMain(new MultiTaskRunnable(this, future, path, (byte) 2));
    }

    public final boolean ensureReady() {
        // When a transfer is running, its message is shown even if the connection is also down.
        if (!connected || transferring) {
            Toast.makeText(this, localizer.translate(
                    transferring ? "Дождитесь завершения передачи" : "Дождитесь подключения"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public final Button createButton(Runnable action, String label) {
        Button button = new Button(this);
        button.setText(label);
        button.setAllCaps(false);
        button.setMinHeight(dpToPx(48));
        palette.styleButton(button, getResources().getDisplayMetrics().density);
        button.setOnClickListener(new ClickRunnable(action, (byte) 3));
        return button;
    }

    public final TextView createTextView(int textSize, String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setPadding(0, dpToPx(5), 0, dpToPx(5));
        return textView;
    }

    public final void updateFileList(String path, List entries) {
        postToMain(new MultiTaskRunnable(
                this, path, entries, (byte) 6));
    }

    public final void postToMain(Runnable action) {
        // Each action is wrapped in a DispatchTask together with this activity before being posted
        // to the main thread.
        mainHandler.post(new DispatchTask(this, action, (byte) 10));
    }

    public final int dpToPx(int dp) {
        // Rounded to the nearest pixel, e.g. 5 dp at density 2.625 is 13.125, giving 13.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        TransferSession currentSession = session;
        if (currentSession != null) {
            synchronized (currentSession) {
                // The listener is cleared only if it is still this instance, since an instance
                // created after a configuration change may already have replaced it.
                if (currentSession.listener == this) {
                    currentSession.listener = null;
                }
            }
            // The session is released only on a real finish; across a configuration change it
            // stays published for the next instance, and releaseSession ignores it if it is no
            // longer the active one.
            if (isFinishing() && !isChangingConfigurations()) {
                FileService.releaseSession(this, session);
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Drops posted UI work that would otherwise run against this destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
