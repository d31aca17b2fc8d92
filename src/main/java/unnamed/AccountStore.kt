/*
 * Holds one of many unrelated roles, chosen by the type byte, in two untyped slots, primary and
 * secondary, that each constructor fills and each method casts back to the classes it expects.
 * Calling a method on an instance built for another role fails at the first cast. The largest role
 * keeps a list of saved devices: the SharedPreferences constructor loads it, addRecent, search,
 * findDevice and markLegacyHistory work on it, and save writes it back as JSON. Other roles handle
 * emoji-aware deletion, media codecs and renderers, hex decoding, reading an FSE table header,
 * banner ad callbacks, loudness control, fonts and rate-limited telemetry.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.os.Trace
import android.text.Editable
import android.text.Selection
import android.text.TextPaint
import android.util.Log
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.view.KeyEvent
import android.view.Surface
import android.view.View
import android.widget.EditText
import androidx.core.graphics.PaintCompat
import androidx.core.provider.FontsContractCompat
import com.google.android.gms.tasks.TaskExecutors
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements several callback interfaces at once, and each override works only for the role whose
 * constructor filled the slots it reads; for example, createAdapter needs a ThreadSupplier in both
 * slots.
 */
class AccountStore : CodecAdapterFactory, SourceProvider, Emitter, FlowOwner, BannerAdEventListener {
    /**
     * Fixed at construction by every constructor; the byte constructor and createExtractor branch
     * on it.
     */
    @JvmField
    val type: Byte

