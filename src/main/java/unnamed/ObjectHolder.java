/*
 * Holds one untyped value and exposes many unrelated interface roles over it. Each method casts
 * value to the type its role needs, so a holder must only be used through the methods matching how
 * it was built; any other call fails with ClassCastException. The roles include an encrypted
 * password store over SharedPreferences, keyed by an AES-GCM key in the Android keystore, and a
 * RecyclerView layout-manager adapter. Others cover ContentInfo builder calls, popup hover
 * scheduling, media period merging and wrapping, audio error reporting, a flow emitter, an id
 * registry and an MP4 WebVTT cue parser.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import ru.belmerix.connect.MainActivity;

public class ObjectHolder
        implements IndexListener, ServiceBindingCallback, MenuHoverListener, ContentBuilder, PeriodFactory,
        LoaderCallback, CueParser, ViewBoundsCallback,
        Emitter, ConfigDefaults {

    /**
     * Set by a constructor; its runtime type decides which methods may be called.
     */
    public Object value;

    /**
     * Type codes 14, 19, 24 and 28 each pick a specific container or reader; any other code yields
     * an empty LinkedHashMap, which is what registerById expects.
     */
    public ObjectHolder(byte type) {
        switch (type) {
            case 14:
                value = new LruMap(5, 1f, false);
                break;
            case 19:
                value = new AtomReader();
                break;
            case 24:
                value = new LinkedHashSet<>();
                break;
            case 28:
                value = new ModeHolder((byte) 2);
                break;
            default:
                value = new LinkedHashMap<>();
        }
    }

    public ObjectHolder(ClipData clip, int index) {
        value = ContentInfoHelper.createBuilder(clip, index);
    }

    /**
     * Backs the password methods, which all cast value to SharedPreferences.
     */
    public ObjectHolder(Context context) {
        value = context.getSharedPreferences("encrypted-passwords", Context.MODE_PRIVATE);
    }

    public ObjectHolder(Object value) {
        this.value = value;
    }

    public ObjectHolder() {
    }

    /**
     * loadPassword finds its key by this alias, so changing it makes existing stored entries fail
     * authentication on load.
     */
    private static final String KEYSTORE_ALIAS = "BelmeRix.saved-passwords.v1";

    /**
     * Synchronized so concurrent first calls cannot both see the alias missing and generate two
     * keys. The key is AES-256, restricted to GCM with no padding, matching the cipher string used
     * by savePassword and loadPassword. load(null) must run before the keystore can be queried.
     */
    public static synchronized SecretKey getOrCreateKey() throws
            IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(KEYSTORE_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEYSTORE_ALIAS, null);
        } else {
            KeyGenerator keyGen = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                    KEYSTORE_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build();
            keyGen.init(spec);
            return keyGen.generateKey();
        }
    }

    @Override
    public void onIndexChanged(int frameIndex) {
    }

    @Override
    public void onIndexRemoved(int frameIndex) {
    }

    public void notifyActivity(final int flag) {
        final MainActivity activity = (MainActivity) value;
        activity.sendInput(new ControlKeyCommand(flag, (byte) 6));
    }

    public boolean isReady() {
        final MainActivity activity = (MainActivity) value;
        // True only while connected, not view-only and in the foreground.
        return activity.connected && !activity.viewOnly && activity.foreground;
    }

    public void savePassword(String key, char[] password) throws
            IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Encodes the chars straight to UTF-8 bytes without building a String, so both byte copies
        // can be zeroed in the finally block.
        ByteBuffer passwordBytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
        byte[] plainText = new byte[passwordBytes.remaining()];
        passwordBytes.get(plainText);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, ObjectHolder.getOrCreateKey());
            // The preference key is bound as additional authenticated data, so ciphertext copied
            // under another key name fails authentication on load.
            cipher.updateAAD(key.getBytes(StandardCharsets.US_ASCII));
            byte[] encrypted = cipher.doFinal(plainText);
            // The cipher picks the IV on init and it is stored ahead of the ciphertext;
            // loadPassword reads the first 12 bytes as that IV, so both sides must agree on its
            // length.
            byte[] iv = cipher.getIV();
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            // commit writes synchronously and returns false on failure, which becomes an
            // IOException; removePassword uses the asynchronous apply instead.
            boolean saved = ((SharedPreferences) value).edit()
                    .putString(key, Base64.getEncoder().encodeToString(result))
                    .commit();
            if (!saved)
                throw new IOException("Password storage failed");
        } finally {
            Arrays.fill(plainText, (byte) 0x00);
            if (passwordBytes.hasArray()) {
                Arrays.fill(passwordBytes.array(), (byte) 0x00);
            }
        }
    }

    /**
     * Returns null when the key is absent. On any decoding, key or authentication failure it
     * throws IllegalStateException if failOnError is true; otherwise it deletes the stored entry
     * and returns null. The returned array belongs to the caller.
     */
    public char[] loadPassword(String key, boolean failOnError) {
        String encoded = ((SharedPreferences) value).getString(key, null);
        if (encoded == null)
            return null;
        byte[] plainText = null;
        try {
            // Stored layout: 12-byte IV followed by the GCM ciphertext and tag
            byte[] payload = Base64.getDecoder().decode(encoded);
            // 28 bytes is the smallest valid payload: a 12-byte IV plus the 16-byte tag from the
            // 128-bit tag length below, around an empty password.
            if (payload.length < 28) {
                throw new IOException("Invalid password data");
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, ObjectHolder.getOrCreateKey(),
                    new GCMParameterSpec(128, payload, 0, 12));
            cipher.updateAAD(key.getBytes(StandardCharsets.US_ASCII));
            // Decrypts everything after the IV; the tag is checked inside doFinal, which throws on
            // mismatch.
            plainText = cipher.doFinal(payload, 12, payload.length - 12);
            CharBuffer passwordChars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(plainText));
            char[] password = new char[passwordChars.remaining()];
            passwordChars.get(password);
            // Zeroes the intermediate char buffer so only the returned copy holds the password.
            if (passwordChars.hasArray()) {
                Arrays.fill(passwordChars.array(), '\0');
            }
            return password;
        } catch (Exception e) {
            if (failOnError) {
                throw new IllegalStateException("Защищённые настройки повреждены", e);
            } else {
                removePassword(key);
                return null;
            }
        } finally {
            if (plainText != null) Arrays.fill(plainText, (byte) 0x00);
        }
    }

    public void removePassword(String key) {
        ((SharedPreferences) value).edit().remove(key).apply();
    }

    /**
     * Drains a SplitIterator over sequence with value as the splitter, casting each element to
     * String; the list is returned unmodifiable.
     */
    public List splitToList(CharSequence sequence) {
        BaseSoftInputAction splitter = (BaseSoftInputAction) value;
        SplitIterator iterator = new SplitIterator(splitter, this, sequence);
        ArrayList list = new ArrayList<>();
        while (iterator.hasNext()) {
            list.add((String) iterator.next());
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public int getBottomWithMargin(View child) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return ((RecyclerView.LayoutManager) value).getDecoratedBottom(child) + params.bottomMargin;
    }

    @Override
    public int getTopWithMargin(View child) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return ((RecyclerView.LayoutManager) value).getDecoratedTop(child) - params.topMargin;
    }

    @Override
    public int getVisibleHeight() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) value;
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public int getTopPadding() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) value;
        return layoutManager.getPaddingTop();
    }

    @Override
    public View getChildAt(int pos) {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) value;
        return layoutManager.getChildAt(pos);
    }

    /**
     * Fixed answers: the default id, version 1, and no empty result.
     */
    public UUID getUuid() {
        return Ids.DEFAULT_UUID;
    }

    public int getVersion() {
        return 1;
    }

    public Session getSession() {
        return (Session) value;
    }

    public ResultInfo getEmptyResult() {
        return null;
    }

    /**
     * The error is always logged, but the event is only posted when the dispatcher has a handler;
     * otherwise it is dropped.
     */
    public void onAudioSinkError(Exception error) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", error);
        AudioEventDispatcher eventDispatcher = ((AudioRenderer) value).eventDispatcher;
        Handler handler = eventDispatcher.handler;
        if (handler != null) {
            handler.post(new EventReporter(eventDispatcher, error, (byte) 5));
        }
    }

    /**
     * Called once per child period. pendingCount counts down, and only the call that brings it to
     * zero or below builds the merged list and notifies the callback.
     */
    public void mergeTrackGroups() {
        MergingPeriod mergingPeriod = (MergingPeriod) value;
        if (--mergingPeriod.pendingCount > 0)
            return;
        // The first pass sums the group counts so the array can be sized exactly.
        int trackGroupCount = 0;
        ChildPeriod[] periods = mergingPeriod.periods;
        int periodCount = periods.length;

        int periodIndex;
        ChildPeriod child;
        for (periodIndex = 0; periodIndex < periodCount; ++periodIndex) {
            child = periods[periodIndex];
            child.assertPrepared();
            trackGroupCount += child.trackGroups.length;
        }

        FormatGroup[] trackGroups = new FormatGroup[trackGroupCount];
        int trackGroupIndex = 0;
        ChildPeriod[] allPeriods = mergingPeriod.periods;
        int allPeriodCount = allPeriods.length;

        // The second pass copies groups in period order; with two children of 2 and 3 groups, the
        // first fills indices 0 to 1 and the second 2 to 4.
        for (periodIndex = 0; periodIndex < allPeriodCount; ++periodIndex) {
            child = allPeriods[periodIndex];
            child.assertPrepared();
            int trackGroupCount2 = child.trackGroups.length;

            // trackGroupIndex advances in the loop header and j in the body, so both move once per
            // copied group.
            for (int j = 0; j < trackGroupCount2; ++trackGroupIndex) {
                child.assertPrepared();
                trackGroups[trackGroupIndex] = child.trackGroups.get(j);
                ++j;
            }
        }

        mergingPeriod.trackGroups = new TrackGroupList(trackGroups);
        mergingPeriod.callback.onPrepared(mergingPeriod);
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) value, flags);
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) value, extras);
    }

    @Override
    public void removeCallbacks(MenuModel tag, MenuItem menuItem) {
        ((CascadingPopup) value).handler.removeCallbacksAndMessages(tag);
    }

    @Override
    public void scheduleAtTime(MenuModel tag, MenuEntry menuItem) {
        CascadingPopup popup = (CascadingPopup) value;
        // Clears every pending callback, whatever its token, before scheduling the new one.
        popup.handler.removeCallbacksAndMessages(null);
        ArrayList<PopupEntry> entries = popup.popups;
        int index = -1;
        // Matches the menu by identity. If tag is not among the popups, nothing is scheduled,
        // though pending callbacks were already cleared.
        for (int i = 0, sz = entries.size(); i < sz; i++) {
            if (tag == entries.get(i).menu) {
                index = i;
                break;
            }
        }
        if (index == -1)
            return;
        PopupEntry nextEntry = null;
        // nextEntry stays null when tag belongs to the last popup.
        if (index + 1 < entries.size())
            nextEntry = entries.get(index + 1);
        // Uses tag as the token so removeCallbacks(tag) can cancel it; runs 200 ms after now on
        // the uptime clock.
        popup.handler.postAtTime(new HoverRunnable(this, nextEntry, menuItem, tag), tag,
                SystemClock.uptimeMillis() + 200);
    }

    @Override
    public void onServiceBinding(com.google.android.gms.common.ConnectionResult status) {
        // Only error code 0 counts as success.
        boolean success = status.getErrorCode() == 0;
        com.google.android.gms.common.internal.a client = (com.google.android.gms.common.internal.a) value;
        if (success) {
            client.k(null, client.w);
            return;
        }
        // On failure the status is forwarded only when a listener holder is set.
        FailureListenerHolder listenerHolder = client.o;
        if (listenerHolder != null) {
            ((ConnectionFailedHandler) listenerHolder.listener).onConnectionFailed(status);
        }
    }

    @Override
    public PeriodResult wrapPeriod(final MultivariantPlaylist window, final MediaPlaylist period) {
        // Delegates to the wrapped PeriodFactory and wraps whatever it returns; wrapTimeline does
        // the same.
        return new BaseSoftInputAction(((PeriodFactory) value).wrapPeriod(window, period));
    }

    @Override
    public PeriodResult wrapTimeline() {
        return new BaseSoftInputAction(((PeriodFactory) value).wrapTimeline());
    }

    @Override
    public void onDetached(LoadablePeriod mediaPeriod) {
        MergingPeriod mergingPeriod = (MergingPeriod) value;
        mergingPeriod.callback.onDetached(mergingPeriod);
    }

    @Override
    public Object emit(Object item, Continuation continuation) {
        // The suspension marker is passed back unchanged so the caller suspends; any other outcome
        // becomes VoidResult.INSTANCE.
        Object result = ((FlowSink) value).send(item, (SuspendFrame) continuation);
        if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public void setUri(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) value, uri);
    }

    @Override
    public ContentInfoWrapper build() {
        return new ContentInfoWrapper(new BaseSoftInputAction(((ContentInfo.Builder) value).build()));
    }

    public void onDispose(EventData event) {
    }

    public void onEventReceived(EventData event) {
    }

    /**
     * Indexes the entry by its first id, boxed to Long as the map key. Entries with no ids are
     * ignored, and an id already present keeps its first entry.
     */
    public void registerById(CachedEntry entry) {
        Map map = (LinkedHashMap) value;
        long[] ids = entry.ids;
        if (ids.length > 0 && !map.containsKey(ids[0])) {
            map.put(entry.ids[0], entry);
        }
    }

    @Override
    public void parseWebvtt(byte[] data, int position, int limit, ValueConsumer output) {
        // value must be the AtomReader made by type code 19.
        AtomReader webvttParsable = (AtomReader) value;
        // The reader's end becomes position + limit, so limit is treated as a byte count counted
        // from position.
        webvttParsable.reset(position + limit, data);
        webvttParsable.setPosition(position);
        List<CaptionCue> cues = new ArrayList<>();
        while (webvttParsable.bytesLeft() > 0) {
            // Each top-level box starts with an 8-byte header: a size int that includes the
            // header, then a type int.
            Validate.checkCondition(
                    "Incomplete Mp4Webvtt Top Level box header found.",
                    webvttParsable.bytesLeft() >= 8);
            int boxSize = webvttParsable.readInt();
            int boxType = webvttParsable.readInt();
            // A box of this type holds one cue as child boxes; any other type is skipped by its
            // declared size.
            if (boxType == 1987343459) {
                // Bytes left for child boxes after the header; e.g. boxSize 30 leaves 22, and a
                // 14-byte child then leaves 8 for the next.
                int remainingCueBoxBytes = boxSize - 8;
                CharSequence cueText = null;
                CueDraft cueBuilder = null;
                while (remainingCueBoxBytes > 0) {
                    Validate.checkCondition("Incomplete vtt cue box header found.", remainingCueBoxBytes >= 8);
                    int cueBoxSize = webvttParsable.readInt();
                    int cueBoxType = webvttParsable.readInt();
                    int payloadRemainingLength = remainingCueBoxBytes - 8;
                    int payloadLength = cueBoxSize - 8;
                    // Decodes the child payload as UTF-8 in place, before skipping past it.
                    String boxPayload =
                            new String(
                                    webvttParsable.data,
                                    webvttParsable.position,
                                    payloadLength,
                                    StandardCharsets.UTF_8);
                    webvttParsable.skipBytes(payloadLength);
                    remainingCueBoxBytes = payloadRemainingLength - payloadLength;
                    // One child type supplies cue settings and another the cue text; other child
                    // types are read and ignored. A later child of the same type replaces an
                    // earlier one.
                    if (cueBoxType == 1937011815) {
                        CueSettingsBuilder builder = new CueSettingsBuilder();
                        CueTextParser.parseSettings(boxPayload, builder);
                        cueBuilder = builder.toCueDraft();
                    } else if (cueBoxType == 1885436268) {
                        cueText = CueTextParser.parseText(null, boxPayload.trim(), Collections.emptyList());
                    }
                }
                // A cue without a text child gets empty text; one without a settings child gets
                // default settings below.
                if (cueText == null) {
                    cueText = "";
                }
                CaptionCue finalCueBoxContent;
                if (cueBuilder != null) {
                    cueBuilder.text = cueText;
                    cueBuilder.bitmap = null;
                    finalCueBoxContent = cueBuilder.build();
                } else {
                    CueSettingsBuilder fallbackBuilder = new CueSettingsBuilder();
                    fallbackBuilder.text = cueText;
                    finalCueBoxContent = fallbackBuilder.toCueDraft().build();
                }
                cues.add(finalCueBoxContent);
            } else {
                int payloadLength = boxSize - 8;
                webvttParsable.skipBytes(payloadLength);
            }
        }
        // All cues found in the data go out together in a single Cue, with the same constant for
        // both times.
        output.accept(new Cue(-9223372036854775807L, -9223372036854775807L, cues));
    }
}
