/*
 * Robolectric tests that drive FilesActivity through its own views against the computer that
 * StandIns.start() brings up. Almost every test calls open() first, which answers the password
 * dialog and waits for the ready status. It then lists the root and clicks entries.
 * Document-picker results are fed back through the shadow content resolver's registered streams.
 * Background work is observed by polling with await, which idles the main looper between checks.
 * FileService.activeSession is static state shared with the activity, so tearDown closes and
 * clears it after every test.
 */
package ru.belmerix.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.Computer;
import standin.StandIns;

/** FilesActivity against the stand-in computer's folder tree. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    /**
     * The bytes uploaded from the phone; the last test compares them with the copy the computer
     * logged as received.
     */
    static final String PHONE_FILE = "phone file contents\n";
    /**
     * Set by open() or directly by a test; tr(), status() and view() all read the activity field
     * below, so they only work after it is assigned.
     */
    ActivityController<FilesActivity> controller;
    FilesActivity a;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @After
    public void tearDown() {
        // Close before clearing: the field is static, so a session one test left open would still
        // be seen by the next test's activeSession checks.
        if (FileService.activeSession != null) FileService.activeSession.close();
        FileService.activeSession = null;
    }

    @Test
    public void opensSessionWithPasswordAndService() throws Exception {
        // A non-numeric id makes FilesActivity finish during setup, before any password dialog.
        assertTrue(Robolectric.buildActivity(FilesActivity.class, new Intent().putExtra("id", "12ab")).setup().get().isFinishing());
        open();
        // notification() consumes the FileService start that the opened activity requested.
        Notification n = notification();
        assertEquals(tr("Файловое соединение активно"), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(tr("Отключиться"), n.actions[0].title.toString());
    }

    @Test
    public void browsesFoldersFirstAndUp() throws Exception {
        open();
        listRoot();
        List<String> labels = labels(a.fileListLayout);
        // Folders are listed first (their labels start with ▸) and the last row's label starts
        // with ↓.
        assertTrue(labels.toString(), labels.get(0).startsWith("▸") && labels.get(labels.size() - 1).startsWith("↓"));
        view("Documents").performClick();
        await(() -> "/Documents".equals(a.currentPath) && labels(a.fileListLayout).toString().contains("notes.txt"));
        view(tr("На уровень выше")).performClick();
        await(() -> "/".equals(a.currentPath));
        // A tab inside the path makes the open request fail, which must surface as the folder-open
        // error status.
        a.pathInput.setText("bad\tpath");
        view(tr("Открыть")).performClick();
        await(() -> status().equals(tr("Не удалось открыть папку")));
    }

    @Test
    public void downloadsIntoPickedDocument() throws Exception {
        open();
        listRoot();
        view("Documents").performClick();
        await(() -> labels(a.fileListLayout).toString().contains("notes.txt"));
        ByteArrayOutputStream received = download("notes.txt");
        await(() -> !a.transferring && status().equals(tr("Готов")));
        // The computer's notes.txt is a 16-character line repeated 20000 times, so all 320,000
        // bytes must arrive in the picked document.
        assertEquals("a line of notes\n".repeat(20000), received.toString());
    }

    @Test
    public void uploadsUnderGivenNameAndRefusesExisting() throws Exception {
        File phone = File.createTempFile("phone", ".txt");
        Files.writeString(phone.toPath(), PHONE_FILE);
        // The provider registered under this authority answers name and size queries for the
        // picked file; its path travels through a system property because Robolectric creates the
        // provider instance.
        Robolectric.setupContentProvider(PhoneFiles.class, "standin.phone");
        System.setProperty("standin.phone.file", phone.getPath());
        open();
        listRoot();
        // The same name is uploaded twice: the first upload must succeed, and the second must be
        // refused because uploaded.txt now exists.
        for (int i = 0; i < 2; i++) {
            view(tr("Отправить файл с телефона")).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            // Upload picks use request code 501; download() expects 502.
            assertEquals(501, pick.requestCode);
            Uri uri = Uri.parse("content://standin.phone/f");
            // A fresh FileInputStream is registered on each pass because the previous pass
            // consumed its stream; PhoneFiles only supplies the name and size.
            shadowOf(a.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(phone));
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
            // The name dialog appears only after the pick result is delivered.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText("uploaded.txt");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Only the first pass waits for success; the second falls through to the refusal wait
            // below.
            if (i == 0) await(() -> status().equals(tr("Готов")) && labels(a.fileListLayout).toString().contains("uploaded.txt"));
        }
        await(() -> status().equals(tr("Файл с таким именем уже существует. Выберите другое имя.")));
        // Takes the last "received " log line; substring(9) drops that 9-character prefix, leaving
        // the path of the file the computer wrote.
        String received = StandIns.log("files").stream().filter(s -> s.startsWith("received ")).reduce((x, y) -> y).get();
        assertEquals(PHONE_FILE, Files.readString(new File(received.substring(9)).toPath()));
    }

    @Test
    public void cancelsTransferAndDisconnectsFromNotification() throws Exception {
        open();
        listRoot();
        // video.bin is 4 << 20 = 4,194,304 bytes (see the last download test), large enough for
        // progress to show before it ends.
        download("video.bin");
        // Cancel is clicked only once progress text appears, so it hits a transfer that is
        // running.
        await(() -> !a.progressView.getText().toString().isEmpty());
        view(tr("Отменить передачу")).performClick();
        await(() -> status().equals(tr("Передача отменена")));
        assertTrue(StandIns.log("files").toString(), StandIns.log("files").stream().anyMatch(s -> s.startsWith("cancel ")));
        // The saved intent behind the notification's first action is the same one the system would
        // deliver when the user taps disconnect.
        Intent stop = shadowOf(notification().actions[0].actionIntent).getSavedIntent();
        // Delivering that intent must close the shared session, clear activeSession and leave the
        // activity disconnected.
        Robolectric.buildService(FileService.class, stop).create().startCommand(0, 1);
        assertNull(FileService.activeSession);
        assertTrue(a.session.closed);
        await(() -> !a.connected);
    }

    @Test
    public void closeButtonEndsSession() throws Exception {
        open();
        view(tr("Закрыть")).performClick();
        assertTrue(a.isFinishing());
        // The session is checked only after destroy, so it stays open until the activity is torn
        // down.
        controller.pause().stop().destroy();
        assertNull(FileService.activeSession);
        assertTrue(a.session.closed);
    }

    @Test
    public void wrongPasswordAsksAgain() throws Exception {
        // Built directly instead of through open() so the first password answer can be a wrong
        // one.
        controller = Robolectric.buildActivity(FilesActivity.class, new Intent().putExtra("id", Computer.ID)).setup();
        a = controller.get();
        answer("wrong");
        // Waits for a fresh password dialog that carries the wrong-password message.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Неверный пароль") != null);
        answer(Computer.PASSWORD);
        await(() -> status().equals(tr("Готов")));
    }

    @Test
    public void missingFileShowsComputerErrorAndFreesSlot() throws Exception {
        open();
        listRoot();
        // Finds the computer's root folder for this id in the log, so a file can be removed behind
        // the app's back.
        String root = StandIns.log("files.root").stream().filter(p -> p.contains("-" + Computer.ID)).findFirst().get();
        // Deleted after the listing, so the row is still shown but the computer reports the file
        // as missing.
        Files.delete(new File(root, "readme.txt").toPath());
        download("readme.txt");
        // The computer's error text is shown as the status, and the transferring flag is cleared.
        await(() -> status().equals(tr("File not found")) && !a.transferring);
        // A second download succeeding shows that the failed one freed the transfer slot.
        ByteArrayOutputStream received = download("video.bin");
        await(() -> !a.transferring && status().equals(tr("Готов")));
        assertEquals(4 << 20, received.size());
    }

    @Test
    public void recreatedScreenKeepsSession() throws Exception {
        open();
        listRoot();
        int entries = a.fileListLayout.getChildCount();
        // recreate() builds a new FilesActivity instance, so the field is reassigned; idling lets
        // the restored screen render before the checks.
        controller.recreate();
        a = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals(tr("Готов"), status());
        assertEquals(entries, a.fileListLayout.getChildCount());
        // The new activity reuses the running session instead of opening another.
        assertTrue(!a.session.closed && FileService.activeSession == a.session);
    }

    /** Starts FilesActivity for the stand-in computer, answers the password dialog and waits for "Ready". */
    void open() throws Exception {
        controller = Robolectric.buildActivity(FilesActivity.class, new Intent().putExtra("id", Computer.ID)).setup();
        a = controller.get();
        answer(Computer.PASSWORD);
        await(() -> status().equals(tr("Готов")));
    }

    /** Waits for the password dialog (its message holds prompt) and types password. */
    void answer(String password) throws Exception {
        // The dialog appears only after asynchronous work, so both its type and its showing state
        // are polled.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Starts FileService as FilesActivity asked and returns its foreground notification. */
    Notification notification() {
        // getNextStartedService consumes the queued start, so each call needs a new start request
        // from the activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileService.class.getName(), started.getComponent().getClassName());
        // create() then startCommand(flags 0, startId 1) runs the service as the system would, and
        // get() returns the instance that posted the foreground notification.
        FileService service = Robolectric.buildService(FileService.class, started).create().startCommand(0, 1).get();
        return shadowOf(service).getLastForegroundNotification();
    }

    void listRoot() throws Exception {
        view(tr("Открыть")).performClick();
        // Waits until the root path is current and the list holds more than one row.
        await(() -> "/".equals(a.currentPath) && a.fileListLayout.getChildCount() > 1);
    }

    /** Clicks a file and answers the document picker (request 502) with a stream the test reads. */
    ByteArrayOutputStream download(String name) throws Exception {
        view(name).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(502, pick.requestCode);
        Uri uri = Uri.parse("content://standin.picked/" + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every byte the activity writes to the picked document lands in out, which the caller
        // reads once the transfer ends.
        shadowOf(a.getContentResolver()).registerOutputStream(uri, out);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return out;
    }

    /**
     * The expected texts go through the activity's own localizer, so assertions hold whatever
     * language it chose.
     */
    String tr(String text) {
        return a.localizer.translate(text);
    }

    String status() {
        return a.statusView.getText().toString();
    }

    View view(String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        return v;
    }

    static View find(View v, Object what) {
        // A Class argument matches by type; a String matches any TextView whose text contains it,
        // so the first match in depth-first child order wins.
        if (what instanceof Class ? ((Class<?>) what).isInstance(v) : v instanceof TextView && ((TextView) v).getText().toString().contains((String) what)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), what);
                if (found != null) return found;
            }
        return null;
    }

    static List<String> labels(ViewGroup list) {
        List<String> labels = new java.util.ArrayList<>();
        // Every child of the list is cast to TextView; any other view type throws
        // ClassCastException.
        for (int i = 0; i < list.getChildCount(); i++) labels.add(((TextView) list.getChildAt(i)).getText().toString());
        return labels;
    }

    void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 15 s; on timeout the assertion message carries the current
        // status and the computer's files log.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out: " + status() + " " + StandIns.log("files"), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The phone's document provider: one file's name and size (its bytes come from registerInputStream). */
    public static class PhoneFiles extends ContentProvider {
        /**
         * The property is read on every call, so the file set by the upload test is picked up
         * whenever the provider is queried.
         */
        File file() {
            return new File(System.getProperty("standin.phone.file"));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri and projection are ignored; the single row carries the file's name and
            // current length.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file().getName(), file().length()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells Android the provider loaded; the remaining operations are inert
            // stubs.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