    /**
     * First role-specific slot, typed Any? so each role can cast it; a method that casts it as
     * non-null throws if it is still null.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role-specific slot, with the same casting rules as primary.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Builds the roles that need only fresh containers; any byte not listed gets a type-28
     * AccountStore as primary, so this constructor never fails on an unknown type.
     */
    constructor(type: Byte) {
        this.type = type
        when (type.toInt()) {
            19 -> {
                // The DataOutputStream in secondary writes into the buffer held in primary, so
                // reading primary shows the bytes written through secondary; 512 is only the
                // initial capacity.
                val stream = ByteArrayOutputStream(512)
                primary = stream
                secondary = DataOutputStream(stream)
            }
            // Type 22 leaves both slots null.
            22 -> {
            }
            23 -> {
                primary = ArrayList<Any?>()
                secondary = HashMap<Any?, Any?>()
            }
            24 -> {
                // Scratch arrays for readFseTable: secondary receives the normalized counters and
                // primary the per-symbol next-state counters; 256 entries cover symbols 0 to 255,
                // the most readFseTable accepts.
                primary = ShortArray(256)
                secondary = ShortArray(256)
            }
            25 -> {
                // Count maps; clearCounts empties the one in primary.
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
            26 -> {
                // hex digit characters and the reverse lookup table (upper case maps like lower case)
                primary = byteArrayOf(48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102)
                val table = ByteArray(128)
                secondary = table
                // Every ASCII slot starts at -1, so decodeHex can tell a non-digit apart from the
                // digit worth 0.
                for (index in 0 until 128) {
                    table[index] = -1
                }
                val digits = primary as ByteArray
                var index = 0
                // Each digit character indexes the table and stores the digit's position in
                // primary as its value.
                while (index < digits.size) {
                    table[digits[index].toInt()] = index.toByte()
                    index++
                }
                table[65] = table[97]
                table[66] = table[98]
                table[67] = table[99]
                table[68] = table[100]
                table[69] = table[101]
                table[70] = table[102]
            }
            28 -> primary = HashMap<Any?, Any?>()
            29 -> primary = HashSet<Any?>()
            else -> primary = AccountStore(28.toByte())
        }
    }

    /**
     * The static helpers below need no instance; sharedInstance is volatile, so a value written on
     * one thread is seen by readers on other threads.
     */
    companion object {
        @JvmField
        var instance: AccountStore? = null

        @JvmField
        @Volatile
        var sharedInstance: AccountStore? = null

        @JvmField
        val LOCK = Any()

        @JvmStatic
        fun appSetPreferences(context: Context): SharedPreferences {
            // Mode 0 is Context.MODE_PRIVATE, and every call opens the same named preferences
            // file.
            return context.getSharedPreferences("app_set_id_storage", 0)
        }

        @JvmStatic
        @Throws(AppSetException::class)
        fun storeAppSetLastUsedTime(context: Context) {
            // Uses commit instead of apply, so the write happens synchronously and its result can
            // be checked; a failed write is logged and then thrown as AppSetException.
            val preferences = appSetPreferences(context)
            val currentTimeMillis = System.currentTimeMillis()
            if (!preferences.edit().putLong("app_set_id_last_used_time", currentTimeMillis).commit()) {
                val packageName = context.packageName.toString()
                Log.e(
                    "AppSet",
                    if (packageName.length != 0) "Failed to store app set ID last used time for App " + packageName
                    else "Failed to store app set ID last used time for App "
                )
                throw AppSetException("Failed to store the app set ID last used time.")
            }
        }

        @JvmStatic
        fun handleDeleteKey(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            // Holding any meta key, such as shift or alt, skips the emoji handling completely.
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                // Only a collapsed cursor qualifies; a real selection or a missing cursor (-1)
                // falls through to false.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Forward delete matches a span that starts at the cursor, backspace a
                            // span that ends at it, and both match a cursor strictly inside a
                            // span; for example, a span 3..5 with the cursor at 5 and backspace
                            // deletes 3..5. Only the first matching span is deleted.
                            if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd
                            ) {
                                editable.delete(spanStart, spanEnd)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun countRows(count: Int, perRow: Int): Int {
            var filled = 0
            var rows = 0
            for (index in 0 until count) {
                if (++filled == perRow) {
                    rows++
                    filled = 0
                } else if (filled > perRow) {
                    rows++
                    filled = 1
                }
            }
            return if (filled + 1 > perRow) rows + 1 else rows
        }

        /**
         * Widens an input method's deleteSurroundingText around a collapsed cursor so that it
         * removes every EmojiSpan it touches in full; returns true only when it performed the
         * deletion itself.
         */
        @JvmStatic
        fun handleDeleteSurroundingText(
            batchEditor: android.view.inputmethod.InputConnection,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            // A null editable or a negative length declines, leaving the default handling to run.
            if (editable != null && beforeLength >= 0 && afterLength >= 0) {
                var selectionStart = Selection.getSelectionStart(editable)
                var selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    var end: Int
                    if (inCodePoints) {
                        // walk back over the given number of code points, -1 on a broken surrogate pair
                        var remaining = Math.max(beforeLength, 0)
                        val textLength = editable.length
                        // On success selectionStart ends at the new start; reaching the start of
                        // the text clamps it to 0, and a broken surrogate pair falls through to -1
                        // below.
                        run backward@{
                            if (selectionStart >= 0 && textLength >= selectionStart && remaining >= 0) {
                                scan@ while (true) {
                                    // inPair means a low surrogate has just been passed and its
                                    // high half must come next; the pair then counts as a single
                                    // code point.
                                    var inPair = false
                                    while (true) {
                                        if (remaining == 0) {
                                            return@backward
                                        }
                                        if (--selectionStart < 0) {
                                            if (inPair) {
                                                break@scan
                                            }
                                            selectionStart = 0
                                            return@backward
                                        }
                                        val ch = editable[selectionStart]
                                        if (inPair) {
                                            if (!Character.isHighSurrogate(ch)) {
                                                break@scan
                                            }
                                            remaining--
                                            break
                                        }
                                        if (!Character.isSurrogate(ch)) {
                                            remaining--
                                            continue
                                        }
                                        // A high surrogate met while walking backward has no low
                                        // half after it, so the text is malformed.
                                        if (Character.isHighSurrogate(ch)) {
                                            break@scan
                                        }
                                        inPair = true
                                    }
                                }
                            }
                            // Reached through break@scan, or when the start position or count is
                            // out of range.
                            selectionStart = -1
                        }
                        // walk forward over the given number of code points, -1 on a broken surrogate pair
                        var remainingAfter = Math.max(afterLength, 0)
                        end = editable.length
                        run forward@{
                            // Mirrors the backward walk: a high surrogate must be followed by a
                            // low one. Running out of text leaves end at the text length, and end
                            // takes the stop position only when the count is used up.
                            if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                                scan@ while (true) {
                                    var inPair = false
                                    while (true) {
                                        if (remainingAfter == 0) {
                                            end = selectionEnd
                                            return@forward
                                        }
                                        if (selectionEnd >= end) {
                                            if (inPair) {
                                                break@scan
                                            }
                                            return@forward
                                        }
                                        val ch = editable[selectionEnd]
                                        if (inPair) {
                                            if (!Character.isLowSurrogate(ch)) {
                                                break@scan
                                            }
                                            remainingAfter--
                                            selectionEnd++
                                            break
                                        }
                                        if (!Character.isSurrogate(ch)) {
                                            remainingAfter--
                                            selectionEnd++
                                            continue
                                        }
                                        if (Character.isLowSurrogate(ch)) {
                                            break@scan
                                        }
                                        selectionEnd++
                                        inPair = true
                                    }
                                }
                            }
                            end = -1
                        }
                        // Any broken pair on either side declines the whole request, so nothing is
                        // deleted.
                        if (selectionStart == -1 || end == -1) {
                            return false
                        }
                    } else {
                        // In UTF-16 unit mode the range is just clamped to the text; for example,
                        // the cursor at 2 with beforeLength 5 gives a start of 0.
                        selectionStart = Math.max(selectionStart - beforeLength, 0)
                        end = Math.min(selectionEnd + afterLength, editable.length)
                    }
                    // Without an EmojiSpan in the range it returns false even though it computed
                    // the range, so plain text is still deleted by the default path.
                    val spans = editable.getSpans(selectionStart, end, EmojiSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Grows the range to cover each touching span completely; for example,
                            // a range 4..6 with a span 2..5 becomes 2..6.
                            selectionStart = Math.min(spanStart, selectionStart)
                            end = Math.max(spanEnd, end)
                        }
                        // Clamped to the text bounds so that delete never gets an index outside
                        // the editable.
                        val start = Math.max(selectionStart, 0)
                        val finish = Math.min(end, editable.length)
                        // The batch edit wraps the delete so that the input method sees it as a
                        // single change.
                        batchEditor.beginBatchEdit()
                        editable.delete(start, finish)
                        batchEditor.endBatchEdit()
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun applyHost(device: SavedDevice, host: String, user: String) {
            // If host and user are both empty the device is left untouched; otherwise host becomes
            // user@host, or just host when there is no user, so user admin with host pc1 gives
            // admin@pc1. The name follows the user, or else the host, unless the device was
            // renamed.
            if (!host.isEmpty() || !user.isEmpty()) {
                device.host = (if (user.isEmpty()) "" else user + "@") + host
                if (!device.renamed) {
                    device.name = if (!user.isEmpty()) user else host
                }
            }
        }
    }

    override fun createExtractor(): DataSource {
        // Type 11 wraps the application context around the nested store's extractor, which is
        // built recursively; every other type reads secondary as a String and primary as an
        // AccountStore.
        return when (type.toInt()) {
            11 -> ContextSource(primary as Context, (secondary as AccountStore).createExtractor())
            else -> NamedSource(secondary as String?, primary as AccountStore?)
        }
    }

    fun clear() {
        // Drops both references, and any later method that casts a slot as non-null then throws.
        primary = null
        secondary = null
    }

    /**
     * Records a connection in the saved-device list: it finds or appends the device by id, stamps
     * the usage time and settings, sorts, trims the list to 100 entries and persists it.
     */
    fun addRecent(
        id: String,
        host: String,
        user: String,
        relay: String?,
        quality: Int,
        fps: Int,
        touch: Boolean,
        forceRelay: Boolean
    ) {
        @Suppress("UNCHECKED_CAST")
        val devices = secondary as ArrayList<SavedDevice>
        var device = findDevice(id)
        if (device == null) {
            device = SavedDevice(id)
            devices.add(device)
        } else if (!device.historyProvenanceV1) {
            device.cloudOwner = "?"
        }
        // lastUsed and localLastUsed share one timestamp, so both orderings agree for this entry.
        val now = System.currentTimeMillis()
        device.lastUsed = now
        device.historyProvenanceV1 = true
        device.localRecent = true
        device.localLastUsed = now
        applyHost(device, host, user)
        device.relay = relay
        device.quality = quality
        device.fps = fps
        device.touch = touch
        device.forceRelay = forceRelay
        // Sorting comes before trimming, so the entries removed are the ones DeviceComparator(10)
        // ranks past position 100, which can include the entry just added.
        devices.sortWith(DeviceComparator(10.toByte()))
        while (devices.size > 100) {
            devices.removeAt(devices.size - 1)
        }
        // Every call rewrites the whole list through save.
        save()
    }

    fun hasFlag(index: Int): Boolean {
        // Needs a type-2 instance; SparseBooleanArray.get returns false for a flag that was never
        // set.
        return (primary as FlagSet).flags.get(index)
    }

    // hand-written continuation state machine: label 0 starts the predicate, label 1 resumes after it
    override fun emit(value: Any?, continuation: Continuation): Any? {
        var owner = this
        var current = value
        // The high bit of label marks a continuation being resumed, and clearing it reuses that
        // frame; otherwise a fresh EmitContinuation wraps the caller's continuation.
        val frame = if (continuation is EmitContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            EmitContinuation(this, continuation as ContinuationImpl)
        }
        var result = frame.result
        val label = frame.label
        if (label != 0) {
            if (label != 1) {
                // Any label other than 0 or 1 means the frame was resumed in an impossible state.
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // On resume the value and the collector saved before suspending are restored, so both
            // paths reach the test below with the same locals.
            current = frame.savedState
            owner = frame.collector
            ResultUtils.throwOnFailure(result)
        } else {
            ResultUtils.throwOnFailure(result)
            // Needs primary to hold a SuspendBlock predicate and secondary an ObjectRef that
            // receives the match.
            val predicate = primary as SuspendBlock
            frame.collector = this
            frame.savedState = current
            // label is set to 1 before the call, so a later resume enters the restore branch
            // instead of starting over.
            frame.label = 1
            result = predicate.invoke(current, frame)
            val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
            // Suspension passes the marker up the call chain, and the Boolean result arrives later
            // through frame.result.
            if (result === suspended) {
                return suspended
            }
        }
        // A true predicate stores the value in the shared ObjectRef and throws FlowAbortException
        // carrying the owner, which ends collection at the first match; false lets the flow
        // continue.
        if (result as Boolean) {
            (owner.secondary as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = current
            throw FlowAbortException(owner)
        }
        return VoidResult.INSTANCE
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): AsynchronousCodecAdapter {
        val name = (configuration.codecInfo as CodecInfo).name
        var adapter: AsynchronousCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            // The trace section is named after the codec, so a systrace capture shows how long
            // creating it took.
            Trace.beginSection("createCodec:" + name)
            codec = MediaCodec.createByCodecName(name)
            val enqueuer = BufferEnqueuer(codec, (secondary as ThreadSupplier).get() as HandlerThread?)
            adapter = AsynchronousCodecAdapter(
                codec,
                (primary as ThreadSupplier).get() as HandlerThread?,
                enqueuer,
                configuration.loudnessHelper as AccountStore?
            )
            Trace.endSection()
            val surface = configuration.surface as Surface?
            // CONFIGURE_FLAG_DETACHED_SURFACE when no surface is given yet
            val flags = if (surface == null && (configuration.codecInfo as CodecInfo).detachedSurfaceSupported
                && Build.VERSION.SDK_INT >= 35
            ) 8 else 0
            adapter.initialize(configuration.mediaFormat as MediaFormat?, surface, configuration.crypto as MediaCrypto?, flags)
            return adapter
        } catch (e: Exception) {
            // Before the adapter exists only the raw codec is owned; afterwards, releasing the
            // adapter covers the codec, so exactly one of the two is released.
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    /**
     * Builds the renderer array in a fixed order: video, audio, text, metadata, camera motion,
     * then image. Callers get the renderers in this array order.
     */
    fun createRenderers(
        handler: Handler,
        videoOutput: RendererOutput?,
        audioOutput: RendererOutput?,
        textOutput: RendererOutput?,
        metadataOutput: RendererOutput?
    ): Array<MediaRenderer> {
        val list = ArrayList<MediaRenderer>()
        val context = primary as Context
        val videoBuilder = VideoRendererBuilder(context)
        val selector = secondary as CodecSelector?
        videoBuilder.codecSelector = selector
        videoBuilder.joiningTimeMs = 5000
        videoBuilder.handler = handler
        videoBuilder.listener = videoOutput
        videoBuilder.maxDroppedFrames = 50
        // The first check stops the builder from being built twice; the second requires the
        // handler and the listener to be both set or both null.
        Validate.checkState(!videoBuilder.built)
        val builderHandler = videoBuilder.handler
        Validate.checkState(builderHandler == null && videoBuilder.listener == null || builderHandler != null && videoBuilder.listener != null)
        videoBuilder.built = true
        list.add(VideoRenderer(videoBuilder))
        val sinkBuilder = AudioSinkBuilder(context)
        Validate.checkState(!sinkBuilder.built)
        sinkBuilder.built = true
        // Only unset parts get defaults: an empty processor chain, and type-10 capabilities that
        // hold the application context.
        if (sinkBuilder.processorChain as ProcessorChain? == null) {
            sinkBuilder.processorChain = ProcessorChain(emptyArray<AudioProcessor>())
        }
        if (sinkBuilder.capabilities as AccountStore? == null) {
            sinkBuilder.capabilities = AccountStore(context, 10.toByte())
        }
        val sink = AudioSink(sinkBuilder)
        list.add(AudioRenderer(context, selector, handler, audioOutput, sink))
        // The text and metadata renderers are given the handler's looper rather than the calling
        // thread's.
        val looper: Looper = handler.looper
        list.add(TextRenderer(textOutput, looper))
        val metadataLooper: Looper = handler.looper
        list.add(MetadataRenderer(metadataOutput, metadataLooper))
        list.add(MetadataRenderer(metadataOutput, metadataLooper))
        list.add(CameraMotionRenderer())
        // The image renderer gets its own CodecSelector instead of the one stored in secondary.
        list.add(ImageRenderer(CodecSelector(context, false)))
        return list.toTypedArray()
    }

    /**
     * Decodes the first length characters of text, two characters per byte with the high nibble
     * first, using the type-26 table; odd lengths and non-hex characters are reported through
     * Failures, and the method then returns null.
     */
    fun decodeHex(length: Int, text: String): ByteArray? {
        val table = secondary as ByteArray
        // A negative length or one longer than text throws before any decoding starts.
        if (length < 0 || text.length - length < 0) {
            throw IndexOutOfBoundsException("invalid offset and/or length specified")
        }
        // An even length is required: 6 gives 3 bytes, while 5 is reported as an error.
        if ((length and 1) == 0) {
            val size = length ushr 1
            val bytes = ByteArray(size)
            var position = 0
            for (index in 0 until size) {
                val next = position + 1
                // getOrElse maps characters outside the 128-entry table to -1 instead of throwing.
                val high = table.getOrElse(text[position].code) { -1 }
                position += 2
                // Any invalid digit makes the combined value negative: -1 as the low nibble sets
                // every bit, and -1 as the high nibble gives -16 or-ed with the low nibble. High
                // 15 and low 15 give 255, which is stored as the byte -1.
                val value = table.getOrElse(text[next].code) { -1 }.toInt() or (high.toInt() shl 4)
                if (value < 0) {
                    Failures.illegalArgument("invalid characters encountered in Hex string")
                    return null
                }
                bytes[index] = value.toByte()
            }
            return bytes
        }
        Failures.illegalArgument("a hexadecimal encoding must have an even number of characters")
        return null
    }

    fun findDevice(id: String): SavedDevice? {
        // Linear scan that returns the first entry whose id matches exactly, or null when none
        // does.
        val devices = secondary as ArrayList<*>
        val size = devices.size
        var index = 0
        while (index < size) {
            val item = devices[index]
            index++
            val device = item as SavedDevice
            if (device.id == id) {
                return device
            }
        }
        return null
    }

    fun newExtractor(vararg args: Any?): Extractor? {
        // Loads the extension constructor on each call for as long as the flag in secondary is
        // false; ClassNotFoundException sets the flag, so later calls return null without trying
        // again, and other loading errors are wrapped and rethrown.
        val failed = secondary as AtomicBoolean
        // Locking on the AtomicBoolean makes the flag check and the load a single step across
        // threads.
        val constructor: Constructor<*>? = synchronized(failed) {
            if (!(secondary as AtomicBoolean).get()) {
                try {
                    (primary as ExtensionLoader).loadConstructor()
                } catch (e: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }
        if (constructor == null) {
            return null
        }
        // Reflection failures, including exceptions thrown by the constructor itself, become
        // IllegalStateException.
        try {
            return constructor.newInstance(*args) as Extractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    fun snapshot(): List<*> {
        // The unlocked empty check is a shortcut that returns the shared immutable empty list;
        // otherwise the copy is made under the list's own lock, so callers can iterate it while
        // others add to the list.
        if ((primary as ArrayList<*>).isEmpty()) {
            return Collections.EMPTY_LIST
        }
        synchronized(primary as ArrayList<*>) {
            return ArrayList<Any?>(primary as ArrayList<*>)
        }
    }

    @Synchronized
    fun asMap(): Map<*, *> {
        var map = secondary as Map<*, *>?
        if (map == null) {
            map = Collections.unmodifiableMap(HashMap<Any?, Any?>(primary as HashMap<*, *>))
            secondary = map
        }
        return map!!
    }

    override fun onAdClicked() {
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        // Only a failure of the banner that the controller currently shows is reported; late
        // callbacks from replaced banners are ignored.
        val controller = secondary as BannerAdController
        if (controller.currentBanner === primary as BannerAdView?) {
            controller.onBannerFailed()
        }
    }

    override fun onAdLoaded() {
        val banner = primary as BannerAdView
        val controller = secondary as BannerAdController
        // A banner that finishes loading after the controller was released,
        // deactivated or moved to another banner, or after its activity was destroyed, is
        // destroyed instead of shown.
        if (!controller.destroyed && controller.active && controller.currentBanner === banner && !controller.activity.isDestroyed()) {
            controller.container.setVisibility(View.VISIBLE)
            return
        }
        banner.destroy()
    }

    override fun onImpression(data: ImpressionData?) {
    }

    fun hasGlyph(text: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        // The result is cached in glyphState (0 unknown, 1 missing, 2 present), so each emoji is
        // checked against the paint at most once.
        if (metadata.glyphState == 0) {
            val checker = secondary as GlyphChecker
            val item = metadata.metadataItem()
            val offset = item.offset(8)
            if (offset != 0) {
                (item.buffer as ByteBuffer).getShort(offset + item.position)
            }
            val builders = GlyphChecker.builders
            if (builders.get() == null) {
                builders.set(StringBuilder())
            }
            // The shared builder is created on first use and emptied before each check, so no
            // earlier text leaks into the candidate.
            val builder = builders.get() as StringBuilder
            builder.setLength(0)
            // Copies only the start..end slice, so the check covers just this emoji's characters.
            var index = start
            while (index < end) {
                builder.append(text[index])
                index++
            }
            val paint: TextPaint = checker.paint
            val candidate = builder.toString()
            metadata.glyphState = if (PaintCompat.hasGlyph(paint, candidate)) 2 else 1
        }
        return metadata.glyphState == 2
    }

    fun clearCounts() {
        (primary as SparseIntArray).clear()
    }

    fun search(query: String, favoritesOnly: Boolean): ArrayList<SavedDevice> {
        // Matches the query case-insensitively against the id, name or host, optionally only among
        // favorites, and sorts the result with DeviceComparator(9); an empty query matches every
        // device.
        val list = ArrayList<SavedDevice>()
        val needle = query.lowercase(Locale.ROOT)
        val devices = secondary as ArrayList<*>
        val size = devices.size
        var index = 0
        while (index < size) {
            val item = devices[index]
            index++
            val device = item as SavedDevice
            if (favoritesOnly && !device.favorite) {
                continue
            }
            // The id is not lowercased, but ids loaded from preferences are digits only, so case
            // does not affect them.
            if (!device.id.contains(needle)) {
                val name = device.name
                val locale = Locale.ROOT
                if (!name.lowercase(locale).contains(needle) && !device.host.lowercase(locale).contains(needle)) {
                    continue
                }
            }
            list.add(device)
        }
        list.sortWith(DeviceComparator(9.toByte()))
        return list
    }

    fun deliverFont(result: FontResult) {
        // Status 0 posts the typeface to the callback, and any other status posts a failure with
        // that status; both run on the handler's thread rather than the caller's.
        val handler = secondary as Handler
        val callback = primary as FontsContractCompat.FontRequestCallback?
        val status = result.status
        if (status == 0) {
            val typeface: Typeface? = result.typeface
            handler.post(CallbackTask(1.toByte(), callback, typeface, false))
            return
        }
        handler.post(FontFailureTask(callback, status))
    }

    fun markLegacyHistory() {
        // Marks each entry that lacks provenance as legacy: not local, unknown owner and no local
        // timestamp. Entries already flagged are left alone, so repeated calls change nothing, and
        // nothing is saved here.
        val devices = secondary as ArrayList<*>
        val size = devices.size
        var index = 0
        while (index < size) {
            val item = devices[index]
            index++
            val device = item as SavedDevice
            if (!device.historyProvenanceV1) {
                device.historyProvenanceV1 = true
                device.localRecent = false
                device.cloudOwner = "?"
                device.localLastUsed = 0L
            }
        }
    }

    // reads the normalized counters of an FSE table header and builds the decoding table
    fun readFseTable(table: FseTable, base: Any?, inputAddress: Long, inputLimit: Long, maxSymbol: Int, maxTableLog: Int): Int {
        // Returns the number of header bytes consumed; the type-24 scratch arrays in the slots are
        // overwritten on every call.
        var input = inputAddress
        val nextSymbol = primary as ShortArray
        val normalizedCounters = secondary as ShortArray
        // At least four bytes must remain, because every read is a 32-bit getInt.
        ZstdChecks.verify(inputLimit - inputAddress >= 4L, inputAddress, "Not enough input bytes")
        val header = UnsafeAccess.getInt(base, inputAddress)
        // The low four bits give the table log minus 5, so 0 means tableLog 5 and 32 states; the
        // first count then takes accuracy + 6 bits.
        val accuracy = header and 0xf
        val tableLog = accuracy + 5
        var bitsPerCount = accuracy + 6
        var bitCount = 4
        var bitStream = header ushr 4
        ZstdChecks.verify(tableLog <= maxTableLog, inputAddress, "FSE table size exceeds maximum allowed size")
        val tableSize = 1 shl tableLog
        // remaining starts one above the table size, so the loop ends when the counts have used
        // exactly tableSize and remaining is 1.
        var remaining = tableSize + 1
        var threshold = tableSize
        var symbol = 0
        var previousIsZero = false
        var nextSymbolIndex: Int
        while (remaining > 1 && symbol <= maxSymbol) {
            // After a zero count a repeat code follows: each all-ones 16-bit field adds 24 zero
            // symbols, each 2-bit value of 3 adds 3, and the final 2-bit value adds 0 to 2; the
            // bits 3 then 1 give four more zeros.
            if (previousIsZero) {
                var runEnd = symbol
                while ((bitStream and 0xffff) == 65535) {
                    runEnd += 24
                    // Near the end of the input the loaded bits are shifted in place instead of
                    // reading past inputLimit.
                    if (input < inputLimit - 5L) {
                        input += 2L
                        bitStream = UnsafeAccess.getInt(base, input) ushr bitCount
                        continue
                    }
                    bitStream = bitStream ushr 16
                    bitCount += 16
                }
                var repeat: Int
                while (true) {
                    repeat = bitStream and 3
                    if (repeat != 3) {
                        break
                    }
                    runEnd += 3
                    bitStream = bitStream ushr 2
                    bitCount += 2
                }
                val zeroEnd = runEnd + repeat
                bitCount += 2
                ZstdChecks.verify(zeroEnd <= maxSymbol, input, "Symbol larger than max value")
                while (symbol < zeroEnd) {
                    normalizedCounters[symbol] = 0
                    symbol++
                }
                // The same end-of-input guard: if a fresh read would overrun, the current bits are
                // shifted instead.
                if (input > inputLimit - 7L && (bitCount ushr 3) + input > inputLimit - 4L) {
                    bitStream = bitStream ushr 2
                } else {
                    input += (bitCount ushr 3).toLong()
                    bitCount = bitCount and 7
                    bitStream = UnsafeAccess.getInt(base, input) ushr bitCount
                }
            }
            // Counts have variable length: values below lowThreshold use one bit fewer. With
            // threshold 32 and remaining 33, max is 63 and lowThreshold is 30, so the values 0 to
            // 29 take bitsPerCount - 1 bits.
            val max = threshold * 2 - 1
            val lowThreshold = (max - remaining).toShort()
            val low = (threshold - 1) and bitStream
            var count: Int
            val nextBitCount: Int
            if (low < lowThreshold) {
                count = low.toShort().toInt()
                nextBitCount = bitsPerCount - 1 + bitCount
            } else {
                count = (max and bitStream).toShort().toInt()
                if (count >= threshold) {
                    count = (count - lowThreshold).toShort().toInt()
                }
                nextBitCount = bitCount + bitsPerCount
            }
            // Stored counts are offset by one, so a decoded 0 becomes -1, the low-probability
            // marker that still occupies one state.
            count--
            val normalized = count.toShort()
            // abs makes a -1 use up one unit, the same as a count of 1.
            remaining -= Math.abs(normalized.toInt())
            nextSymbolIndex = symbol + 1
            normalizedCounters[symbol] = normalized
            previousIsZero = normalized.toInt() == 0
            // As the probability is used up, the next count needs fewer bits; threshold halves for
            // each bit dropped.
            while (remaining < threshold) {
                bitsPerCount--
                threshold = threshold ushr 1
            }
            // Near the end, input stops at inputLimit - 4 and the leftover offset moves into
            // bitCount, so the next getInt stays inside the input.
            if (input > inputLimit - 7L) {
                val limit = inputLimit - 4L
                if (input + (nextBitCount shr 3) > limit) {
                    bitCount = nextBitCount - (8L * (limit - input)).toInt()
                    input = limit
                } else {
                    input += (nextBitCount ushr 3).toLong()
                    bitCount = nextBitCount and 7
                }
            } else {
                input += (nextBitCount ushr 3).toLong()
                bitCount = nextBitCount and 7
            }
            bitStream = UnsafeAccess.getInt(base, input) ushr (bitCount and 0x1f)
            symbol = nextSymbolIndex
        }
        // The counts must add up exactly to the table size, and no more than 32 bits may be
        // pending.
        ZstdChecks.verify(remaining == 1 && bitCount <= 32, input, "Input is corrupted")
        val maxSymbolValue = symbol - 1
        ZstdChecks.verify(maxSymbolValue <= 255, input, "Max symbol value too large (too many symbols for FSE)")
        // Rounds the bit position up to whole bytes to find where the header ends.
        bitCount += 7
        val end = input + (bitCount shr 3)
        val mask = tableSize - 1
        table.log2Size = tableLog
        val numberOfBits = table.numberOfBits as ByteArray
        val symbols = table.symbols as ByteArray
        var highThreshold = mask
        var index = 0
        // Each symbol with count -1 takes one slot at the top of the table, from the highest index
        // down; other symbols start their next-state counter at their count.
        while (index < symbol) {
            val counter = normalizedCounters[index]
            if (counter.toInt() == -1) {
                symbols[highThreshold] = index.toByte()
                nextSymbol[index] = 1
                highThreshold--
            } else {
                nextSymbol[index] = counter
            }
            index++
            index = index.toByte().toInt()
        }
        // The spread step for 32 states is 16 + 4 + 3 = 23; slots above highThreshold are skipped
        // because the -1 symbols hold them, and the walk must end back at 0.
        val step = (tableSize ushr 1) + (tableSize ushr 3) + 3
        var position = 0
        var current = 0
        while (current <= maxSymbolValue) {
            var occurrence = 0
            while (occurrence < normalizedCounters[current]) {
                symbols[position] = current.toByte()
                do {
                    position = (position + step) and mask
                } while (position > highThreshold)
                occurrence++
            }
            current++
            current = current.toByte().toInt()
        }
        ZstdChecks.verify(position == 0, end, "Input is corrupted")
        // Each state gets the number of bits to read and a base for the next state: tableLog 5
        // with next 3 gives 5 - 1 = 4 bits and a base of (3 << 4) - 32 = 16.
        for (state in 0 until tableSize) {
            val symbolValue = symbols[state]
            val next = nextSymbol[symbolValue.toInt()]
            nextSymbol[symbolValue.toInt()] = (next + 1).toShort()
            val bits = (tableLog - (31 - Integer.numberOfLeadingZeros(next.toInt()))).toByte()
            numberOfBits[state] = bits
            (table.newState as IntArray)[state] = ((next.toInt() shl bits.toInt()) - tableSize).toShort().toInt()
        }
        return (end - inputAddress).toInt()
    }

    fun removeCodec(codec: MediaCodec) {
        @Suppress("UNCHECKED_CAST")
        if ((primary as HashSet<MediaCodec>).remove(codec)) {
            val controller = secondary as LoudnessCodecController?
            controller?.removeMediaCodec(codec)
        }
    }

    fun save() {
        // Writes every saved device into one JSON array string under savedDevices; apply writes
        // asynchronously, so the method returns before the data reaches storage, and a
        // JSONException becomes IllegalStateException.
        val array = JSONArray()
        try {
            val devices = secondary as ArrayList<*>
            val size = devices.size
            var index = 0
            while (index < size) {
                val item = devices[index]
                index++
                val device = item as SavedDevice
                val json = JSONObject()
                json.put("id", device.id).put("name", device.name).put("host", device.host).put("renamed", device.renamed)
                    .put("lastUsed", device.lastUsed).put("favorite", device.favorite).put("forceRelay", device.forceRelay).put("relay", device.relay)
                    .put("quality", device.quality).put("fps", device.fps).put("touch", device.touch).put("historyProvenanceV1", device.historyProvenanceV1)
                    .put("localRecent", device.localRecent).put("localLastUsed", device.localLastUsed).put("cloudOwner", device.cloudOwner)
                array.put(json)
            }
        } catch (e: JSONException) {
            throw IllegalStateException(
                "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0441\u043f\u0438\u0441\u043e\u043a \u043a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440\u043e\u0432",
                e
            )
        }
        (primary as SharedPreferences).edit().putString("savedDevices", array.toString()).apply()
    }

    fun setAudioSession(sessionId: Int) {
        // Replaces any open controller with one for the new session and registers the tracked
        // codecs again; codecs the new controller refuses are dropped from the tracked set, so
        // removeCodec will not pass them on.
        val current = secondary as LoudnessCodecController?
        if (current != null) {
            // The old controller is closed and cleared before the new one is created, so two
            // controllers are never held at once.
            current.close()
            secondary = null
        }
        val controller = LoudnessApi.create(sessionId, LoudnessListener())
        secondary = controller
        @Suppress("UNCHECKED_CAST")
        val iterator = (primary as HashSet<MediaCodec>).iterator()
        while (iterator.hasNext()) {
            if (!controller.addMediaCodec(iterator.next())) {
                iterator.remove()
            }
        }
    }

    @Synchronized
    fun logEvent(statusCode: Int, latency: Int, startTime: Long, endTime: Long) {
        // Sends at most one telemetry event per 1800000 ms of elapsedRealtime, with -1 meaning
        // nothing has been sent yet; this method never updates lastSent, and LogResultListener
        // receives the send time. @Synchronized serializes the check and the send per instance.
        val lastSent = secondary as AtomicLong
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val current = lastSent.get()
        // The StringBuilder is sized for the 14-character prefix plus the digits of the number.
        val length = current.toString().length
        Log.i("AdvertisingIdClient", StringBuilder(length + 14).append("shouldSendLog ").append(current).toString())
        if (lastSent.get() == -1L || elapsedRealtime - lastSent.get() > 1800000L) {
            val task = (primary as TelemetryClient).log(
                LogRequest(0, Arrays.asList(*arrayOf(LogEvent(35401, statusCode, 0, startTime, endTime, null, null, 0, latency))))
            )
            val listener = LogResultListener(this, elapsedRealtime)
            val executor: Executor = TaskExecutors.MAIN_THREAD
            val completion = CompletionListener(executor, listener)
            // The completion listener runs on the main-thread executor.
            task.listenerQueue.add(completion)
            task.flushListeners()
            return
        }
    }

    constructor(context: Context?, type: Byte) {
        // Type 1 sets up telemetry with lastSent at -1; type 10 keeps only the application
        // context; type 14 keeps a context and a codec selector; any other type starts a scheduled
        // job and a single-thread executor.
        this.type = type
        when (type.toInt()) {
            1 -> {
                secondary = AtomicLong(-1L)
                val apiName = ApiName("ads_identifier:api")
                primary = TelemetryClient(context, TelemetryClient.API, apiName, ClientSettings.DEFAULT)
            }
            10 -> primary = context?.applicationContext
            14 -> {
                primary = context
                secondary = CodecSelector(context, false)
            }
            else -> {
                val service: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
                secondary = Executors.newSingleThreadExecutor()
                primary = context
                // An initial delay of 0 runs the job right away, then every 86400 seconds.
                service.scheduleAtFixedRate(ScheduledJob(this, 17.toByte()), 0L, 86400L, TimeUnit.SECONDS)
            }
        }
    }

    constructor(userAgent: String?, delegate: SourceDelegate?, options: SourceOptions?) {
        type = 3
        secondary = userAgent
        primary = delegate
    }

    constructor(preferences: SharedPreferences) {
        // Loads at most 100 saved devices from the savedDevices JSON string, which defaults to an
        // empty array; entries whose id is not 6 to 16 digits are skipped.
        type = 16
        secondary = ArrayList<SavedDevice>()
        primary = preferences
        try {
            val array = JSONArray(preferences.getString("savedDevices", "[]"))
            var index = 0
            while (index < Math.min(100, array.length())) {
                val jsonObject = array.getJSONObject(index)
                val id = jsonObject.optString("id")
                if (id.matches(Regex("[0-9]{6,16}"))) {
                    val device = SavedDevice(id)
                    // Missing fields get defaults: a fixed default name, an empty host, relay
                    // auto, quality 0 and fps 20.
                    device.name = jsonObject.optString(
                        "name",
                        "\u041a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440 Windows"
                    )
                    device.host = jsonObject.optString("host", "")
                    // If the renamed flag is missing it is inferred: a name that is not the
                    // default, not the user part of the host and not the host itself counts as
                    // renamed, so name admin with host admin@pc1 is not renamed.
                    device.renamed = jsonObject.optBoolean(
                        "renamed",
                        device.name != "\u041a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440 Windows"
                            && !device.host.startsWith(device.name + "@") && device.name != device.host
                    )
                    device.lastUsed = jsonObject.optLong("lastUsed")
                    device.favorite = jsonObject.optBoolean("favorite")
                    device.forceRelay = jsonObject.optBoolean("forceRelay")
                    device.relay = jsonObject.optString("relay", "auto")
                    device.quality = jsonObject.optInt("quality", 0)
                    device.fps = jsonObject.optInt("fps", 20)
                    device.touch = jsonObject.optBoolean("touch", false)
                    @Suppress("UNCHECKED_CAST")
                    (secondary as ArrayList<SavedDevice>).add(device)
                    device.historyProvenanceV1 = jsonObject.optBoolean("historyProvenanceV1")
                    device.localRecent = jsonObject.optBoolean("localRecent")
                    device.localLastUsed = jsonObject.optLong("localLastUsed")
                    device.cloudOwner = jsonObject.optString("cloudOwner")
                }
                index++
            }
        } catch (e: JSONException) {
            // an unreadable stored list keeps the devices read so far
        }
    }

    constructor(primary: Any?, secondary: Any?, type: Byte) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
    }

    constructor(controller: BannerAdController?, banner: BannerAdView?) {
        type = 27
        primary = banner
        secondary = controller
    }

    constructor(context: Context, store: AccountStore?) {
        type = 11
        primary = context.applicationContext
        secondary = store
    }

    constructor(flagSet: FlagSet, events: SparseArray<*>) {
        // Copies, in flag order, the EventTime for each set flag; every flag must have an entry in
        // events, and a missing one throws at the cast.
        type = 2
        primary = flagSet
        val flags: SparseBooleanArray = flagSet.flags
        val byFlag = SparseArray<EventTime>(flags.size())
        for (index in 0 until flags.size()) {
            val flag = flagSet.flagAt(index)
            val event = events.get(flag) as EventTime
            byFlag.append(flag, event)
        }
        secondary = byFlag
    }

    constructor(repository: MetadataRepository?, spanFactory: SpanFactory?, checker: GlyphChecker?) {
        type = 18
        primary = repository
        secondary = checker
    }

    constructor(cryptoInfo: MediaCodec.CryptoInfo?) {
        type = 9
        primary = cryptoInfo
        // The pattern in secondary starts with 0 encrypted and 0 clear blocks.
        secondary = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    constructor(editText: EditText) {
        // Attaches an EmojiTextWatcher and installs the process-wide EmojiEditableFactory, which
        // is created once under double-checked locking on its LOCK.
        type = 17
        primary = editText
        val watcher = EmojiTextWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        if (EmojiEditableFactory.instance == null) {
            val lock: Any = EmojiEditableFactory.LOCK
            synchronized(lock) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // Looks up the DynamicLayout change-watcher class without initializing it;
                        // any failure leaves watcherClass unset, and the factory is still
                        // installed.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    constructor(payload: Payload?) {
        type = 15
        secondary = payload
    }

    constructor(loader: ExtensionLoader?) {
        type = 12
        primary = loader
        // The flag starts false, so the first newExtractor call attempts the load.
        secondary = AtomicBoolean(false)
    }
}
