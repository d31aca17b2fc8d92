/*
 * Runs one of many small deferred actions, chosen by the kind byte, on whatever thread or handler
 * it is posted to. Each instance carries an untyped target and payload, and the chosen case casts
 * them to the types it expects, so a caller must pair each kind with matching objects or run()
 * throws ClassCastException. The cases cover media playback (player state, audio and video events,
 * playlist refreshes, metrics reporting), the file transfer and picker screens, device and quality
 * menus, network type detection and the periodic statistics tick of a relay session. Any kind
 * without its own case falls through to the default branch.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.my.target.common.MyTargetManager;

import io.appmetrica.analytics.AdRevenue;
import io.appmetrica.analytics.impl.Ic;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.impl.Q0;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.belmerix.connect.FileService;
import ru.belmerix.connect.FilesActivity;
import ru.belmerix.connect.HostActivity;
import ru.belmerix.connect.MainActivity;

public final class DispatchTask implements Runnable {
    /**
     * Selects the case in run(); values outside 0 to 28, negative ones included, go to the default
     * branch.
     */
    public final byte kind;
    /**
     * First argument of the chosen action, usually the object acted on; its runtime type must
     * match what that case casts it to.
     */
    public final Object target;
    /**
     * Second argument of the chosen action, such as a URI, context, event or callback, cast per
     * case just like target.
     */
    public final Object payload;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0: the flag is set before the session is closed, so anything checking it
                // sees the close as under way even if close() blocks or throws.
                AtomicBoolean closedFlag = (AtomicBoolean) this.target;
                PhoneSession session = (PhoneSession) this.payload;
                closedFlag.set(true);
                session.close();
                return;
            case 1:
                Context audioContext = (Context) this.target;
                ReadySignal signal = (ReadySignal) this.payload;
                // Kind 1: the audio manager is stored in a shared static first and the signal is
                // opened only after, so threads waiting on the signal find it already set.
                Validate.audioManager = (AudioManager) audioContext.getSystemService("audio");
                signal.open();
                return;
            case 2:
                AudioEventDispatcher disabledDispatcher = (AudioEventDispatcher) this.target;
                synchronized ((DecoderStats) this.payload) {
                }
                // Kind 2: reports event 1013 to the analytics collector, timed against the period
                // that is currently playing.
                PlayerComponentListener componentListener = disabledDispatcher.listener;
                String deviceInfo = MediaUtil.deviceInfo;
                AnalyticsEventCollector collector = componentListener.player.analyticsCollector;
                collector.sendEvent(collector.createEventTime((PeriodId) collector.periodQueueTracker.playingPeriodId), 1013, new ListenerEvent((byte) 6));
                return;
            case 3:
                // Kind 3: the function is applied to the current state and the result is stored in
                // the holder before any update is posted.
                StateHolder stateHolder = (StateHolder) this.target;
                Object newState = ((StateFunction) this.payload).apply(stateHolder.state);
                stateHolder.state = newState;
                StateUpdate update = new StateUpdate(stateHolder, newState, (byte) 1);
                ThreadHandler threadHandler = (ThreadHandler) stateHolder.handler;
                // Once the handler's looper thread has died the update is dropped rather than
                // posted, but the new state stays stored in the holder.
                if (!threadHandler.handler.getLooper().getThread().isAlive()) {
                    return;
                }
                threadHandler.post(update);
                return;
            case 4:
                ObjectHolder rendererHolder = (ObjectHolder) this.target;
                AudioTrackInfo trackInfo = (AudioTrackInfo) this.payload;
                // Kind 4: the track info event is posted to the renderer dispatcher's handler;
                // with no handler it is silently dropped.
                AudioEventDispatcher rendererDispatcher = ((AudioRenderer) rendererHolder.value).eventDispatcher;
                Handler handler = rendererDispatcher.handler;
                if (handler != null) {
                    handler.post(new EventReporter(rendererDispatcher, trackInfo, (byte) 9));
                    return;
                }
                return;
            case 5:
                PlaylistBundle bundle = (PlaylistBundle) this.target;
                Uri playlistUri = (Uri) this.payload;
                // Kind 5: the pending flag is cleared first so the load started here is no longer
                // treated as waiting.
                bundle.loadPending = false;
                bundle.loadPlaylistNow(playlistUri);
                return;
            case 6:
                // Kind 6: forwards the new video size to the listener kept in the store's
                // secondary slot.
                VideoListenerHolder videoHolder = (VideoListenerHolder) ((AccountStore) this.target).secondary;
                videoHolder.listener.onVideoSizeChanged((VideoDimensions) this.payload);
                return;
            case 7:
                PlayerCore player = (PlayerCore) this.target;
                PlaybackInfoChange change = (PlaybackInfoChange) this.payload;
                // Kind 7: each change acknowledges some outstanding operations, and the new
                // playback info is applied only when the count reaches zero; e.g. 3 pending minus
                // 2 acks leaves 1, so the change only records its discontinuity.
                int remainingAcks = player.pendingAcks - change.acks;
                player.pendingAcks = remainingAcks;
                if (change.hasDiscontinuity) {
                    // The discontinuity reason is remembered even while acks remain, so a later
                    // change that brings the count to zero still reports it.
                    player.pendingDiscontinuityReason = change.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (remainingAcks == 0) {
                    Timeline timeline = change.playbackInfo.timeline;
                    // Going from a non-empty to an empty timeline resets the masked window index
                    // to -1 and the masked position to 0.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingPositionMs = 0;
                    }
                    if (!timeline.isEmpty()) {
                        List children = Arrays.asList(((ConcatenatedTimeline) timeline).children);
                        // The timeline must have exactly one child per stored snapshot; each
                        // snapshot is then rebound to the child with the same index.
                        Validate.checkState(children.size() == player.snapshots.size());
                        for (int i = 0; i < children.size(); i++) {
                            ((Binding) player.snapshots.get(i)).scope = (Timeline) children.get(i);
                        }
                    }
                    // Long.MIN_VALUE + 1 marks that no discontinuity position is known; the value
                    // stays so when no discontinuity is reported.
                    long discontinuityPositionUs = -9223372036854775807L;
                    boolean positionDiscontinuity;
                    if (player.pendingDiscontinuity) {
                        // A pending discontinuity counts only if the period changed or the new
                        // durationUs differs from the current positionUs.
                        positionDiscontinuity = !change.playbackInfo.periodId.equals(player.playbackInfo.periodId)
                                || change.playbackInfo.durationUs != player.playbackInfo.positionUs;
                        if (positionDiscontinuity) {
                            if (!timeline.isEmpty() && !change.playbackInfo.periodId.isAd()) {
                                PlaybackState newInfo = change.playbackInfo;
                                PeriodId periodId = newInfo.periodId;
                                long positionUs = newInfo.durationUs;
                                timeline.getPeriodByUid(periodId.periodUid, player.period);
                                // For a non-ad period the position is shifted into window time,
                                // e.g. durationUs 2,000,000 plus positionInWindowUs 500,000 gives
                                // 2,500,000; with an empty timeline or an ad the raw value is
                                // used.
                                discontinuityPositionUs = positionUs + player.period.positionInWindowUs;
                            } else {
                                discontinuityPositionUs = change.playbackInfo.durationUs;
                            }
                        }
                    } else {
                        positionDiscontinuity = false;
                    }
                    // Cleared before updatePlaybackInfo so the discontinuity is reported only
                    // once, by the change that reaches zero acks.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackInfo(change.playbackInfo, 1, positionDiscontinuity, player.pendingDiscontinuityReason, discontinuityPositionUs, -1);
                    return;
                }
                return;
            case 8:
                TransferSession transfer = (TransferSession) this.target;
                Context serviceContext = (Context) this.payload;
                // Kind 8: the notification with id 24 is rebuilt only while this transfer is still
                // the active session, so a stale session cannot overwrite it.
                if (FileService.activeSession == transfer) {
                    serviceContext.getSystemService(NotificationManager.class).notify(24, FileService.buildNotification(serviceContext, transfer));
                    return;
                }
                return;
            case 9:
                TransferSession deletedTransfer = (TransferSession) this.target;
                Uri documentUri = (Uri) this.payload;
                try {
                    // Kind 9: any failure to delete the document is swallowed and nothing is
                    // reported.
                    DocumentsContract.deleteDocument(deletedTransfer.context.getContentResolver(), documentUri);
                } catch (Exception e) {
                }
                return;
            case 10:
                FilesActivity filesActivity = (FilesActivity) this.target;
                Runnable action = (Runnable) this.payload;
                // Kind 10: the action runs only while the activity is neither destroyed nor
                // finishing, so late callbacks never touch a closed screen.
                if (!filesActivity.destroyed && !filesActivity.isFinishing()) {
                    action.run();
                    return;
                }
                return;
            case 11:
                FilesActivity pickerActivity = (FilesActivity) this.target;
                TextResult entry = (TextResult) this.payload;
                // Kind 11: nothing happens unless the activity reports itself ready.
                if (pickerActivity.ensureReady()) {
                    try {
                        String path = FileTransferSession.resolvePath(pickerActivity.currentPath, entry.text);
                        // A successful entry is opened by loading its file list; any other entry
                        // is treated as a file to download.
                        if (entry.success) {
                            pickerActivity.loadFileList(path);
                            return;
                        } else if (entry.timestamp > 2147483648L) {
                            Toast.makeText(pickerActivity, pickerActivity.localizer.translate("Размер файла должен быть не больше 2 ГБ"), Toast.LENGTH_LONG).show();
                        } else {
                            // The entry and the resolved path are kept in the session before the
                            // system save dialog opens, so the result for request code 502 can
                            // find what to download.
                            pickerActivity.session.pendingDownload = entry;
                            pickerActivity.session.fileName = path;
                            pickerActivity.startActivityForResult(new Intent("android.intent.action.CREATE_DOCUMENT").setType("application/octet-stream").addCategory("android.intent.category.OPENABLE").putExtra("android.intent.extra.TITLE", entry.text), 502);
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception while resolving the path or starting the dialog is shown
                        // in the status view instead of propagating.
                        pickerActivity.statusView.setText(pickerActivity.localizer.translate("Не удалось выбрать файл"));
                        return;
                    }
                }
                return;
            case 12:
                PlaylistLoadCallback loadCallback = (PlaylistLoadCallback) this.target;
                PlaylistRef playlistRef = (PlaylistRef) this.payload;
                ObjectHolder sourceHolder = loadCallback.owner;
                ((PlaylistBundle) ((PlaylistSource) sourceHolder.value).tracker.bundles.get(playlistRef.uri)).refresh(true);
                return;
            case 13:
                HostActivity hostActivity = (HostActivity) this.target;
                String hostId = (String) this.payload;
                // Kind 13: shows the host id in the activity's id view.
                hostActivity.idView.setText(hostId);
                return;
            case 14:
                Ic.a((Ic) this.target, (List) this.payload);
                return;
            case 15:
                MainActivity mainActivity = (MainActivity) this.target;
                RelaySession qualitySession = (RelaySession) this.payload;
                try {
                    // Kind 15: applies the activity's current quality and frame rate cap; on
                    // failure an error toast is posted, tagged with the activity's current
                    // generation.
                    qualitySession.setQuality(mainActivity.quality, mainActivity.maxFps);
                } catch (Exception e) {
                    mainActivity.postForGeneration(new CommandErrorToast(mainActivity, e, (byte) 1), mainActivity.generation);
                    return;
                }
                return;
            case 16:
                MainActivity menuActivity = (MainActivity) this.target;
                SavedDevice device = (SavedDevice) this.payload;
                // Kind 16: shows a menu of five items titled with the device name; the second
                // label toggles with the favorite flag, and the handler receives the index of the
                // clicked item.
                new AlertDialog.Builder(menuActivity).setTitle(device.name).setItems(new String[]{menuActivity.localize("Подключиться"), menuActivity.localize(device.favorite ? "Убрать из избранного" : "В избранное"), menuActivity.localize("Переименовать"), menuActivity.localize("Удалить из списка"), menuActivity.localize("Забыть пароль")}, new DeviceMenuHandler(menuActivity, device, (byte) 1)).show();
                return;
            case 17:
                ((PlaybackMetricsReporter) this.target).playbackSession.reportTrackChangeEvent((TrackChangeEvent) this.payload);
                return;
            case 18:
                ((PlaybackMetricsReporter) this.target).playbackSession.reportNetworkEvent((NetworkEvent) this.payload);
                return;
            case 19:
                ((PlaybackMetricsReporter) this.target).playbackSession.reportPlaybackErrorEvent((PlaybackErrorEvent) this.payload);
                return;
            case 20:
                ((PlaybackMetricsReporter) this.target).playbackSession.reportPlaybackMetrics((PlaybackMetrics) this.payload);
                return;
            case 21:
                ((PlaybackMetricsReporter) this.target).playbackSession.reportPlaybackStateEvent((PlaybackStateEvent) this.payload);
                return;
            case 22:
                ((ValueConsumer) this.target).accept((SourceEventListener) this.payload);
                return;
            case 23:
                MyTargetManager.b((com.my.target.ah) this.target, (Context) this.payload);
                return;
            case 24:
                // Kind 24: registers a BroadcastHandler bound to the monitor for connectivity
                // change broadcasts.
                NetworkTypeMonitor monitor = (NetworkTypeMonitor) this.target;
                Context receiverContext = (Context) this.payload;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                receiverContext.registerReceiver(new BroadcastHandler(monitor, (byte) 2), intentFilter);
                return;
            case 25:
                BroadcastHandler receiver = (BroadcastHandler) this.target;
                Context networkContext = (Context) this.payload;
                // Kind 25: maps the active connection to a network type code and reports that code
                // to the monitor.
                NetworkTypeMonitor networkMonitor = (NetworkTypeMonitor) receiver.owner;
                ConnectivityManager connectivityManager = (ConnectivityManager) networkContext.getSystemService("connectivity");
                // The value 6 is kept when a mobile subtype matches none of the listed cases.
                int networkType = 6;
                // Without a readable network state the type falls back to 0
                resolved:
                {
                    unreadable:
                    {
                        // A missing connectivity service, or a SecurityException while reading the
                        // active network, skips past this block to the fallback of 0.
                        if (connectivityManager != null) {
                            NetworkInfo networkInfo;
                            try {
                                networkInfo = connectivityManager.getActiveNetworkInfo();
                            } catch (SecurityException e) {
                                break unreadable;
                            }
                            // No active network, or one that is not connected, gives 1.
                            if (networkInfo == null || !networkInfo.isConnected()) {
                                networkType = 1;
                                break resolved;
                            }
                            int type = networkInfo.getType();
                            // Connection types 0, 4 and 5 are resolved by subtype below; all other
                            // types map directly, e.g. type 1 gives 2, type 6 gives 5, type 9
                            // gives 7 and anything else gives 8.
                            if (type != 0 && type != 4 && type != 5) {
                                if (type == 1) {
                                    networkType = 2;
                                } else if (type == 6) {
                                    networkType = 5;
                                } else if (type == 9) {
                                    networkType = 7;
                                } else {
                                    networkType = 8;
                                }
                                break resolved;
                            }
                            // Example: subtype 13 gives 5 and subtypes 1 and 2 give 3; subtype 20
                            // gives 9 only from API 29, and below that the plain break leaves the
                            // switch and falls through to 0.
                            switch (networkInfo.getSubtype()) {
                                case 1:
                                case 2:
                                    networkType = 3;
                                    break resolved;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 17:
                                    networkType = 4;
                                    break resolved;
                                case 13:
                                    networkType = 5;
                                    break resolved;
                                case 18:
                                    networkType = 2;
                                    break resolved;
                                case 20:
                                    if (Build.VERSION.SDK_INT >= 29) {
                                        networkType = 9;
                                        break resolved;
                                    }
                                    break;
                                default:
                                    break resolved;
                            }
                        }
                    }
                    networkType = 0;
                }
                // Only a result of 5 on API 31 or later takes the telephony path; every other
                // result is reported at once.
                if (Build.VERSION.SDK_INT < 31 || networkType != 5) {
                    networkMonitor.updateNetworkType(networkType);
                    return;
                }
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) networkContext.getSystemService("phone");
                    // getClass() throws NullPointerException when no telephony service is
                    // returned, and the catch below turns that into a report of 5.
                    telephonyManager.getClass();
                    DisplayInfoCallback displayCallback = new DisplayInfoCallback(networkMonitor);
                    // The callback is registered on the monitor's executor and unregistered right
                    // after; this path reports no type itself, and if either call throws a
                    // RuntimeException, 5 is reported instead.
                    telephonyManager.registerTelephonyCallback(networkMonitor.executor, displayCallback);
                    telephonyManager.unregisterTelephonyCallback(displayCallback);
                    return;
                } catch (RuntimeException e) {
                    networkMonitor.updateNetworkType(5);
                    return;
                }
            case 26:
                O0.a((O0) this.target, (PluginErrorDetails) this.payload);
                return;
            case 27:
                // Kind 27: one statistics tick of a relay session; it does nothing once the
                // session is closed or while it is not connected.
                RelaySession stream = (RelaySession) this.target;
                FrameChannel channel = (FrameChannel) this.payload;
                if (!stream.closed && stream.connected) {
                    try {
                        long nanoTime = System.nanoTime();
                        long startNanos = stream.startNanos;
                        // Milliseconds since the first tick; 0 on the first tick itself.
                        long elapsedMs = startNanos == 0 ? 0 : (nanoTime - startNanos) / 1000000;
                        // The first tick records the start time and sends one framed packet:
                        // varint 42, the header length, then a header of varints 8, the start
                        // time, 16 and 1.
                        if (startNanos == 0) {
                            stream.startNanos = nanoTime;
                            ByteArrayOutputStream packet = new ByteArrayOutputStream();
                            ByteArrayOutputStream header = new ByteArrayOutputStream();
                            IoUtils.writeVarint(header, 8L);
                            IoUtils.writeVarint(header, nanoTime);
                            IoUtils.writeVarint(header, 16L);
                            IoUtils.writeVarint(header, 1L);
                            byte[] headerBytes = header.toByteArray();
                            IoUtils.writeVarint(packet, 42L);
                            IoUtils.writeVarint(packet, headerBytes.length);
                            packet.write(headerBytes, 0, headerBytes.length);
                            channel.writeFrame(packet.toByteArray());
                        }
                        // Stalled means more than 1.5 s have passed and the start time was not
                        // reset in between; e.g. start at 0 and now at 2,000 ms is stalled, so
                        // 2,000 ms replaces the last measured delay.
                        boolean stalled = elapsedMs > 1500 && stream.startNanos == startNanos;
                        long delayMs = !stalled ? stream.lastDelayMs : elapsedMs;
                        // Ack and bandwidth figures older than 2 s are treated as zero below.
                        boolean ackRecent = nanoTime - stream.lastAckNanos < 2000000000L;
                        boolean statsRecent = nanoTime - stream.lastSampleTime < 2000000000L;
                        // getAndSet(0) consumes the counters so each tick sees only what arrived
                        // since the previous one.
                        boolean framesDropped = stream.pendingFrames.getAndSet(0) > 0;
                        long lossCount = stream.lossCount;
                        // A non-negative loss counter is compared with its previous value; when it
                        // is negative, dropped frames decide instead.
                        boolean lossIncreased = lossCount >= 0 ? lossCount > stream.lastLossCount : framesDropped;
                        stream.lastLossCount = lossCount;
                        stream.pendingRequests.getAndSet(0);
                        // The limits are read and updated under their own lock; previousLevel lets
                        // a rise in threshold be detected after the update.
                        synchronized (stream.qualityLimits) {
                            int previousLevel = stream.qualityLimits.threshold;
                            // Rate adaptation runs only for sessions that are not file transfers
                            // and have adaptive quality on.
                            if (!stream.config.fileTransfer) {
                                if (stream.adaptiveQuality) {
                                    BandwidthController controller = stream.qualityLimits;
                                    double bitrate = statsRecent ? stream.currentBandwidth : 0.0d;
                                    double frameRate;
                                    if (nanoTime < stream.warmupEndNanos) {
                                        // During warm-up a fixed frame rate of 400 is passed
                                        // whatever was measured.
                                        frameRate = 400.0d;
                                    } else if (statsRecent) {
                                        frameRate = stream.statsFrameRate;
                                    } else {
                                        frameRate = 0.0d;
                                    }
                                    double ackRate = ackRecent ? stream.ackRate : 0.0d;
                                    // A stall or a config version that has not yet been applied
                                    // both count as a configuration change.
                                    boolean configChanged = stalled || stream.configVersion != stream.appliedConfigVersion;
                                    RttEstimator meter = stream.rttEstimator;
                                    double meterValue;
                                    // The jitter is read under the estimator's own lock.
                                    synchronized (meter) {
                                        meterValue = meter.jitter;
                                    }
                                    // A burst counts only within 3 s of its start; when the
                                    // controller reports a change, the new mode and limit are
                                    // copied and client info is sent on the channel.
                                    if (controller.updateRate(delayMs, bitrate, frameRate, ackRate, lossIncreased, configChanged, meterValue, stream.burstActive && nanoTime - stream.burstStartNanos < 3000000000L)) {
                                        stream.currentQuality = stream.qualityLimits.mode;
                                        stream.targetQuality = stream.qualityLimits.currentLimit;
                                        stream.sendClientInfo(channel);
                                        if (!lossIncreased) {
                                            int newLevel = stream.qualityLimits.threshold;
                                            // Without new loss, a threshold that rises to 50 or
                                            // more triggers sendKeepAlive, at most once every 5 s.
                                            if (newLevel >= 50 && newLevel > previousLevel && nanoTime - stream.lastRestartNanos >= 5000000000L) {
                                                stream.lastRestartNanos = nanoTime;
                                                stream.sendKeepAlive();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Marks the current config version as applied so the next tick does not
                        // count it as changed.
                        stream.appliedConfigVersion = stream.configVersion;
                        SessionListener listener = stream.listener;
                        long reportedDelay;
                        // A stalled tick reports a delay of -1 to the listener.
                        if (stalled) {
                            reportedDelay = -1;
                        } else {
                            reportedDelay = stream.lastDelayMs;
                        }
                        listener.onStats(stream.currentQuality, stream.targetQuality, reportedDelay, stream.adaptiveQuality);
                        return;
                    } catch (Exception e) {
                        // Any exception during the tick closes the channel.
                        channel.close();
                        return;
                    }
                } else {
                    return;
                }
            case 28:
                ProgressivePeriod progressivePeriod = (ProgressivePeriod) this.target;
                SeekMap seekIndex = (SeekMap) this.payload;
                // Kind 28: when ICY metadata is present the stream is made unseekable, but the
                // duration still comes from the extracted seek map.
                progressivePeriod.seekIndex = progressivePeriod.icyMetadata != null ? new UnseekableSeekMap(-9223372036854775807L) : seekIndex;
                progressivePeriod.durationUs = seekIndex.getDurationUs();
                // Live means the length is unknown and the seek map gives no duration; live
                // streams get data type 7 and all others get 1.
                boolean live = !progressivePeriod.lengthKnown && seekIndex.getDurationUs() == -9223372036854775807L;
                progressivePeriod.live = live;
                progressivePeriod.dataType = !live ? 1 : 7;
                // Once prepared, a new seek map is reported as a source info refresh; before that,
                // it completes preparation instead.
                if (progressivePeriod.prepared) {
                    progressivePeriod.callback.onSourceInfoRefreshed(progressivePeriod.durationUs, seekIndex, live);
                } else {
                    progressivePeriod.finishPrepare();
                }
                return;
            default:
                // Any kind outside 0 to 28 lands here.
                Q0.a((Q0) this.target, (AdRevenue) this.payload);
                return;
        }
    }

    /**
     * Arguments come as target, payload, kind, which differs from the field order; the kind must
     * match the runtime types of the other two.
     */
    public DispatchTask(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
