/*
 * Runs one of several deferred jobs, chosen by kind, each on an owner with a payload and a
 * generation snapshot. The jobs are an account request, file streaming, banner creation, listener
 * notification, session-guarded actions and keep-alives, a peer presence check with its result,
 * and a promo-code error. Some kinds hand their result to another task. Kind 0 posts through
 * runOnUiThread, and kind 6 posts a kind 7 task through mainHandler with the same generation.
 * Comparing the snapshot with a live counter on the owner is what discards stale work.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;
import ru.belmerix.connect.MainActivity;

import yads.ue3;
import yads.xe3;

/** Deferred action; {@code kind} selects which one runs. */
public final class GenerationTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 8 have their own case, and any other value goes to
     * the default delegate.
     */
    public final byte kind;
    /**
     * The object the task acts on. Its type depends on kind: AccountActivity, FileTransferSession,
     * BannerAdController, CopyOnWriteArraySet, MainActivity or PromoCodeHelper.
     */
    public final Object owner;
    /**
     * Snapshot of a counter on the owner, taken when the task was made. Most branches compare it
     * with the current counter and drop work that has been superseded.
     */
    public final int generation;
    /**
     * Per-kind input. It is an AccountCall, an InputStream, the string given to AdRequest.Builder,
     * a ListenerEvent, a Runnable, a RelaySession, an ArrayList, a HashMap of results, or an
     * Exception.
     */
    public final Object payload;

    /**
     * Stores the fields as given and checks nothing, so a wrong owner or payload type shows up
     * only when run() casts it.
     */
    public GenerationTask(
        byte kind, int generation, Object owner, Object payload
    ) {
        this.kind = kind;
        this.owner = owner;
        this.generation = generation;
        this.payload = payload;
    }

    /**
     * Each branch casts owner and payload to the types it expects, so a task built with a
     * mismatched kind fails with ClassCastException.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Runs the payload request, stores the result on the client, then reports back
                // through runOnUiThread. Any exception, including one from addThisDeviceInfo,
                // reports failure instead.
                AccountActivity accountActivity = (AccountActivity) owner;
                try {
                    var client = accountActivity.client;
                    JSONObject deviceInfo = ((AccountCall) payload).run();
                    client.addThisDeviceInfo(
                        deviceInfo
                    );
                    // Posted only after addThisDeviceInfo returned, so a result is shown only once
                    // the client holds it.
                    accountActivity.runOnUiThread(
                        new StatusUpdateTask(accountActivity, generation, deviceInfo, (byte) 1)
                    );
                } catch (Exception exception) {
                    // The failure task carries the same generation but no exception or message, so
                    // the screen learns only that the request failed.
                    accountActivity.runOnUiThread(
                        new AccountTask(accountActivity, generation, (byte) 0)
                    );
                }
                break;
            }
            case 1: {
                // Streams the file in chunks. Generation is the transfer id, so a cancel or a
                // newer transfer stops this loop.
                FileTransferSession session = (FileTransferSession) owner;
                InputStream inputStream = (InputStream) payload;
                // A false answer means the name was refused. No answer within 30 seconds throws
                // TimeoutException, which is reported below as missing confirmation.
                try {
                    // Wait for the computer to accept the file name
                    if (
                        !(Boolean) session.sendFuture.get(
                            30L,
                            TimeUnit.SECONDS
                        )
                    ) {
                        throw new IOException(
                            "Файл с таким именем уже существует. Выберите другое имя."
                        );
                    }
                    // Reused for every read; each message gets its own copy of just the bytes
                    // read.
                    byte[] buffer = new byte[131072];
                    // Checked only between chunks, so a cancel takes effect after the current read
                    // and send finish, not during them.
                    while (
                        !session.closed
                            &&
                            session.transferId == generation
                    ) {
                        // A read may return fewer bytes than the buffer holds; only chunkSize
                        // bytes are sent.
                        int chunkSize = inputStream.read(
                            buffer
                        );
                        if (chunkSize == -1) {
                            break;
                        }
                        // A read of zero bytes sends nothing and reads again.
                        if (chunkSize == 0) {
                            continue;
                        }
                        // Checked before sending, so a file that grew after its size was taken
                        // never puts more than totalSize bytes on the wire. With full reads, a
                        // 300000-byte file goes as chunks of 131072, 131072 and 37856 bytes.
                        long nextTransferredBytes = session.bytesTransferred
                            + chunkSize;
                        if (
                            nextTransferredBytes
                                >
                                session.totalSize
                        ) {
                            throw new IOException(
                                "Размер выбранного файла изменился"
                            );
                        }
                        // Field 1 carries the transfer id (generation) and field 2 is always 0.
                        // Field 3 holds the chunk bytes. The end marker uses the same layout with
                        // empty bytes, and the finish message drops field 3.
                        ProtoWriter chunkMessage = new ProtoWriter((byte) 3);
                        chunkMessage.writeLong(
                            1,
                            generation
                        );
                        chunkMessage.writeInt(
                            2,
                            0
                        );
                        // copyOf trims the copy to chunkSize, since the last read usually fills
                        // only part of the buffer.
                        chunkMessage.writeBytes(
                            3,
                            Arrays.copyOf(
                                buffer,
                                chunkSize
                            )
                        );
                        // Control type 2 wraps data chunks and the end marker; type 4 wraps the
                        // finish message.
                        session.transport.send(
                            FileTransferSession.encodeControlMessage(
                                2,
                                chunkMessage
                            )
                        );
                        // Advanced only after send returns, so a send that throws leaves the count
                        // at the bytes already sent.
                        session.bytesTransferred = nextTransferredBytes;
                        // Reported after every chunk with the running total. For the 300000-byte
                        // example, the calls are 131072, then 262144, then 300000, each out of
                        // 300000.
                        session.callback.reportProgress(
                            nextTransferredBytes,
                            session
                                .totalSize
                        );
                    }
                    // A cancelled or superseded transfer stops quietly, with no end marker, no
                    // finish message and no fail call.
                    if (
                        session.closed
                            ||
                            session.transferId != generation
                    ) {
                        // This break leaves the whole switch case and skips the end marker and
                        // finish steps below.
                        break;
                    }
                    // The stream ended early, for example because the file shrank after its size
                    // was taken.
                    if (
                        session.bytesTransferred
                            !=
                            session.totalSize
                    ) {
                        throw new IOException(
                            "Файл прочитан не полностью"
                        );
                    }
                    // An empty chunk marks the end of the data
                    ProtoWriter lastChunkMessage = new ProtoWriter((byte) 3);
                    lastChunkMessage.writeLong(
                        1,
                        generation
                    );
                    lastChunkMessage.writeInt(
                        2,
                        0
                    );
                    lastChunkMessage.writeBytes(
                        3,
                        new byte[0]
                    );
                    session.transport.send(
                        FileTransferSession.encodeControlMessage(
                            2,
                            lastChunkMessage
                        )
                    );
                    // Sent after the empty chunk. The transfer counts as done only when
                    // finishFuture completes within 30 seconds.
                    ProtoWriter finishMessage = new ProtoWriter((byte) 3);
                    finishMessage.writeLong(
                        1,
                        generation
                    );
                    finishMessage.writeInt(
                        2,
                        0
                    );
                    session.transport.send(
                        FileTransferSession.encodeControlMessage(
                            4,
                            finishMessage
                        )
                    );
                    // Only completion matters; the value is ignored. If the future completes
                    // exceptionally, get throws, and the catch below reports that as a failure.
                    session.finishFuture.get(
                        30L,
                        TimeUnit
                            .SECONDS
                    );
                    // An empty message with true marks the transfer as successful.
                    session.finish(
                        "",
                        true
                    );
                } catch (
                    Exception exception
                ) {
                    // Errors from a superseded transfer are dropped, so they cannot fail the newer
                    // one. A timeout from either wait gets a fixed message; other exceptions pass
                    // their own message, which may be null.
                    if (
                        session.transferId == generation
                    ) {
                        session.fail(
                            (exception
                                instanceof
                                TimeoutException)
                                ? (
                                "Нет подтверждения передачи от компьютера"
                            )
                                : (exception
                                .getMessage())
                        );
                    }
                }
                break;
            }
            case 2: {
                BannerAdView bannerAdView;

                BannerAdController ad = (BannerAdController) owner;
                LinearLayout linearLayout = ad.container;
                MainActivity mainActivity = ad.activity;

                // Only the latest request builds a banner; an older one is ignored without
                // touching loading.
                if (generation == ad.requestId) {
                    // Cleared for the current request even when no banner is created below.
                    ad.loading = false;
                    // When any of these checks fails, no banner is built, but loading has already
                    // been cleared above.
                    if (!ad.destroyed && ad.active
                        && !mainActivity.isDestroyed()) {
                        // Banner width in dp
                        int widthDp = Math.round(
                            ((View)
                                linearLayout.getParent())
                                .getWidth()
                                / mainActivity.getResources().getDisplayMetrics().density
                        );
                        // Zero while the parent has not been laid out, and then no banner is
                        // added. Example: 1080 px at density 2.75 gives 392.7, rounded to 393 dp.
                        if (widthDp > 0) {
                            // The controller keeps a reference to the new view before it is added
                            // to the layout.
                            ad.currentBanner =
                                bannerAdView =
                                    new BannerAdView(mainActivity);
                            bannerAdView
                                .setAdSize(
                                    BannerAdSize.sticky(
                                        mainActivity,
                                        widthDp
                                    )
                                );
                            TextView textView =
                                new TextView(
                                    mainActivity
                                );
                            textView.setText(
                                "Реклама"
                            );
                            textView.setTextSize(
                                10.0f
                            );
                            // Centred horizontally and vertically.
                            textView.setGravity(
                                Gravity.CENTER
                            );
                            textView.setTextColor(
                                -8878184
                            );
                            // The label is added first, so it precedes the banner in the
                            // container.
                            linearLayout
                                .addView(
                                    textView,
                                    new LinearLayout
                                        .LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                );
                            linearLayout
                                .addView(
                                    bannerAdView,
                                    new LinearLayout
                                        .LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                );
                            // Set before loadAd, so no event from this load is missed.
                            bannerAdView
                                .setBannerAdEventListener(
                                    new AccountStore(
                                        ad,
                                        bannerAdView
                                    )
                                );
                            // Static, so shared by all controllers. elapsedRealtime keeps counting
                            // through sleep and ignores wall-clock changes.
                            BannerAdController.lastLoadTime =
                                SystemClock
                                    .elapsedRealtime();
                            // The payload is cast here, after the label and banner are added and
                            // lastLoadTime is set. A non-string payload therefore throws with the
                            // views already in place and no load started.
                            bannerAdView
                                .loadAd(
                                    new AdRequest.Builder(
                                        (java.lang.String)
                                            payload
                                    )
                                        .build()
                                );
                        }
                    }
                }
                break;
            }
            // Here generation is not a counter snapshot but a flag value for the event. It is
            // added to each live entry's flags, and -1 means no flag.
            case 3: {
                // The CopyOnWriteArraySet iterator walks a snapshot. Listeners added or removed by
                // a callback do not affect this pass and cause no ConcurrentModificationException.
                CopyOnWriteArraySet arraySet =
                    (CopyOnWriteArraySet) owner;
                Iterator iterator = arraySet.iterator();
                while (
                    iterator.hasNext()
                ) {
                    ListenerEntry entry =
                        (ListenerEntry) iterator.next();
                    // Released entries get neither the flag nor the callback.
                    if (!entry.released) {
                        // -1 means no flag is recorded for this event.
                        if (
                            generation != -1
                        ) {
                            entry.flags.add(generation);
                        }
                        // Set before the callback runs.
                        entry.needsFinishEvent = true;
                        ((ListenerEvent) payload)
                            .invoke(
                                entry.listener
                            );
                    }
                }
                break;
            }
            case 4: {
                MainActivity mainActivity = (MainActivity) owner;
                // Drops the action if the activity is gone or a new session started after it was
                // scheduled.
                if (
                    !mainActivity.destroyed
                        &&
                        generation == mainActivity.generation
                ) {
                    ((Runnable) payload).run();
                }
                break;
            }
            case 5: {
                MainActivity mainActivity = (MainActivity) owner;
                // Only the session id is checked, not destroyed. Send errors are ignored, so a
                // failed keep-alive ends silently.
                if (
                    generation == mainActivity.generation
                ) {
                    try {
                        ((RelaySession) payload).sendKeepAlive();
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity) owner;
                // The list is passed unchanged to checkPeersOnline.
                ArrayList list =
                    (ArrayList) payload;
                HashMap hashMap;
                // Any failure yields an empty map, so the result task is still posted and still
                // clears presenceInFlight.
                try {
                    // The check runs on whatever thread runs this kind; views are touched only
                    // later, in kind 7.
                    hashMap = AppUtils.checkPeersOnline(list);
                }
                catch (Exception exception) {
                    hashMap = new HashMap();
                }
                // The result is applied by kind 7 through mainHandler, carrying the same
                // generation.
                mainActivity.mainHandler.post(
                    new GenerationTask(
                        (byte) 7,
                        generation,
                        mainActivity,
                        hashMap
                    )
                );
                break;
            }
            case 7: {
                MainActivity mainActivity = (MainActivity) owner;
                // Here generation is compared with stopCount, not with the activity's generation,
                // so the kind 6 task that feeds this one has to be created with a stopCount
                // snapshot.
                HashMap hashMap =
                    (HashMap) payload;
                // Cleared before the checks, so a discarded result still lets the next check
                // start.
                mainActivity.presenceInFlight =
                    false;
                // Applied only if no stop happened since the check began, and the activity is in
                // the foreground and alive.
                if (
                        generation ==
                            mainActivity.stopCount &&
                            mainActivity.foreground &&
                            !mainActivity.destroyed
                ) {
                        // Replaced, not merged. Peers missing from the result lose their status,
                        // and an empty map from a failed check clears them all.
                        mainActivity.statusCache.clear();
                        mainActivity.statusCache.putAll(hashMap);
                        // nanoTime measures elapsed time only, so the stamp is good for judging
                        // the cache's age, not as a wall-clock time.
                        mainActivity.statusCheckedAt = System.nanoTime();
                        // Runs after the cache is replaced, so the list shows the new statuses.
                        mainActivity.refreshPeerList();
                    }
                break;
            }
            case 8: {
                PromoCodeHelper promoCodeHelper =
                    (PromoCodeHelper) owner;
                // Nothing changes once the check is inactive or the dialog is closed.
                if (
                    promoCodeHelper
                        .purchaseCallback
                        .getAsBoolean()
                        &&
                        promoCodeHelper.dialog.isShowing()
                ) {
                    promoCodeHelper.busy =
                        false;
                    // The error is shown only if nothing changed since the request was sent. busy
                    // and the buttons are updated either way.
                    if (generation == promoCodeHelper.changeCount) {
                        promoCodeHelper.reset();
                        // When the exception has no message, the fixed fallback text is shown. The
                        // payload must be an Exception, or the cast throws.
                        DialogHelper.showError(
                            promoCodeHelper.activity,
                            promoCodeHelper
                                .hintView,
                            ((Exception) payload).getMessage() == null
                                ? "Не удалось применить промокод."
                                : ((Exception) payload).getMessage()
                        );
                    }
                    promoCodeHelper
                        .updateButtons();
                }
                break;
            }
            default: {
                // Passes owner, generation and payload unchanged to xe3.a. These casts throw if a
                // task of an unlisted kind was built with other types.
                xe3.a((CopyOnWriteArraySet) this.owner, this.generation, (ue3) this.payload);
                break;
            }
        }
    }

    /**
     * Sets the same fields as the other constructor, with the parameters in a different order;
     * here owner must be an Activity.
     */
    public GenerationTask(Activity owner, Object payload, int generation, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.generation = generation;
    }
}
