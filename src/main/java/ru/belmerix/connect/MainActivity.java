package ru.belmerix.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import unnamed.ActionRunnable;
import unnamed.ShareCallback;
import unnamed.InputCommand;
import unnamed.SessionConnection;
import unnamed.ConsentCheckListener;
import unnamed.TriStateWriter;
import unnamed.TextInputView;
import unnamed.TaskEntry;
import unnamed.CompatApi;
import unnamed.DesktopContainer;
import unnamed.SystemBarsHelper;
import unnamed.VideoChannel;
import unnamed.ImeSubmitListener;
import unnamed.AdPrivacyConfigurator;
import unnamed.MenuActionRunnable;
import unnamed.TabIconDrawable;
import unnamed.AvatarDrawable;
import unnamed.NewsTask;
import unnamed.ConnectListener;
import unnamed.MainButtonListener;
import unnamed.Localizer;
import unnamed.AppUtils;
import unnamed.PrefChoiceListener;
import unnamed.TaskDispatcher;
import unnamed.AccountClient;
import unnamed.IconDrawable;
import unnamed.MultiTouchListener;
import unnamed.ImageQualityListener;
import unnamed.DeviceIdentity;
import unnamed.LayoutChangeListener;
import unnamed.DispatchTask;
import unnamed.MainActivityTask;
import unnamed.DeviceFilter;
import unnamed.ByteOps;
import unnamed.ClickRunnable;
import unnamed.TabBackground;
import unnamed.DeviceClickListener;
import unnamed.ThemeColors;
import unnamed.BackHandler;
import unnamed.DeleteRequestListener;
import unnamed.RelayProbeUtil;
import unnamed.FullscreenViews;
import unnamed.MultiTaskRunnable;
import unnamed.ObjectHolder;
import unnamed.TaskDispatcher2;
import unnamed.GenerationTask;
import unnamed.BannerAdController;
import unnamed.ScaleListener;
import unnamed.AccountStore;
import unnamed.ClientConfig;
import unnamed.MainDialogListener;
import unnamed.GestureListener;
import unnamed.ChoiceListener;
import unnamed.CancelListener;
import unnamed.RelaySession;
import unnamed.SavedDevice;
import unnamed.FrameQueue;
import unnamed.VideoDecoder;
import unnamed.AnalyticsConsent;
import unnamed.RemoteSurfaceView;
import unnamed.IconBackground;

public final class MainActivity extends Activity implements SurfaceHolder.Callback {
    private static final String PREFS = "interface";
    private static final String NEWS_PREFS = "client-content";
    private static final String PREF_LAST_ID = "lastId";
    private static final String PREF_THEME = "theme";
    private static final String PREF_LANGUAGE = "language";
    private static final String PREF_RELAY = "relay";
    private static final String PREF_FPS = "fps";
    private static final String PREF_MAX_FPS = "maximumFps";
    private static final String PREF_TOUCH = "touch";
    private static final String PREF_FIT = "fit";
    private static final String PREF_SCALE = "scaleMode";
    private static final String PREF_CURSOR = "cursor";
    private static final String PREF_VIEW_ONLY = "viewOnly";
    private static final String PREF_SENSITIVITY = "sensitivity";
    private static final String PREF_AWAKE = "awake";
    private static final String PREF_HARDWARE = "hardware";
    /**
     * One minute in nanoseconds, compared with System.nanoTime() minus statusCheckedAt in
     * refreshPeerList; cached online states older than this are shown as unknown instead.
     */
    private static final long STATUS_TTL_NS = 60_000_000_000L;
    private static final int THEME_DARK = R.style.BelmeRixDark;
    private static final int THEME_LIGHT = R.style.BelmeRixLight;
    /**
     * Request code passed to requestPermissions when connect asks for the notification permission
     * on API 33 and above.
     */
    private static final int REQ_NOTIFICATIONS = 20;

    /**
     * Set to 0 in the static initializer below rather than at the declaration.
     */
    public static final int NO_FLAGS;
    public static final int NONE = 0, stateCode = 0;
    public TextView panelToggle;
    public boolean longPressed, doubleTapPending, touchAccepted;
    /**
     * Reset to 0 by connect and copied from the connection when onCreate reattaches to a running
     * session.
     */
    public long sessionTimestamp;
    public boolean viewOnly;
    public boolean cursorSendPending;
    public SharedPreferences prefs;
    public LinearLayout rootLayout;
    public LinearLayout homeLayout;
    public LinearLayout sessionLayout;
    public LinearLayout toolbar;
    public float cursorX;
    public LinearLayout topBar;
    public float cursorY;
    public BannerAdController adController;
    /**
     * Volatile because other threads may write these; connect zeroes both at the start of every
     * session.
     */
    public volatile double currentFps;
    public boolean resumed;
    public volatile double currentBitrate;
    public ImageButton soundButton;
    public DesktopContainer desktopContainer;
    public AlertDialog activeDialog;
    public AlertDialog exitDialog;
    public FrameLayout desktopFrame;
    public CompletableFuture pendingConnect;
    public LinearLayout connectingOverlay;
    /**
     * Wiped with '\0' and dropped by resetToHome; when the activity is destroyed mid-session the
     * array is handed to the connection instead of being wiped.
     */
    public char[] passwordChars;
    public TextView loadingText;
    public ObjectHolder passwordStore;
    public TextView brandText;
    public GestureDetector gestureDetector;
    public RemoteSurfaceView surfaceView;
    public ScaleGestureDetector scaleDetector;
    public TextInputView pointerOverlay;
    public EditText idInput;
    public float panX;
    public TextView statusText;
    public float panY;
    public TextView connectingText;
    public TextView inputModeButton;
    public TextView relaySummary;
    public float touchStartX;
    public float touchStartY;
    public int accentColor;
    public TextView disconnectButton;
    public float lastTouchX;
    public ThemeColors colors;
    public Button connectButton;
    public float lastTouchY;
    public int textColor;
    public TextView recentTab;
    public float lastPinchX;
    public int secondaryTextColor;
    public TextView favoritesTab;
    public boolean dragging;
    public int backgroundColor;
    public TextView addressBookTab;
    public boolean pinchActive;
    public int surfaceColor;
    public boolean cloudMode;
    public boolean twoFingerGesture;
    public int panelColor;
    /**
     * Volatile so sendInput and other threads read one reference; callers copy it into a local
     * before the null check so it cannot change between check and use.
     */
    public volatile RelaySession session;
    public boolean darkTheme;
    public SessionConnection connection;
    public float stylusX;
    public float stylusY;
    /**
     * Replaced by surfaceCreated, and released then nulled by surfaceDestroyed, resetToHome and
     * the keep-alive branch of onDestroy.
     */
    public volatile VideoDecoder renderer;
    public Localizer localizer;
    /**
     * The queue that feeds the renderer; it is always closed before the renderer is released in
     * each teardown path.
     */
    public volatile FrameQueue videoSink;
    public boolean stylusActive;
    public TextInputView keyInput;
    public float lastPinchY;
    public AccountStore peerStore;
    public LinearLayout peerListLayout;
    public LinearLayout settingsLayout;
    public boolean keyboardShown;
    public boolean keyboardRequested;
    /**
     * Timestamp from System.nanoTime() that refreshPeerList compares with STATUS_TTL_NS to decide
     * whether statusCache entries can still be shown.
     */
    public long statusCheckedAt;
    /**
     * Incremented by resetToHome and by a reattach in onCreate; connect, sendInput, surfaceCreated
     * and postForGeneration capture its current value and pass it to the tasks they create.
     */
    public volatile int generation;
    /**
     * Incremented in each onStop and passed to the presence thread that startPresence launches.
     */
    public int stopCount;
    /**
     * Zero means no remote size is known yet; updateScale and surfaceCreated skip their sizing
     * work in that case, and resetToHome sets both dimensions back to 0.
     */
    public volatile int remoteWidth;
    /**
     * Set before a presence thread starts so startPresence does not launch a second one while the
     * first is still running.
     */
    public boolean presenceInFlight;
    public volatile int remoteHeight;
    public boolean foreground;
    /**
     * Added to the cursor position after it has been converted into remote pixels, so coordinates
     * sent to the peer include this origin.
     */
    public volatile int remoteOffsetX;
    public volatile int remoteOffsetY;
    public boolean favoritesMode;
    public volatile boolean destroyed;
    public volatile boolean firstFrameShown;
    public boolean sessionActive;
    public boolean connected;
    public String language = "system";
    public String theme = "system";
    /**
     * Maps a device ID to a Boolean online flag; refreshPeerList reads it only while the data is
     * fresher than STATUS_TTL_NS, and a missing entry shows as unknown.
     */
    public final HashMap statusCache = new HashMap<>();
    /**
     * Re-posted every 30 seconds by startPresence and removed in onStop, so presence polling runs
     * only while the activity is in the foreground.
     */
    public final MenuActionRunnable presenceRunnable = new MenuActionRunnable(this, (byte) 8);
    public boolean keepScreenAwake = true;
    public boolean hardwareDecoding = true;
    public String searchQuery = "";
    public String sessionHostName = "";
    public String sessionUser = "";
    public int sessionMode = 3;
    /**
     * A single thread, so input commands sent through sendInput run in the order they were
     * submitted.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String sessionToken = "";
    public boolean canSavePassword = true;
    public boolean fitToScreen = true;
    public boolean touchMode = false;
    /**
     * 0 at every start because onCreate resets it; connectTo replaces it with the value stored on
     * a saved device.
     */
    public int quality = 0;
    public int maxFps = 20;
    public boolean showCursor = true;
    public String relay = "auto";
    public String peerId = "";
    public float sensitivity = 1.0F;
    public float zoom = 1.0F;
    /**
     * One of "fit", "width" or "native"; any value other than the last two is treated as fit by
     * updateScale and by the settings label.
     */
    public String scaleMode = "fit";
    /**
     * Remote-pixel to view-pixel factor computed by updateScale; the user's zoom multiplies it,
     * and sendCursorMove divides by the product.
     */
    public float fitScale = 1.0F;
    /**
     * Posted 4 seconds after showToolbar while connected, and removed by resetToHome and onStop.
     */
    public final MenuActionRunnable statusHideRunnable = new MenuActionRunnable(this, (byte) 9);

    static {
        NO_FLAGS = 0;
    }

    /**
     * Applies max after min, so when min exceeds max the result is min: clamp(7, 1, 5) is 5, and
     * clamp(x, 0, -1) is 0 for any x.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Tests a point in container coordinates against the scaled frame's bounds. With a container
     * 1000 wide, a frame 800 wide, zoom 1 and panX 0, originX is 100 and x is accepted from 100 to
     * 900.
     */
    public final boolean isOverRemoteScreen(final float x, final float y) {
        return x >= this.originX() && x <= this.originX() + this.desktopFrame.getWidth() * this.zoom && y >= this.originY() && y <= this.originY() + this.desktopFrame.getHeight() * this.zoom;
    }

    public final void sendPointer(int action, int x, int y) {
        // Action 9 also resets the text input view before the command is queued; every action goes
        // through sendInput, which drops it when there is no session or the session is view-only.
        if (action == 9) {
            TextInputView input = this.keyInput;
            if (input != null) {
                input.resetInput();
            }
        }
        sendInput(new TriStateWriter(action, x, y, (byte) 1));
    }

    public final void showControlModeDialog() {
        // The preselected index is 1 in mouse mode and 0 in touch mode; item selection and the
        // neutral button go to two MainDialogListener variants, and the negative button only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(localize("\u0420\u0435\u0436\u0438\u043c \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f"))
                .setSingleChoiceItems(new String[]{localize("\u041a\u0430\u0441\u0430\u043d\u0438\u044f"),
                        localize("\u041c\u044b\u0448\u044c (\u0442\u0430\u0447\u043f\u0430\u0434)")}, !touchMode ? 1 : 0,
                        new MainDialogListener(this, (byte) 8))
                .setNeutralButton(localize("\u0416\u0435\u0441\u0442\u044b"), new MainDialogListener(this, (byte) 9))
                .setNegativeButton(localize("\u0417\u0430\u043a\u0440\u044b\u0442\u044c"), null).show();
    }

    /**
     * Builds a vertical tab: an icon capsule over a two-line label. The container carries the
     * content description, and both children are marked not important for accessibility (2), so
     * screen readers announce one item per button.
     */
    public final LinearLayout navButton(String label, int icon, boolean selected, boolean outlined, Runnable runnable) {
        LinearLayout button = new LinearLayout(this);
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(17);
        button.setPadding(dp(2.0F), dp(3.0F), dp(2.0F), dp(3.0F));
        button.setMinimumHeight(dp(48.0F));
        button.setContentDescription(label);
        button.setFocusable(true);
        button.setClickable(true);
        button.setOnClickListener(new ClickRunnable(runnable, (byte) 8));
        // The ripple draws over a transparent 14dp rounded shape; with a null mask its bounds come
        // from that content layer.
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(darkTheme ? 419430399 : 305812331), roundedBackground(0, 14), null));
        FrameLayout capsule = new FrameLayout(this);
        capsule.setTag("nav.icon.capsule");
        // The capsule gets a background only when selected or outlined; selected wins the fill
        // color, and outlined adds a 1dp stroke on top of it.
        if (selected || outlined) {
            boolean dark = darkTheme;
            GradientDrawable drawable = roundedBackground(selected ? dark ? -12900044 : -663065 : dark ? -13620684 : -594961, 16);
            if (outlined) {
                drawable.setStroke(dp(1.0F), darkTheme ? -9875362 : -1717806);
            }
            capsule.setBackground(drawable);
        }
        ImageView iconView = new ImageView(this);
        // The icon is tinted with the accent color unless the button is neither selected nor
        // outlined; the label below uses accent, then text color, then secondary, in the same
        // order.
        iconView.setImageDrawable(new IconDrawable(icon, !selected && !outlined ? secondaryTextColor : accentColor));
        iconView.setImportantForAccessibility(2);
        capsule.addView(iconView, new FrameLayout.LayoutParams(dp(22.0F), dp(22.0F), 17));
        button.addView(capsule, new LinearLayout.LayoutParams(dp(54.0F), dp(32.0F)));
        TextView text = createText(12, selected ? accentColor : outlined ? textColor : secondaryTextColor, label);
        // The tags "nav.icon.capsule" and "nav.label" let other code find these children with
        // findViewWithTag.
        text.setTag("nav.label");
        text.setTypeface(Typeface.create("sans-serif-medium", 0));
        text.setGravity(17);
        text.setIncludeFontPadding(false);
        text.setMaxLines(2);
        text.setEllipsize(null);
        text.setImportantForAccessibility(2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(32.0F));
        params.topMargin = dp(3.0F);
        button.addView(text, params);
        return button;
    }

    public final void postForGeneration(Runnable runnable, int sessionGeneration) {
        // Drops the work entirely after onDestroy; otherwise the runnable is wrapped together with
        // the generation the caller captured and posted to the main thread.
        if (!destroyed) {
            mainHandler.post(new GenerationTask((byte) 4, sessionGeneration, this, runnable));
        }
    }

    public final int readMaxFps() {
        // A stored maximumFps wins. Otherwise the fps key is accepted only when it is 10 or 60,
        // and any other value, including the default 20 when the key is absent, gives 20: fps 30
        // yields 20, fps 60 yields 60.
        if (prefs.contains(PREF_MAX_FPS)) {
            return prefs.getInt(PREF_MAX_FPS, 20);
        }
        final int legacyFps = prefs.getInt(PREF_FPS, 20);
        if (legacyFps != 10 && legacyFps != 60) {
            return 20;
        }
        return legacyFps;
    }

    public final String qualityLabel(int value) {
        // 0, 2 and 4 each get their own label; every other value, including 3, gets the last one,
        // which showQualityDialog lists as the third item.
        return localize(value == 0 ? "\u0410\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438"
                : value == 2 ? "\u0411\u044b\u0441\u0442\u0440\u044b\u0439 \u043e\u0442\u043a\u043b\u0438\u043a"
                : value == 4 ? "\u041b\u0443\u0447\u0448\u0435\u0435 \u043a\u0430\u0447\u0435\u0441\u0442\u0432\u043e"
                : "\u0421\u0431\u0430\u043b\u0430\u043d\u0441\u0438\u0440\u043e\u0432\u0430\u043d\u043e");
    }

    public final void showReadyStatus() {
        SpannableString text = new SpannableString(localize("\u25cf  \u0413\u043e\u0442\u043e\u0432"));
        // Colors only character 0 (the leading dot) with the same green used for online devices;
        // flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        text.setSpan(new ForegroundColorSpan(-13060004), 0, 1, 33);
        statusText.setText(text);
    }

    public final void rebuildUi() {
        // The typed ID and whether settings were open are saved first because the home and
        // settings layouts are discarded and rebuilt below.
        String enteredId = idInput.getText().toString();
        View settings = this.settingsLayout;
        boolean settingsShown = settings != null && settings.getVisibility() == View.VISIBLE;
        BannerAdController ads = adController;
        // The old ad controller is closed because buildMainLayout creates a new one bound to a new
        // ad container.
        if (ads != null) {
            ads.close();
        }
        // Colors must be recomputed before buildMainLayout, which reads them as it creates views;
        // the session layout is not rebuilt and is only recolored by applyTheme.
        applyTheme();
        rootLayout.setBackgroundColor(backgroundColor);
        rootLayout.removeView(homeLayout);
        LinearLayout oldSettings = this.settingsLayout;
        if (oldSettings != null) {
            rootLayout.removeView(oldSettings);
            this.settingsLayout = null;
        }
        // buildMainLayout inserts the new home layout at index 0, so it takes the old one's place
        // above the session layout.
        buildMainLayout();
        idInput.setText(enteredId);
        // During a session the new home layout is hidden at once; otherwise the settings panel is
        // rebuilt if it was open before.
        if (sessionActive) {
            homeLayout.setVisibility(View.GONE);
        } else if (settingsShown) {
            showSettingsPanel();
        }
        refreshAds();
    }

    public final void connectTo(SavedDevice entry) {
        // Copies the saved relay and quality into the live fields, and appends "/r" for
        // forced-relay entries so connect parses the flag back out of the text.
        relay = entry.relay;
        quality = entry.quality;
        idInput.setText(entry.id + (entry.forceRelay ? "/r" : ""));
        connect();
    }

    public final void startPresence() {
        // Removing first keeps at most one pending presence tick; the next tick is always
        // scheduled 30 seconds out, even when no check is started this time.
        mainHandler.removeCallbacks(presenceRunnable);
        if (foreground && !destroyed) {
            mainHandler.postDelayed(presenceRunnable, 30000L);
            // A check runs only outside a session and when none is in flight, over the IDs of all
            // saved devices (empty query, no favorites filter); an empty store starts nothing.
            if (!sessionActive && !presenceInFlight) {
                ArrayList list = new ArrayList<>();
                ArrayList entries = peerStore.search("", false);
                for (int size = entries.size(), i = 0; i < size; ++i) {
                    list.add(((SavedDevice) entries.get(i)).id);
                }
                if (!list.isEmpty()) {
                    presenceInFlight = true;
                    new Thread(new GenerationTask(this, list, stopCount, (byte) 6), "BelmeRix-presence").start();
                }
            }
        }
    }

    public final void refreshPeerList() {
        // Does nothing until buildMainLayout has created the list container.
        if (this.peerListLayout != null) {
            // The recent tab is selected only when neither favorites nor the address book is
            // active; the address book tab may not exist yet, hence the null check.
            styleTab(recentTab, false, !this.favoritesMode && !cloudMode);
            styleTab(favoritesTab, true, this.favoritesMode);
            TextView bookTab = this.addressBookTab;
            if (bookTab != null) {
                styleTab(bookTab, false, cloudMode);
            }
            this.peerListLayout.removeAllViews();
            ArrayList list = peerStore.search(searchQuery, favoritesMode);
            // In address-book mode the list is filtered against the IDs in the "cloudContacts"
            // JSON array from the account-history preferences; unparseable JSON leaves the ID set
            // empty.
            if (cloudMode) {
                HashSet set = new HashSet<>();
                try {
                    JSONArray array = new JSONArray(getSharedPreferences("account-history", MODE_PRIVATE)
                            .getString("cloudContacts", "[]"));
                    for (int i = 0; i < array.length(); i++) {
                        set.add(array.getJSONObject(i).getString("id"));
                    }
                } catch (Exception e) {
                    // Unreadable contacts leave the set empty.
                }
                list.removeIf(new DeviceFilter(set, (byte) 0));
            } else if (!this.favoritesMode) {
                // Outside favorites and address-book mode, the device's own ID is filtered out of
                // the list.
                String ownId = DeviceIdentity.ownId(this);
                list.removeIf(new DeviceFilter(ownId, (byte) 1));
            }
            // The empty-state text depends only on favoritesMode, so address-book mode shows the
            // same message as the recent tab.
            if (list.isEmpty()) {
                String message = localize(this.favoritesMode
                        ? "\u0412 \u0438\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u043c \u043f\u043e\u043a\u0430 \u043d\u0435\u0442 \u043a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440\u043e\u0432"
                        : "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 ID \u0443\u0434\u0430\u043b\u0451\u043d\u043d\u043e\u0433\u043e \u043a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440\u0430 \u0441 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u043d\u044b\u043c \u0420\u0443\u042d\u043a\u0440\u0430\u043d.");
                TextView empty = createText(14, secondaryTextColor, message);
                empty.setPadding(dp(12.0F), dp(32.0F), dp(12.0F), dp(32.0F));
                this.peerListLayout.addView(empty);
                return;
            }
            for (int size = list.size(), i = 0; i < size; ++i) {
                SavedDevice entry = (SavedDevice) list.get(i);
                LinearLayout card = row();
                card.setPadding(dp(10.0F), dp(10.0F), dp(4.0F), dp(10.0F));
                card.setBackground(roundedBackground(surfaceColor, 6));
                ImageView avatar = new ImageView(this);
                String id = entry.id;
                // The avatar is seeded by the ID's hashCode, so the same ID always gets the same
                // avatar.
                avatar.setImageDrawable(new AvatarDrawable(this, id.hashCode()));
                card.addView(avatar, new LinearLayout.LayoutParams(dp(48.0F), dp(48.0F)));
                LinearLayout details = column(surfaceColor);
                details.setPadding(dp(10.0F), 0, 0, 0);
                String title = ByteOps.formatId(id).concat(entry.favorite ? "  \u2605" : "");
                TextView titleView = createText(17, this.textColor, title);
                titleView.setTypeface(null, 1);
                details.addView(titleView);
                Boolean online;
                // With statusCheckedAt 30 seconds ago the difference is 30e9 ns, below 60e9, so
                // the cached value is used; at 90 seconds online becomes null and the row reads as
                // unknown.
                if (System.nanoTime() - statusCheckedAt < STATUS_TTL_NS) {
                    online = (Boolean) statusCache.get(id);
                } else {
                    online = null;
                }
                String status = localize(online == null
                        ? "\u25cf  \u0421\u0442\u0430\u0442\u0443\u0441 \u043d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u0435\u043d"
                        : online.booleanValue() ? "\u25cf  \u0412 \u0441\u0435\u0442\u0438"
                        : "\u25cf  \u041d\u0435 \u0432 \u0441\u0435\u0442\u0438");
                // Only a known true state gets the green color; false and unknown both use the
                // secondary text color.
                details.addView(createText(11, online == null || !online.booleanValue() ? secondaryTextColor : -13060004, status));
                details.addView(createText(15, this.textColor, entry.name));
                if (!entry.host.isEmpty()) {
                    details.addView(createText(12, secondaryTextColor, entry.host));
                }
                card.addView(details, new LinearLayout.LayoutParams(0, -2, 1.0F));
                // The details column, avatar and card each get their own DeviceClickListener
                // variant (0, 1, 2), so a tap's action depends on where it lands.
                details.setOnClickListener(new DeviceClickListener(this, entry, (byte) 0));
                avatar.setOnClickListener(new DeviceClickListener(this, entry, (byte) 1));
                card.setOnClickListener(new DeviceClickListener(this, entry, (byte) 2));
                // The trailing overflow button's description appends the device ID, so screen
                // readers can tell the rows apart.
                card.addView(iconButton("\u22ee", localize("\u0414\u0435\u0439\u0441\u0442\u0432\u0438\u044f \u0441 ") + id,
                        new DispatchTask(this, entry, (byte) 16)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.bottomMargin = dp(9.0F);
                this.peerListLayout.addView(card, params);
            }
        }
    }

    public final void sendPendingCursor() {
        // Sends action 10 at the current cursor position at most once per pending flag, then
        // clears the flag; onStop calls this so a deferred move is not lost.
        if (this.cursorSendPending) {
            this.sendPointer(10, (int) this.cursorX, (int) this.cursorY);
            this.cursorSendPending = false;
        }
    }

    public final void setKeyboardVisible(boolean shown) {
        // Only a real change does anything; onResume forces keyboardShown false first when it
        // wants to re-show the keyboard.
        final boolean changed = shown != keyboardShown;
        keyboardShown = shown;
        if (changed) {
            keyInput.resetInput();
            // Showing also requires a connected, controllable session with the activity in the
            // foreground. If the input source is not ready, keyboardRequested is still set but
            // focus is not requested.
            if (shown && connected && !viewOnly && foreground) {
                keyboardRequested = true;
                TextInputView input = this.keyInput;
                if (((ObjectHolder) input.source).isReady()) {
                    input.requestFocus();
                    input.post(new TaskDispatcher(input, (byte) 2));
                    return;
                }
            } else if (!shown && keyboardRequested) {
                keyboardRequested = false;
                keyInput.hideKeyboard();
            }
        }
    }

    public final String relaySummaryText() {
        // Any relay value other than the four named ones shows the automatic label, then the input
        // mode after a middle-dot separator.
        return localize("\u0420\u0435\u043b\u0435: ")
                + localize(relay.equals("tomsk2") ? "\u0422\u043e\u043c\u0441\u043a 2"
                : relay.equals("tomsk") ? "\u0422\u043e\u043c\u0441\u043a"
                : relay.equals("moscow") ? "\u041c\u043e\u0441\u043a\u0432\u0430 1"
                : relay.equals("moscow2") ? "\u041c\u043e\u0441\u043a\u0432\u0430 2"
                : "\u0410\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438")
                + "  \u00b7  "
                + localize(touchMode ? "\u041a\u0430\u0441\u0430\u043d\u0438\u044f" : "\u041c\u044b\u0448\u044c");
    }

    public final LinearLayout row() {
        final LinearLayout row = new LinearLayout(this);
        // Gravity 16 is CENTER_VERTICAL, so children of every row are centered vertically.
        row.setGravity(16);
        return row;
    }

    public final void saveSettings() {
        // Writes all persistent settings with one asynchronous apply().
        prefs.edit().putString(PREF_RELAY, relay).putInt("quality", quality).putBoolean(PREF_TOUCH, touchMode)
                .putBoolean(PREF_FIT, fitToScreen).putString(PREF_SCALE, scaleMode).putBoolean(PREF_CURSOR, showCursor)
                .putBoolean(PREF_VIEW_ONLY, viewOnly).putFloat(PREF_SENSITIVITY, sensitivity).putString(PREF_THEME, theme)
                .putBoolean(PREF_AWAKE, keepScreenAwake).putBoolean(PREF_HARDWARE, hardwareDecoding)
                .apply();
        // While connected, the saved device for peerId also gets the current relay, quality, frame
        // rate and touch mode; nothing happens if no device with that ID is stored.
        if (connected) {
            AccountStore store = this.peerStore;
            if (store != null) {
                SavedDevice entry = store.findDevice(peerId);
                if (entry != null) {
                    entry.relay = relay;
                    entry.quality = quality;
                    entry.fps = maxFps;
                    entry.touch = touchMode;
                    store.save();
                }
            }
        }
    }

    public final void showScaleDialog() {
        // showToolbar runs first so the session toolbar stays up and its auto-hide timer restarts
        // while the dialog is open.
        showToolbar();
        // The title shows the effective scale, fitScale × zoom × 100 rounded: fitScale 0.5 at zoom
        // 1.5 shows 75%. A checked item of -1 preselects nothing.
        showChoiceDialog(localize("\u041c\u0430\u0441\u0448\u0442\u0430\u0431 \u00b7 ") + Math.round(fitScale * zoom * 100.0F) + "%",
                new String[]{localize("\u0412\u043f\u0438\u0441\u0430\u0442\u044c \u0432\u0435\u0441\u044c \u0440\u0430\u0431\u043e\u0447\u0438\u0439 \u0441\u0442\u043e\u043b"),
                        localize("\u041f\u043e \u0448\u0438\u0440\u0438\u043d\u0435 \u044d\u043a\u0440\u0430\u043d\u0430"),
                        localize("100% (\u043f\u0438\u043a\u0441\u0435\u043b\u044c \u0432 \u043f\u0438\u043a\u0441\u0435\u043b\u044c)"),
                        localize("\u0423\u0432\u0435\u043b\u0438\u0447\u0438\u0442\u044c"),
                        localize("\u0423\u043c\u0435\u043d\u044c\u0448\u0438\u0442\u044c"),
                        localize("\u041f\u043e\u0432\u0435\u0440\u043d\u0443\u0442\u044c \u044d\u043a\u0440\u0430\u043d")}, -1,
                new PrefChoiceListener(this, (byte) 12));
    }

    public final void addSectionHeader(final LinearLayout layout, final String title) {
        // The header is framed by 20dp of space above and 4dp below.
        layout.addView(this.createSpacer(20));
        layout.addView(this.createText(12, this.accentColor, title));
        layout.addView(this.createSpacer(4));
    }

    public final void setAdsConsent(boolean allowed) {
        // Writing the key also makes refreshAds treat consent as answered, so the banner can
        // appear after this call.
        prefs.edit().putBoolean("personalizedAdsConsentYandexVk", allowed).apply();
        BannerAdController ads = adController;
        if (ads != null) {
            ads.hide();
            // The consent applied is read back from the controller's own preferences, and the
            // banner reloads only if it is currently active.
            AdPrivacyConfigurator.applyUserConsent(ads.prefs.getBoolean("personalizedAdsConsentYandexVk", false));
            if (ads.active) {
                ads.reload();
            }
        }
        refreshAds();
    }

    public final void setAnalyticsConsent(boolean allowed) {
        // Stores the analytics choice, then chains into the ads prompt, which appears only if that
        // question has not been answered yet.
        prefs.edit().putBoolean("installAnalyticsConsent", allowed).apply();
        AnalyticsConsent.setConsent(this, allowed);
        showAdsConsentDialog();
    }

    public final void addSettingRow(LinearLayout layout, String title, String summary, Runnable runnable) {
        LinearLayout settingRow = row();
        settingRow.setPadding(0, dp(14.0F), 0, dp(14.0F));
        ViewGroup texts = column(backgroundColor);
        texts.addView(createText(16, textColor, title));
        // An empty summary adds neither the spacer nor the second line, so the row shrinks to the
        // title and the chevron.
        if (!summary.isEmpty()) {
            texts.addView(createSpacer(4));
            texts.addView(createText(13, secondaryTextColor, summary));
        }
        settingRow.addView(texts, new LinearLayout.LayoutParams(0, -2, 1.0F));
        settingRow.addView(createText(24, secondaryTextColor, "\u203a"));
        settingRow.setOnClickListener(new ClickRunnable(runnable, (byte) 6));
        layout.addView(settingRow);
    }

    public final void addSwitchRow(final LinearLayout layout, final String text, final boolean checked, final PrefChoiceListener choiceListener) {
        final Switch toggle = new Switch(this);
        toggle.setText(text);
        toggle.setTextColor(this.textColor);
        toggle.setTextSize(14.0f);
        toggle.setChecked(checked);
        toggle.setPadding(0, this.dp(12.0f), 0, this.dp(12.0f));
        toggle.setThumbTintList(ColorStateList.valueOf(this.darkTheme ? -3026479 : -1118482));
        // Two states: checked uses the accent color, every other state (the empty int array) uses
        // a theme-dependent gray.
        toggle.setTrackTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[0]},
                new int[]{this.accentColor, this.darkTheme ? -10460827 : -4473925}));
        toggle.setOnCheckedChangeListener(new ConsentCheckListener(choiceListener, (byte) 2));
        layout.addView(toggle, new LinearLayout.LayoutParams(-1, -2));
    }

    public final void showSettingsPanel() {
        // Ignored during a session, because the session layout covers the screen and
        // setSettingsPanelVisible would also return early.
        if (sessionActive) {
            return;
        }
        // The panel is rebuilt from scratch on each call, so every summary reflects the current
        // field values.
        LinearLayout oldSettings = this.settingsLayout;
        if (oldSettings != null) {
            rootLayout.removeView(oldSettings);
        }
        this.settingsLayout = column(backgroundColor);
        rootLayout.addView(this.settingsLayout, new LinearLayout.LayoutParams(-1, -1));
        this.settingsLayout.addView(titleBar());
        ScrollView scrollView = new ScrollView(this);
        this.settingsLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        LinearLayout panel = column(backgroundColor);
        panel.setPadding(dp(22.0F), dp(12.0F), dp(22.0F), dp(16.0F));
        scrollView.addView(panel);
        addSectionHeader(panel, localize("\u0421\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435"));
        addSettingRow(panel, localize("\u0420\u0435\u043b\u0435"),
                localize(relay.equals("tomsk2") ? "\u0422\u043e\u043c\u0441\u043a 2"
                        : relay.equals("tomsk") ? "\u0422\u043e\u043c\u0441\u043a"
                        : relay.equals("moscow") ? "\u041c\u043e\u0441\u043a\u0432\u0430 1"
                        : relay.equals("moscow2") ? "\u041c\u043e\u0441\u043a\u0432\u0430 2"
                        : "\u0410\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438"),
                new MenuActionRunnable(this, (byte) 10));
        addSectionHeader(panel, localize("\u0418\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435"));
        addSettingRow(panel,
                localize("\u041a\u0430\u0447\u0435\u0441\u0442\u0432\u043e \u0438\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f"),
                qualityLabel(quality), new MenuActionRunnable(this, (byte) 14));
        addSettingRow(panel,
                localize("\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u0430\u044f \u0447\u0430\u0441\u0442\u043e\u0442\u0430 \u043a\u0430\u0434\u0440\u043e\u0432"),
                maxFps + localize(" \u043a\u0430\u0434\u0440\u043e\u0432/\u0441"), new MenuActionRunnable(this, (byte) 15));
        addSwitchRow(panel,
                localize("\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u043a\u0443\u0440\u0441\u043e\u0440 \u043a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440\u0430"),
                showCursor, new PrefChoiceListener(this, (byte) 4));
        addSectionHeader(panel, localize("\u0423\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435"));
        addSettingRow(panel, localize("\u0420\u0435\u0436\u0438\u043c \u043c\u044b\u0448\u0438"),
                localize(touchMode ? "\u041a\u0430\u0441\u0430\u043d\u0438\u044f"
                        : "\u041c\u044b\u0448\u044c (\u0442\u0430\u0447\u043f\u0430\u0434)"), new MenuActionRunnable(this, (byte) 16));
        String scaleTitle = localize("\u041c\u0430\u0441\u0448\u0442\u0430\u0431");
        String scaleLabel;
        // Any scaleMode other than "width" or "native" is labeled as fit, matching the fallback in
        // updateScale.
        if (scaleMode.equals("width")) {
            scaleLabel = localize("\u041f\u043e \u0448\u0438\u0440\u0438\u043d\u0435");
        } else if (scaleMode.equals("native")) {
            scaleLabel = "100%";
        } else {
            scaleLabel = localize("\u0412\u043f\u0438\u0441\u0430\u0442\u044c \u0446\u0435\u043b\u0438\u043a\u043e\u043c");
        }
        addSettingRow(panel, scaleTitle, scaleLabel, new MenuActionRunnable(this, (byte) 17));
        String speedTitle = localize("\u0421\u043a\u043e\u0440\u043e\u0441\u0442\u044c \u0443\u043a\u0430\u0437\u0430\u0442\u0435\u043b\u044f");
        addSettingRow(panel, speedTitle,
                localize(sensitivity < 1.0F ? "\u041c\u0435\u0434\u043b\u0435\u043d\u043d\u043e"
                        : sensitivity > 1.0F ? "\u0411\u044b\u0441\u0442\u0440\u043e" : "\u041e\u0431\u044b\u0447\u043d\u043e"),
                new MenuActionRunnable(this, (byte) 18));
        addSwitchRow(panel, localize("\u0422\u043e\u043b\u044c\u043a\u043e \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440"), viewOnly,
                new PrefChoiceListener(this, (byte) 5));
        addSectionHeader(panel, localize("\u041e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u0435"));
        String themeTitle = localize("\u0422\u0435\u043c\u0430");
        String themeLabel;
        // Any theme other than "dark" or "light" gets the follow-system label.
        if (theme.equals("dark")) {
            themeLabel = localize("\u0422\u0451\u043c\u043d\u0430\u044f");
        } else if (!theme.equals("light")) {
            themeLabel = localize("\u041a\u0430\u043a \u043d\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0435");
        } else {
            themeLabel = localize("\u0421\u0432\u0435\u0442\u043b\u0430\u044f");
        }
        addSettingRow(panel, themeTitle, themeLabel, new MenuActionRunnable(this, (byte) 19));
        String languageTitle = localize("\u042f\u0437\u044b\u043a");
        String languageLabel = "\u041a\u0430\u043a \u043d\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0435";
        // Language codes without a case keep the follow-system label set just above.
        switch (language) {
            case "be":
                languageLabel = "\u0411\u0435\u043b\u0430\u0440\u0443\u0441\u043a\u0430\u044f";
                break;
            case "en":
                languageLabel = "English";
                break;
            case "kk":
                languageLabel = "\u049a\u0430\u0437\u0430\u049b\u0448\u0430";
                break;
            case "ru":
                languageLabel = "\u0420\u0443\u0441\u0441\u043a\u0438\u0439";
                break;
            default:
                break;
        }
        addSettingRow(panel, languageTitle, localize(languageLabel), new MenuActionRunnable(this, (byte) 20));
        addSwitchRow(panel,
                localize("\u041d\u0435 \u043e\u0442\u043a\u043b\u044e\u0447\u0430\u0442\u044c \u044d\u043a\u0440\u0430\u043d \u0432\u043e \u0432\u0440\u0435\u043c\u044f \u0438\u0441\u0445\u043e\u0434\u044f\u0449\u0438\u0445 \u0441\u0435\u0430\u043d\u0441\u043e\u0432"),
                keepScreenAwake, new PrefChoiceListener(this, (byte) 0));
        addSectionHeader(panel, localize("\u0410\u043f\u043f\u0430\u0440\u0430\u0442\u043d\u044b\u0439 \u043a\u043e\u0434\u0435\u043a"));
        addSwitchRow(panel,
                localize("\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c \u0430\u043f\u043f\u0430\u0440\u0430\u0442\u043d\u044b\u0439 \u0434\u0435\u043a\u043e\u0434\u0435\u0440"),
                hardwareDecoding, new PrefChoiceListener(this, (byte) 1));
        String decoderNote = localize("\u0415\u0441\u043b\u0438 \u0430\u043f\u043f\u0430\u0440\u0430\u0442\u043d\u044b\u0439 \u0434\u0435\u043a\u043e\u0434\u0435\u0440 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d, \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0435\u0442\u0441\u044f \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u044b\u0439 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u043d\u044b\u0439 \u0434\u0435\u043a\u043e\u0434\u0435\u0440. \u0418\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u0435 \u043f\u0440\u0438\u043c\u0435\u043d\u044f\u0435\u0442\u0441\u044f \u043f\u0440\u0438 \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u043c \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0438.");
        panel.addView(createText(12, this.secondaryTextColor, decoderNote));
        addSectionHeader(panel,
                localize("\u0421\u043e\u0445\u0440\u0430\u043d\u0451\u043d\u043d\u044b\u0435 \u043a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440\u044b"));
        String savedNote = localize("\u0423\u0441\u043f\u0435\u0448\u043d\u044b\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044f \u0441\u043e\u0445\u0440\u0430\u043d\u044f\u044e\u0442\u0441\u044f \u043d\u0430 \u044d\u0442\u043e\u043c \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0435. \u041f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u043f\u0440\u0438 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0438. \u0421\u043d\u0438\u043c\u043a\u0438 \u044d\u043a\u0440\u0430\u043d\u0430 \u043d\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u044f\u044e\u0442\u0441\u044f. \u0414\u043b\u044f \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e\u0433\u043e \u0432\u0445\u043e\u0434\u0430 \u043a\u043e\u0441\u043d\u0438\u0442\u0435\u0441\u044c \u043a\u0430\u0440\u0442\u043e\u0447\u043a\u0438 \u043a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440\u0430.");
        panel.addView(createText(13, this.secondaryTextColor, savedNote));
        addSectionHeader(panel,
                localize("\u041a\u043e\u043d\u0444\u0438\u0434\u0435\u043d\u0446\u0438\u0430\u043b\u044c\u043d\u043e\u0441\u0442\u044c"));
        addSwitchRow(panel,
                localize("\u041f\u0435\u0440\u0441\u043e\u043d\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044f \u0440\u0435\u043a\u043b\u0430\u043c\u044b"),
                prefs.getBoolean("personalizedAdsConsentYandexVk", false), new PrefChoiceListener(this, (byte) 2));
        String adsNote = localize("\u0420\u0430\u0437\u0440\u0435\u0448\u0430\u0435\u0442 \u042f\u043d\u0434\u0435\u043a\u0441\u0443 \u0438 VK \u043f\u043e\u0434\u0431\u0438\u0440\u0430\u0442\u044c \u0440\u0435\u043a\u043b\u0430\u043c\u0443 \u043f\u043e \u0438\u043d\u0442\u0435\u0440\u0435\u0441\u0430\u043c. \u0411\u0435\u0437 \u044d\u0442\u043e\u0433\u043e \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u044f \u043f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0435\u0442\u0441\u044f \u043e\u0431\u044b\u0447\u043d\u0430\u044f \u0440\u0435\u043a\u043b\u0430\u043c\u0430.");
        panel.addView(createText(12, this.secondaryTextColor, adsNote));
        // The analytics switch is added only when AnalyticsConsent reports it available; the ads
        // switch is always shown.
        if (AnalyticsConsent.isAvailable(this)) {
            addSwitchRow(panel,
                    localize("\u0410\u043d\u0430\u043b\u0438\u0442\u0438\u043a\u0430 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0438"),
                    prefs.getBoolean("installAnalyticsConsent", false), new PrefChoiceListener(this, (byte) 3));
        }
        addSectionHeader(panel, localize("\u041e \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0438"));
        panel.addView(createText(12, this.secondaryTextColor, "0.1.20"));
        addSettingRow(panel,
                localize("\u041f\u043e\u043b\u0438\u0442\u0438\u043a\u0430 \u043a\u043e\u043d\u0444\u0438\u0434\u0435\u043d\u0446\u0438\u0430\u043b\u044c\u043d\u043e\u0441\u0442\u0438"),
                localize("\u0418\u0432\u0430\u043d\u043e\u0432 \u0418\u0432\u0430\u043d \u0418\u0432\u0430\u043d\u043e\u0432\u0438\u0447"),
                new MenuActionRunnable(this, (byte) 11));
        addSettingRow(panel,
                localize("\u0423\u0441\u043b\u043e\u0432\u0438\u044f \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u044f"),
                localize("\u0420\u0443\u042d\u043a\u0440\u0430\u043d"), new MenuActionRunnable(this, (byte) 12));
        addSettingRow(panel, localize("\u041b\u0438\u0446\u0435\u043d\u0437\u0438\u0438"),
                "Bouncy Castle, AppMetrica, Yandex Ads, VK Ads", new MenuActionRunnable(this, (byte) 13));
        // The bottom navigation is built with settingsShown true, so the settings tab appears
        // selected here.
        this.settingsLayout.addView(createBottomNav(true));
        setSettingsPanelVisible(true);
    }

    public final GradientDrawable roundedBackground(final int color, final int radiusDp) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // The radius is given in dp and converted with dp(), so corners look the same at every
        // density.
        gradientDrawable.setCornerRadius(this.dp(radiusDp));
        return gradientDrawable;
    }

    public final void showAdsConsentDialog() {
        // The prompt appears only while the ads consent key is absent and the activity is alive
        // and not finishing, so it is asked once per answer.
        if (!prefs.contains("personalizedAdsConsentYandexVk") && !destroyed && !isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(localize("\u0420\u0435\u043a\u043b\u0430\u043c\u0430 \u0432 \u0420\u0443\u042d\u043a\u0440\u0430\u043d"))
                    .setMessage(localize("\u041d\u0430 \u0433\u043b\u0430\u0432\u043d\u043e\u043c \u044d\u043a\u0440\u0430\u043d\u0435 \u0431\u0443\u0434\u0435\u0442 \u043d\u0435\u0431\u043e\u043b\u044c\u0448\u043e\u0439 \u0431\u0430\u043d\u043d\u0435\u0440 \u042f\u043d\u0434\u0435\u043a\u0441\u0430 \u0438\u043b\u0438 VK. \u0414\u043b\u044f \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0438 \u0440\u0435\u043a\u043b\u0430\u043c\u044b \u044d\u0442\u0438 \u0441\u0435\u0442\u0438 \u043f\u043e\u043b\u0443\u0447\u0430\u044e\u0442 IP-\u0430\u0434\u0440\u0435\u0441 \u0438 \u0442\u0435\u0445\u043d\u0438\u0447\u0435\u0441\u043a\u0438\u0435 \u0441\u0432\u0435\u0434\u0435\u043d\u0438\u044f \u043e\u0431 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0435. \u0420\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u044c \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435 \u0440\u0435\u043a\u043b\u0430\u043c\u043d\u043e\u0433\u043e \u0438\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u043e\u0440\u0430 \u0434\u043b\u044f \u043f\u043e\u0434\u0431\u043e\u0440\u0430 \u0440\u0435\u043a\u043b\u0430\u043c\u044b? \u0412\u0430\u0448\u0438 ID \u0420\u0443\u042d\u043a\u0440\u0430\u043d, \u043f\u0430\u0440\u043e\u043b\u0438, \u044d\u043a\u0440\u0430\u043d \u0438 \u0444\u0430\u0439\u043b\u044b \u0432 \u0440\u0435\u043a\u043b\u0430\u043c\u0443 \u043d\u0435 \u043f\u0435\u0440\u0435\u0434\u0430\u044e\u0442\u0441\u044f. \u0412\u044b\u0431\u043e\u0440 \u043c\u043e\u0436\u043d\u043e \u0438\u0437\u043c\u0435\u043d\u0438\u0442\u044c \u0432 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445."))
                    .setPositiveButton(localize("\u0420\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u044c"),
                            new MainDialogListener(this, (byte) 5))
                    .setNegativeButton(localize("\u0411\u0435\u0437 \u043f\u0435\u0440\u0441\u043e\u043d\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u0438"),
                            new MainDialogListener(this, (byte) 6))
                    .setOnCancelListener(new CancelListener(this, (byte) 1)).show();
        }
    }

    public final void sendCursorMove(final float x, final float y) {
        // Converts container coordinates to remote pixels by dividing by fitScale × zoom, floored
        // at 0.01 to avoid dividing by zero.
        final float scale = Math.max(0.01f, this.fitScale * this.zoom);
        final float offsetX = this.remoteOffsetX;
        // Example: originX 100, scale 0.5, x 300 gives (300 − 100) / 0.5 = 400, clamped to
        // 0..remoteWidth − 1 and then shifted by remoteOffsetX; with remoteWidth 0 the clamp
        // yields 0.
        this.cursorX = MainActivity.clamp((x - this.originX()) / scale, 0.0f, this.remoteWidth - 1) + offsetX;
        final float offsetY = this.remoteOffsetY;
        this.cursorY = MainActivity.clamp((y - this.originY()) / scale, 0.0f, this.remoteHeight - 1) + offsetY;
        // Action 0 carries the new position; the pointer overlay is redrawn so the local cursor
        // follows.
        this.sendPointer(0, (int) this.cursorX, (int) this.cursorY);
        this.pointerOverlay.invalidate();
    }

    public final void showToolbar() {
        // Showing the toolbar hides the corner toggle, and restarts the 4-second auto-hide only
        // when connected, so the toolbar stays visible while connecting.
        toolbar.setVisibility(View.VISIBLE);
        panelToggle.setVisibility(View.GONE);
        mainHandler.removeCallbacks(statusHideRunnable);
        if (connected) {
            mainHandler.postDelayed(statusHideRunnable, 4000L);
        }
    }

    public final TextView iconButton(final String glyph, final String contentDescription, final Runnable runnable) {
        final TextView text = this.createText(24, this.accentColor, glyph);
        // Two glyphs are replaced by drawn icons (types 4 and 3) with a 48dp minimum touch target;
        // any other glyph, navTab's labels included, stays as text.
        if (glyph.equals("\u00d7") || glyph.equals("\u2315")) {
            text.setText("");
            final IconDrawable compoundDrawable = new IconDrawable(glyph.equals("\u00d7") ? 4 : 3, this.accentColor);
            compoundDrawable.setBounds(0, 0, this.dp(21.0f), this.dp(21.0f));
            text.setBackground(new IconBackground(this, compoundDrawable));
            text.setMinWidth(this.dp(48.0f));
            text.setMinHeight(this.dp(48.0f));
        }
        text.setGravity(17);
        text.setPadding(this.dp(12.0f), this.dp(8.0f), this.dp(12.0f), this.dp(8.0f));
        text.setContentDescription(contentDescription);
        text.setOnClickListener(new ClickRunnable(runnable, (byte) 5));
        return text;
    }

    public final void setSettingsPanelVisible(final boolean visible) {
        // Ignored during a session; otherwise home is shown exactly when settings are hidden, and
        // ads are refreshed because they depend on home being visible.
        if (this.sessionActive) {
            return;
        }
        if (this.settingsLayout != null) {
            this.settingsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        this.homeLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        this.refreshAds();
    }

    public final LinearLayout titleBar() {
        final LinearLayout row = this.row();
        row.setPadding(this.dp(16.0f), this.dp(8.0f), this.dp(16.0f), this.dp(8.0f));
        row.setGravity(16);
        row.setBackgroundColor(this.panelColor);
        final ImageView wordmark = new ImageView(this);
        wordmark.setImageResource(R.drawable.ic_neon_wordmark);
        row.addView(wordmark, new LinearLayout.LayoutParams(this.dp(30.0f), this.dp(30.0f)));
        final String localized = this.localize("  \u0420\u0443\u042d\u043a\u0440\u0430\u043d");
        final TextView text = this.createText(20, this.textColor, localized);
        text.setTypeface(null, 1);
        row.addView(text, new LinearLayout.LayoutParams(0, -2, 1.0f));
        return row;
    }

    public final View createSpacer(final int heightDp) {
        final View view = new View(this);
        // A 1px-wide view used only for its height.
        view.setLayoutParams(new LinearLayout.LayoutParams(1, this.dp(heightDp)));
        return view;
    }

    public final void updateSystemBars() {
        // Below API 30 the light-bar flags go through systemUiVisibility: 0x2010 sets the light
        // status and navigation bar flags, and the mask clears the same two bits for dark themes.
        if (Build.VERSION.SDK_INT < 30) {
            final View decorView = this.getWindow().getDecorView();
            final int systemUiVisibility = decorView.getSystemUiVisibility();
            int flags;
            if (this.darkTheme) {
                flags = (systemUiVisibility & 0xFFFFDFEF);
            } else {
                flags = (systemUiVisibility | 0x2010);
            }
            decorView.setSystemUiVisibility(flags);
            return;
        }
        WindowInsetsController windowInsetsController;
        if (Build.VERSION.SDK_INT >= 30 && this.rootLayout != null) {
            windowInsetsController = this.rootLayout.getWindowInsetsController();
        } else {
            windowInsetsController = null;
        }
        // On API 30+ nothing happens until rootLayout exists and is attached to a window, because
        // the controller is null before then.
        if (windowInsetsController == null) {
            return;
        }
        // 24 is APPEARANCE_LIGHT_STATUS_BARS | APPEARANCE_LIGHT_NAVIGATION_BARS; dark themes pass
        // 0 to clear both.
        SystemBarsHelper.setLightBarsAppearance(windowInsetsController, darkTheme ? 0 : 24);
    }

    public final void resetToHome(boolean showHome) {
        // Tears down the current session in a fixed order; showHome false, as used by connect,
        // leaves the session layout on screen.
        firstFrameShown = false;
        twoFingerGesture = false;
        if (gestureDetector != null) {
            // A synthetic ACTION_CANCEL clears any gesture in progress, so it does not carry over
            // into the next session.
            MotionEvent cancelEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL,
                    0f,
                    0f,
                    0
            );
            gestureDetector.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }
        if (keyInput != null) {
            keyInput.hideKeyboard();
        }
        keyboardRequested = false;
        keyboardShown = false;
        sessionToken = "";
        // Incrementing generation here gives anything created for the next session a new value,
        // different from what the old session's tasks captured.
        generation++;
        SessionService.mainSessionEntry = null;
        // The service is stopped only when its foregroundCount is 0.
        if (SessionService.foregroundCount == 0) {
            stopService(new Intent(this, SessionService.class));
        }
        SessionConnection active = this.connection;
        this.connection = null;
        if (active != null) {
            // The UI callback is cleared under the connection's lock before cleanup, so the
            // connection stops reaching this activity once teardown begins.
            synchronized (active) {
                active.uiCallback = null;
            }
            active.cleanup();
        }
        // The password characters are zeroed in place before the reference is dropped.
        if (passwordChars != null) {
            Arrays.fill(passwordChars, '\0');
            passwordChars = null;
        }
        if (pendingConnect != null) {
            // Completing with null releases anything waiting on the prompt future; any thread
            // blocked in get() returns null.
            pendingConnect.complete(null);
        }
        pendingConnect = null;
        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
        }
        RelaySession activeSession = this.session;
        this.session = null;
        if (activeSession != null) {
            activeSession.close();
        }
        connected = false;
        mainHandler.removeCallbacks(this.statusHideRunnable);
        // 128 is FLAG_KEEP_SCREEN_ON; connect and onResume add it when keepScreenAwake is set.
        getWindow().clearFlags(128);
        cursorSendPending = false;
        // Zeroing the remote size makes updateScale and surfaceCreated skip sizing until the next
        // session reports its size.
        remoteHeight = 0;
        remoteWidth = 0;
        FrameQueue activeVideoSink = videoSink;
        videoSink = null;
        // The sink is closed before the renderer is released, the same order used in
        // surfaceDestroyed and onDestroy.
        if (activeVideoSink != null) {
            activeVideoSink.close();
        }
        VideoDecoder activeRenderer = renderer;
        renderer = null;
        if (activeRenderer != null) {
            activeRenderer.release();
        }
        if (connectingOverlay != null) {
            // The overlay is left visible so the next session starts covered until its first
            // frame.
            connectingOverlay.setVisibility(View.VISIBLE);
        }
        zoom = 1f;
        panY = 0f;
        panX = 0f;
        connectButton.setEnabled(true);
        if (showHome) {
            sessionActive = false;
            sessionLayout.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);

            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = null;
                if (sdk >= Build.VERSION_CODES.R && rootLayout != null) {
                    controller = rootLayout.getWindowInsetsController();
                }
                if (controller != null) {
                    controller.show(WindowInsets.Type.systemBars());
                }
            } else if (rootLayout != null) {
                // Clears the same 0x1706 immersive and fullscreen flags that hideSystemBars sets
                // below API 30.
                rootLayout.setSystemUiVisibility(rootLayout.getSystemUiVisibility() & ~0x1706);
            }

            refreshAds();
        }
    }

    /** Keeps a zoomed frame from being panned past the container edges. */
    public final void applyZoom() {
        desktopFrame.setScaleX(zoom);
        desktopFrame.setScaleY(zoom);
        // Each axis may pan by half of the amount the zoomed frame overflows the container: a
        // frame 1000 wide at zoom 2 in a container 1200 wide allows ±400, and a frame that fits
        // allows 0, which keeps it centered.
        final float maxX = Math.max(0f, (desktopFrame.getWidth() * zoom - desktopContainer.getWidth()) / 2f);
        final float maxY = Math.max(0f, (desktopFrame.getHeight() * zoom - desktopContainer.getHeight()) / 2f);
        panX = MainActivity.clamp(panX, -maxX, maxX);
        panY = MainActivity.clamp(panY, -maxY, maxY);
        desktopFrame.setTranslationX(panX);
        desktopFrame.setTranslationY(panY);
        pointerOverlay.invalidate();
    }

    public final void styleTab(final TextView textView, final boolean favorites, final boolean selected) {
        // Selected tabs get the accent color, a TabBackground and a medium typeface; unselected
        // ones get the secondary color and no background.
        final int color = selected ? this.accentColor : this.secondaryTextColor;
        textView.setTextColor(color);
        textView.setSelected(selected);
        TabBackground background;
        if (selected) {
            background = new TabBackground(this.getResources().getDisplayMetrics().density);
        } else {
            background = null;
        }
        textView.setBackground(background);
        textView.setTypeface(Typeface.create(selected ? "sans-serif-medium" : "sans-serif", 0));
        textView.setFocusable(true);
        int iconType;
        // The icon is picked by tab identity: the address book tab gets 2, favorites 1, and recent
        // 0. The 18dp bounds are set before the drawable is attached.
        if (textView == this.addressBookTab) {
            iconType = 2;
        } else if (favorites) {
            iconType = 1;
        } else {
            iconType = 0;
        }
        final Drawable compoundDrawable = new TabIconDrawable(iconType, color);
        compoundDrawable.setBounds(0, 0, this.dp(18.0f), this.dp(18.0f));
        textView.setCompoundDrawablesRelative(compoundDrawable, null, null, null);
    }

    public final void connect() {
        // Whitespace is stripped first, so an ID typed with spaces between digit groups still
        // matches.
        String id = idInput.getText().toString().replaceAll("\\s", "");
        // A trailing "/r" asks for a relayed connection.
        boolean relayed = id.toLowerCase(Locale.ROOT).endsWith("/r");
        // The check is case-insensitive, so "/R" also works; the two suffix characters are cut
        // before validation.
        if (relayed) {
            id = id.substring(0, id.length() - 2);
        }
        // Only 6 to 16 digits are accepted: "12345" is rejected with a status message, while
        // "123456789/r" becomes "123456789" with relay requested.
        if (!id.matches("[0-9]{6,16}")) {
            statusText.setText(localize("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0447\u0438\u0441\u043b\u043e\u0432\u043e\u0439 ID \u043a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440\u0430"));
            return;
        }
        // Quality is the caller's (0 for a typed ID, the saved value for a card), and the frame rate
        // is re-read from preferences.
        maxFps = readMaxFps();
        // Tears down the previous session but stays on the current screen; this also bumps
        // generation and releases the renderer and sink.
        resetToHome(false);
        // When the surface already exists, no new surfaceCreated callback will come, so it is
        // called directly to build a renderer and sink for the new generation.
        if (surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
        // The FullscreenViews cache is cleared under its class lock so the new session does not
        // reuse a value from the previous one.
        synchronized (FullscreenViews.class) {
            FullscreenViews.cachedValue = null;
            FullscreenViews.cachedAt = 0L;
        }
        peerId = id;
        sessionHostName = "";
        sessionUser = "";
        sessionTimestamp = 0L;
        // Captured after the reset, so this value matches the generation the renderer and sink
        // were just built with.
        int currentGeneration = this.generation;
        sessionActive = true;
        connected = false;
        currentBitrate = 0.0;
        currentFps = 0.0;
        // Keeps the screen on (flag 128) during the session when the setting asks for it.
        if (keepScreenAwake) {
            getWindow().addFlags(128);
        }
        homeLayout.setVisibility(View.GONE);
        sessionLayout.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.GONE);
        connectingText.setVisibility(View.GONE);
        connectingOverlay.setBackgroundColor(backgroundColor);
        brandText.setTextColor(this.textColor);
        loadingText.setTextColor(secondaryTextColor);
        loadingText.setText(localize("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435\u2026"));
        connectingOverlay.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
        panelToggle.setVisibility(View.GONE);
        connectingText.setText(localize("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a ") + id + "\u2026");
        refreshAds();
        ((TextView) sessionLayout.findViewWithTag("peer")).setText(id);
        // The connect button stays disabled until resetToHome re-enables it, so a second tap
        // cannot start a second session.
        connectButton.setEnabled(false);
        statusText.setText(localize("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435\u2026"));
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(idInput.getWindowToken(), 0);
        // The config records whether the active network is metered, together with the relay,
        // quality, frame rate, cursor and view-only settings.
        ClientConfig config = new ClientConfig(relay, quality, maxFps, showCursor, viewOnly,
                ((ConnectivityManager) getSystemService("connectivity")).isActiveNetworkMetered(), false);
        // The session reference is taken from the new connection, so sendInput can use it as soon
        // as connected becomes true.
        session = (connection = new SessionConnection(this, id, relayed, config)).session;
        connection.setListener(new ConnectListener(this, id, currentGeneration, relayed));
        // If starting the service throws, the session is torn down, the home screen returns and an
        // error is shown.
        try {
            SessionService.start(this, connection, new RelayProbeUtil(this, currentGeneration, (byte) 0));
        } catch (RuntimeException e) {
            resetToHome(true);
            statusText.setText(localize("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0432 \u0444\u043e\u043d\u0435. \u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435."));
            return;
        }
        // On API 33+ the notification permission is requested at most once: the asked flag is
        // stored before the request, whatever the user answers.
        if (Build.VERSION.SDK_INT >= 33 && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0
                && !prefs.getBoolean("sessionNotificationAsked", false)) {
            prefs.edit().putBoolean("sessionNotificationAsked", true).apply();
            requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, REQ_NOTIFICATIONS);
        }
        // A second RelayProbeUtil variant runs 200 ms later with the same generation.
        mainHandler.postDelayed(new RelayProbeUtil(this, currentGeneration, (byte) 1), 200L);
    }

    public final void styleButton(final Button button, final boolean primary) {
        button.setMinHeight(this.dp(50.0f));
        button.setMinimumWidth(0);
        button.setPadding(this.dp(16.0f), this.dp(12.0f), this.dp(16.0f), this.dp(12.0f));
        button.setTextSize(15.0f);
        button.setAllCaps(false);
        button.setTypeface(Typeface.create("sans-serif-medium", 0));
        // Primary buttons have white text on a fixed fill; secondary ones use the surface color
        // with a 1dp border from the palette.
        button.setTextColor(primary ? -1 : this.textColor);
        button.setElevation(0.0f);
        button.setStateListAnimator(null);
        final GradientDrawable roundedBackground = this.roundedBackground(primary ? -4707008 : this.surfaceColor, 12);
        if (!primary) {
            roundedBackground.setStroke(this.dp(1.0f), this.colors.border);
        }
        // The third argument is a white rounded mask, so the ripple stays inside the 12dp corners.
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(primary ? 822083583 : 406475627), roundedBackground, this.roundedBackground(-1, 12)));
    }

    public final LinearLayout createBottomNav(final boolean settingsShown) {
        // Four equal-weight buttons, each 78dp tall; settingsShown decides whether the first or
        // the third is selected.
        final LinearLayout row = this.row();
        row.setBaselineAligned(false);
        row.setBackgroundColor(this.panelColor);
        row.setPadding(this.dp(8.0f), this.dp(6.0f), this.dp(8.0f), this.dp(4.0f));
        row.addView(this.navButton(this.localize("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435"), 6, !settingsShown, false,
                new MainActivityTask(this, (byte) 4)), new LinearLayout.LayoutParams(0, this.dp(78.0f), 1.0f));
        row.addView(this.navButton(this.localize("\u0414\u043e\u0441\u0442\u0443\u043f \u043a \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0443"), 7, false, false,
                new MainActivityTask(this, (byte) 6)), new LinearLayout.LayoutParams(0, this.dp(78.0f), 1.0f));
        row.addView(this.navButton(this.localize("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438"), 8, settingsShown, false,
                new MainActivityTask(this, (byte) 7)), new LinearLayout.LayoutParams(0, this.dp(78.0f), 1.0f));
        // The account button is always outlined rather than selected, and is tagged "home.account"
        // so it can be found later.
        final View navButton = this.navButton(this.localize("\u041b\u0438\u0447\u043d\u044b\u0439 \u043a\u0430\u0431\u0438\u043d\u0435\u0442"), 5, false, true,
                new MainActivityTask(this, (byte) 8));
        navButton.setTag("home.account");
        row.addView(navButton, new LinearLayout.LayoutParams(0, this.dp(78.0f), 1.0f));
        return row;
    }

    public final void sendInput(InputCommand command) {
        // The volatile session and the generation are read once; the command is dropped without
        // error when there is no session, the session is not connected, or it is view-only.
        RelaySession current = this.session;
        int currentGeneration = this.generation;
        if (current != null && connected && !viewOnly) {
            // The captured generation and session travel with the command to the worker, so a
            // command queued before a reset still carries the old values.
            worker.execute(new ActionRunnable(this, currentGeneration, command, current));
        }
    }

    public final void buildMainLayout() {
        homeLayout = column(backgroundColor);
        // Index 0 keeps the home layout ahead of the session and settings layouts that also live
        // in rootLayout.
        rootLayout.addView(homeLayout, 0, new LinearLayout.LayoutParams(-1, -1));
        homeLayout.addView(titleBar());
        LinearLayout newsLayout = column(backgroundColor);
        homeLayout.addView(newsLayout);
        int newsTextColor = this.textColor;
        int newsSecondaryColor = this.secondaryTextColor;
        SharedPreferences newsPrefs = getSharedPreferences(NEWS_PREFS, MODE_PRIVATE);
        // Cached signed news is rendered synchronously first; any failure clears the partial
        // views, and a background thread then refreshes the content.
        try {
            new NewsTask(newsPrefs, this, newsLayout, newsTextColor, newsSecondaryColor).render(AppUtils.parseSignedContent(newsPrefs.getString("signed", "")));
        } catch (Exception e) {
            newsLayout.removeAllViews();
        }
        new Thread(new NewsTask(newsPrefs, this, newsLayout, newsTextColor, newsSecondaryColor), "BelmeRix-news").start();
        ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        homeLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        LinearLayout content = column(backgroundColor);
        content.setPadding(dp(16.0F), dp(16.0F), dp(16.0F), dp(18.0F));
        scrollView.addView(content);
        LinearLayout idCard = row();
        idCard.setPadding(dp(12.0F), dp(8.0F), dp(4.0F), dp(8.0F));
        idCard.setBackground(roundedBackground(surfaceColor, 12));
        ViewGroup idColumn = column(surfaceColor);
        String idLabel = localize("\u0423\u0434\u0430\u043b\u0451\u043d\u043d\u044b\u0439 ID");
        idColumn.addView(createText(12, this.secondaryTextColor, idLabel));
        (idInput = new EditText(this)).setTextSize(25.0F);
        // Typed at 25sp with no background so it reads as a large field inside the card.
        idInput.setTextColor(this.textColor);
        idInput.setSingleLine(true);
        // 524289 is TYPE_CLASS_TEXT with TYPE_TEXT_FLAG_NO_SUGGESTIONS, so the keyboard does not
        // offer suggestions while an ID is typed.
        idInput.setInputType(524289);
        idInput.setHint("000 000 000");
        idInput.setHintTextColor(this.secondaryTextColor);
        idInput.setBackgroundColor(0);
        idInput.setPadding(0, dp(3.0F), 0, dp(3.0F));
        // Framework state saving is turned off so the ID set below is not overwritten when the
        // view is restored.
        idInput.setSaveEnabled(false);
        // IME action 2 is IME_ACTION_GO; the editor action listener handles the keyboard's submit
        // key.
        idInput.setImeOptions(2);
        idInput.setOnEditorActionListener(new ImeSubmitListener(this, (byte) 2));
        idColumn.addView(idInput);
        // The last ID is prefilled, then replaced by an account peer passed in the intent; that
        // extra is removed so a later rebuild does not apply it again.
        idInput.setText(prefs.getString(PREF_LAST_ID, ""));
        String accountPeer = getIntent().getStringExtra("ru.belmerix.ACCOUNT_PEER");
        if (accountPeer != null) {
            idInput.setText(accountPeer);
            getIntent().removeExtra("ru.belmerix.ACCOUNT_PEER");
        }
        idCard.addView(idColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
        idCard.addView(iconButton("\u00d7", localize("\u041e\u0447\u0438\u0441\u0442\u0438\u0442\u044c ID"), new MenuActionRunnable(this, (byte) 0)));
        (connectButton = new Button(this)).setText(localize("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f"));
        connectButton.setTextSize(16.0F);
        connectButton.setAllCaps(false);
        connectButton.setTextColor(-1);
        styleButton(connectButton, true);
        connectButton.setContentDescription(localize("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f"));
        // Two MainButtonListener variants handle the connect button and the file transfer button
        // below.
        connectButton.setOnClickListener(new MainButtonListener(this, (byte) 1));
        content.addView(idCard);
        content.addView(createSpacer(12));
        connectButton.setMinHeight(dp(48.0F));
        content.addView(connectButton, new LinearLayout.LayoutParams(-1, -2));
        Button transferButton = new Button(this);
        transferButton.setText(localize("\u041f\u0435\u0440\u0435\u0434\u0430\u0447\u0430 \u0444\u0430\u0439\u043b\u043e\u0432"));
        transferButton.setAllCaps(false);
        styleButton(transferButton, false);
        transferButton.setOnClickListener(new MainButtonListener(this, (byte) 2));
        LinearLayout.LayoutParams transferParams = new LinearLayout.LayoutParams(-1, -2);
        transferParams.topMargin = dp(8.0F);
        content.addView(transferButton, transferParams);
        LinearLayout tabs = row();
        tabs.setBaselineAligned(false);
        tabs.setPadding(0, dp(8.0F), 0, dp(8.0F));
        // Each tab is created by navTab and then assigned to its field, which styleTab and
        // refreshPeerList use to pick the selected tab.
        tabs.addView(recentTab = navTab(new MenuActionRunnable(this, (byte) 3), localize("\u0418\u0441\u0442\u043e\u0440\u0438\u044f")),
                new LinearLayout.LayoutParams(0, dp(52.0F), 1.0F));
        tabs.addView(favoritesTab = navTab(new MenuActionRunnable(this, (byte) 4), localize("\u0418\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0435")),
                new LinearLayout.LayoutParams(0, dp(52.0F), 1.0F));
        tabs.addView(addressBookTab = navTab(new MenuActionRunnable(this, (byte) 5),
                localize("\u0410\u0434\u0440\u0435\u0441\u043d\u0430\u044f\n\u043a\u043d\u0438\u0433\u0430")),
                new LinearLayout.LayoutParams(0, dp(52.0F), 1.0F));
        LinearLayout tabsRow = row();
        tabsRow.addView(iconButton("\u2315",
                localize("\u041f\u043e\u0438\u0441\u043a \u043a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440\u0430"),
                new MenuActionRunnable(this, (byte) 6)));
        tabsRow.setBaselineAligned(false);
        // The tab strip is inserted at index 0, so it sits before the search button that was added
        // first and takes the remaining width.
        tabsRow.addView(tabs, 0, new LinearLayout.LayoutParams(0, -2, 1.0F));
        content.addView(tabsRow);
        // peerListLayout must be assigned before refreshPeerList, which does nothing while it is
        // null.
        content.addView(peerListLayout = column(backgroundColor));
        refreshPeerList();
        statusText = createText(12, this.textColor, "");
        showReadyStatus();
        content.addView(createSpacer(16));
        content.addView(statusText);
        // The relay summary view is created hidden and is not added to any layout in this method.
        String summary = relaySummaryText();
        (relaySummary = createText(12, this.secondaryTextColor, summary)).setVisibility(View.GONE);
        LinearLayout adLayout = column(backgroundColor);
        adLayout.setPadding(0, dp(8.0F), 0, dp(8.0F));
        homeLayout.addView(adLayout, new LinearLayout.LayoutParams(-1, -2));
        // The ad container goes between the scrolling content and the bottom navigation, and the
        // new controller reads the same preferences.
        adController = new BannerAdController(this, adLayout, prefs);
        homeLayout.addView(createBottomNav(false));
    }

    public final TextView createText(int size, int color, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        // setTextSize with one argument uses sp, so sizes follow the user's font scale.
        view.setTextSize(size);
        view.setTextColor(color);
        return view;
    }

    public final void showChoiceDialog(final String title, final String[] items, final int checkedItem, final ChoiceListener choiceListener) {
        // The dialog has only a cancel button; choosing an item is reported through the listener
        // wrapper.
        new AlertDialog.Builder(this).setTitle(title).setSingleChoiceItems(items, checkedItem, new DeleteRequestListener(choiceListener, (byte) 1))
                .setNegativeButton(this.localize("\u041e\u0442\u043c\u0435\u043d\u0430"), null).show();
    }

    public final String localize(String text) {
        Localizer current = this.localizer;
        // Before the localizer is created, text is returned unchanged.
        if (current == null) {
            return text;
        }
        return current.translate(text);
    }

    public final void showQualityDialog(final boolean fromSettings) {
        final String title = localize("\u041a\u0430\u0447\u0435\u0441\u0442\u0432\u043e \u0438\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f");
        final String[] elements = {
                localize("\u0410\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438"),
                localize("\u0411\u044b\u0441\u0442\u0440\u044b\u0439 \u043e\u0442\u043a\u043b\u0438\u043a"),
                localize("\u0421\u0431\u0430\u043b\u0430\u043d\u0441\u0438\u0440\u043e\u0432\u0430\u043d\u043e"),
                localize("\u041b\u0443\u0447\u0448\u0435\u0435 \u043a\u0430\u0447\u0435\u0441\u0442\u0432\u043e")
        };
        final int current = quality;
        // Maps stored quality to list index: 0 to 0, 2 to 1, 3 to 2, and anything else to 3.
        // Quality 4 gives index 3, and so does an unexpected value such as 1.
        this.showChoiceDialog(title, elements, current == 0 ? 0 : current == 2 ? 1 : current == 3 ? 2 : 3,
                new ImageQualityListener(this, fromSettings));
    }

    public final void refreshAds() {
        BannerAdController ads = adController;
        if (ads != null) {
            // The banner is allowed only when the activity is resumed and focused, home is
            // visible, no session is active and the ads consent question has been answered.
            boolean focused = resumed && hasWindowFocus();
            View home = homeLayout;
            boolean homeShown = home != null && home.getVisibility() == View.VISIBLE;
            boolean inSession = sessionActive;
            boolean consentAsked = prefs.contains("personalizedAdsConsentYandexVk");
            boolean show = focused && homeShown && !inSession && consentAsked;
            TaskDispatcher2 showTask = ads.showTask;
            View container = ads.container;
            // A destroyed controller is left alone; otherwise the show task is removed before it
            // is posted again, so at most one is pending.
            if (!ads.destroyed) {
                ads.active = show;
                if (!show) {
                    ads.hide();
                    return;
                }
                container.removeCallbacks(showTask);
                container.post(showTask);
            }
        }
    }

    public final void updateSoundIcon() {
        if (soundButton == null) {
            return;
        }
        // Audio counts as muted only when a session exists and its player reports muted.
        boolean muted = session != null && session.audioPlayer.muted;
        soundButton.setImageResource(muted ? R.drawable.ic_sound_off : R.drawable.ic_sound_on);
        soundButton.setContentDescription(localize(muted ? "\u0412\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0437\u0432\u0443\u043a"
                : "\u041e\u0442\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0437\u0432\u0443\u043a"));
        soundButton.setColorFilter(textColor);
    }

    public final void sendPointerButton(final int button) {
        // Button commands are sent at the current cursor position, and only when connected and not
        // view-only.
        if (this.connected && !this.viewOnly) {
            this.keyInput.resetInput();
            this.sendInput(new TriStateWriter((int) this.cursorX, (int) this.cursorY, button, (byte) 0));
        }
    }

    public final void zoomAt(float factor, float focusX, float focusY) {
        float oldZoom = zoom;
        // Zoom is limited to 1×–5×; a change under 0.0001, such as another pinch at a limit, is
        // ignored.
        float newZoom = clamp(factor * oldZoom, 1.0F, 5.0F);
        if (Math.abs(newZoom - oldZoom) < 0.0001F) {
            return;
        }
        float centerX = desktopContainer.getWidth() / 2.0F;
        float centerY = desktopContainer.getHeight() / 2.0F;
        float ratio = newZoom / oldZoom;
        float dx = focusX - centerX;
        // Keeps the focus point fixed: with centre 500, focus 700, pan 0 and zoom 1 to 2, dx is
        // 200 and panX becomes 200 − 200 × 2 = −200, bringing the doubled 400px offset back under
        // the finger.
        panX = dx - (dx - panX) * ratio;
        float dy = focusY - centerY;
        panY = dy - (dy - panY) * ratio;
        zoom = newZoom;
        applyZoom();
    }

    public final LinearLayout column(final int backgroundColor) {
        final LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(backgroundColor);
        return column;
    }

    public final TextView toolbarButton(String text, String description, Runnable runnable) {
        TextView view = createText(18, textColor, text);
        view.setGravity(17);
        view.setContentDescription(description);
        view.setOnClickListener(new ClickRunnable(runnable, (byte) 7));
        return view;
    }

    public final void applyTheme() {
        // The theme is dark when set to "dark", or when it is "system" and the night-mode bits of
        // uiMode equal UI_MODE_NIGHT_YES.
        this.darkTheme = ("dark".equals(this.theme) || ("system".equals(this.theme) && (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES));
        // The palette feeds every color field used by view builders, and setTheme switches the
        // dialog and widget theme to match.
        ThemeColors palette = new ThemeColors(this.darkTheme);
        this.colors = palette;
        this.backgroundColor = palette.background;
        this.surfaceColor = palette.surface;
        this.panelColor = palette.panel;
        this.textColor = palette.text;
        this.secondaryTextColor = palette.hint;
        this.accentColor = palette.accent;
        this.setTheme(darkTheme ? THEME_DARK : THEME_LIGHT);
        // topBar is null during onCreate's first call, before the session views exist; later calls
        // recolor the session bars and their TextView children in place.
        if (this.topBar != null) {
            this.sessionLayout.setBackgroundColor(this.backgroundColor);
            this.topBar.setBackgroundColor(this.panelColor);
            this.toolbar.setBackground(this.roundedBackground(this.panelColor, 12));
            this.connectingText.setTextColor(this.secondaryTextColor);
            final LinearLayout[] bars = {this.topBar, this.toolbar};
            for (int length = bars.length, i = 0; i < length; ++i) {
                final LinearLayout bar = bars[i];
                for (int j = 0; j < bar.getChildCount(); ++j) {
                    if (bar.getChildAt(j) instanceof TextView) {
                        ((TextView) bar.getChildAt(j)).setTextColor(this.textColor);
                    }
                }
            }
        }
        // The disconnect button is recolored separately because it is not a child of either bar.
        if (this.disconnectButton != null) {
            this.disconnectButton.setTextColor(this.textColor);
            this.disconnectButton.setBackground(this.roundedBackground(this.panelColor, 10));
        }
        this.updateSystemBars();
    }

    @Override
    public final void onBackPressed() {
        // On API 33+ back goes straight to the framework, and the callback registered in onCreate
        // does the session and settings handling.
        if (Build.VERSION.SDK_INT >= 33) {
            super.onBackPressed();
            return;
        }
        // In a session back asks for confirmation, with settings open it closes them, and
        // otherwise the default action runs.
        if (this.sessionActive) {
            this.confirmDisconnect();
            return;
        }
        View settings = this.settingsLayout;
        if (settings != null && settings.getVisibility() == View.VISIBLE) {
            this.setSettingsPanelVisible(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The localizer is rebuilt on every configuration change; the UI is rebuilt only when
        // theme or language follows the system.
        this.localizer = new Localizer(this, this.language);
        if ("system".equals(this.theme) || "system".equals(this.language)) {
            this.rebuildUi();
        }
        // Always recalculated, because a rotation or resize can change the container.
        this.updateScale();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.prefs = this.getSharedPreferences(PREFS, MODE_PRIVATE);
        this.passwordStore = new ObjectHolder(this);
        this.relay = this.prefs.getString(PREF_RELAY, "auto");
        // Quality always starts at 0; only connectTo sets another value.
        this.quality = 0;
        this.maxFps = this.readMaxFps();
        this.touchMode = this.prefs.getBoolean(PREF_TOUCH, false);
        boolean fit = this.fitToScreen = this.prefs.getBoolean(PREF_FIT, true);
        // When no scale mode is stored, it comes from the fit flag: fit false gives "native",
        // otherwise "fit".
        this.scaleMode = this.prefs.getString(PREF_SCALE, !fit ? "native" : "fit");
        this.showCursor = this.prefs.getBoolean(PREF_CURSOR, true);
        this.viewOnly = this.prefs.getBoolean(PREF_VIEW_ONLY, false);
        this.sensitivity = this.prefs.getFloat(PREF_SENSITIVITY, 1.0F);
        this.theme = this.prefs.getString(PREF_THEME, "system");
        this.keepScreenAwake = this.prefs.getBoolean(PREF_AWAKE, true);
        this.hardwareDecoding = this.prefs.getBoolean(PREF_HARDWARE, true);
        this.language = this.prefs.getString(PREF_LANGUAGE, "system");
        this.localizer = new Localizer(this, this.language);
        // A one-time reset to mouse mode, guarded by the mouseDefaultV3 flag so it runs only once.
        if (!this.prefs.getBoolean("mouseDefaultV3", false)) {
            this.touchMode = false;
            this.prefs.edit().putBoolean(PREF_TOUCH, false).putBoolean("mouseDefaultV3", true).apply();
        }
        this.peerStore = new AccountStore(this.prefs);
        // Colors must exist before any view is created; rootLayout is then made and passed to the
        // edge-to-edge setup.
        this.applyTheme();
        FullscreenViews.enableEdgeToEdge(this, this.rootLayout = this.column(this.backgroundColor), this.darkTheme);
        this.buildMainLayout();
        this.sessionLayout = this.column(this.backgroundColor);
        this.rootLayout.addView(this.sessionLayout, new LinearLayout.LayoutParams(-1, -1));
        (this.topBar = this.row()).setBackgroundColor(this.panelColor);
        // The top bar holds an end-session button, the peer label tagged "peer" that connect
        // updates, and a session settings button.
        this.topBar.addView(this.toolbarButton("\u2039",
                localize("\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u0441\u0435\u0430\u043d\u0441"),
                new MenuActionRunnable(this, (byte) 22)));
        final TextView peerLabel = this.createText(13, this.textColor, "Windows");
        peerLabel.setTag("peer");
        this.topBar.addView(peerLabel, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.topBar.addView(this.toolbarButton("\u2699",
                this.localize("\u041f\u0430\u0440\u0430\u043c\u0435\u0442\u0440\u044b \u0441\u0435\u0430\u043d\u0441\u0430"),
                new MenuActionRunnable(this, (byte) 25)));
        this.sessionLayout.addView(this.topBar, new LinearLayout.LayoutParams(-1, this.dp(32.0f)));
        (this.desktopContainer = new DesktopContainer(this)).setClipChildren(true);
        // Children of the desktop container are stacked in the order added below: frame with the
        // surface, a 1×1 input view, pointer overlay, connecting text, connecting overlay,
        // toolbar, corner toggle and disconnect button, so later ones draw on top.
        this.desktopContainer.setBackgroundColor(-15723235);
        this.sessionLayout.addView(this.desktopContainer, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        this.desktopFrame = new FrameLayout(this);
        this.desktopContainer.addView(this.desktopFrame, new FrameLayout.LayoutParams(-1, -1, 17));
        this.keyInput = new TextInputView(this, new ObjectHolder((Object) this));
        this.desktopContainer.addView(this.keyInput, new FrameLayout.LayoutParams(1, 1));
        (this.surfaceView = new RemoteSurfaceView(this))
                .setContentDescription(this.localize("\u0420\u0430\u0431\u043e\u0447\u0438\u0439 \u0441\u0442\u043e\u043b Windows"));
        // The activity registers as the surface callback, so surfaceCreated and surfaceDestroyed
        // manage the renderer.
        this.surfaceView.getHolder().addCallback(this);
        this.desktopFrame.addView(this.surfaceView, new FrameLayout.LayoutParams(-1, -1));
        (this.pointerOverlay = new TextInputView(this, this)).setImportantForAccessibility(2);
        this.desktopContainer.addView(this.pointerOverlay, new FrameLayout.LayoutParams(-1, -1));
        // The layout listener reacts to size changes of the container.
        this.desktopContainer.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 0));
        final String connectingLabel = "\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435\u2026";
        (this.connectingText = this.createText(12, this.secondaryTextColor,
                this.localize("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435\u2026"))).setGravity(17);
        this.connectingText.setPadding(this.dp(12.0f), this.dp(8.0f), this.dp(12.0f), this.dp(8.0f));
        // Gravity 48 is TOP, so the connecting text is pinned to the top edge.
        this.desktopContainer.addView(this.connectingText, new FrameLayout.LayoutParams(-1, -2, 48));
        (this.connectingOverlay = this.column(this.backgroundColor)).setGravity(17);
        // Clickable so touches on the overlay are consumed and do not reach the container's touch
        // listener while connecting.
        this.connectingOverlay.setClickable(true);
        final LinearLayout row = this.row();
        row.setGravity(17);
        final ImageView wordmark = new ImageView(this);
        wordmark.setImageResource(R.drawable.ic_neon_wordmark);
        row.addView(wordmark, new LinearLayout.LayoutParams(this.dp(36.0f), this.dp(36.0f)));
        (this.brandText = this.createText(24, this.textColor, "\u0420\u0443\u042d\u043a\u0440\u0430\u043d")).setTypeface(null, 1);
        this.brandText.setPadding(this.dp(12.0f), 0, 0, 0);
        row.addView(this.brandText);
        this.connectingOverlay.addView(row);
        this.connectingOverlay.addView(this.createSpacer(24));
        final ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(this.accentColor));
        this.connectingOverlay.addView(progressBar, new LinearLayout.LayoutParams(this.dp(28.0f), this.dp(28.0f)));
        (this.loadingText = this.createText(14, this.secondaryTextColor,
                this.localize("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435\u2026"))).setGravity(17);
        this.loadingText.setPadding(this.dp(24.0f), this.dp(16.0f), this.dp(24.0f), 0);
        this.connectingOverlay.addView(this.loadingText);
        this.desktopContainer.addView(this.connectingOverlay, new FrameLayout.LayoutParams(-1, -1));
        (this.toolbar = this.row()).setGravity(17);
        this.toolbar.setPadding(this.dp(2.0f), 0, this.dp(2.0f), 0);
        this.toolbar.setBackground(this.roundedBackground(this.panelColor, 12));
        this.toolbar.setElevation(this.dp(3.0f));
        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the toolbar floats centered 8dp above the
        // bottom.
        final FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(-2, this.dp(38.0f), 81);
        toolbarParams.bottomMargin = this.dp(8.0f);
        this.desktopContainer.addView(this.toolbar, toolbarParams);
        this.updateSoundIcon();
        (this.inputModeButton = this.toolbarButton(this.localize(this.touchMode ? "\u0422\u0430\u043f" : "\u041c\u044b\u0448\u044c"),
                this.localize("\u0420\u0435\u0436\u0438\u043c \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f"),
                new MenuActionRunnable(this, (byte) 26))).setTextSize(10.0f);
        // Its label shows the current input mode at 10sp to fit a 40dp slot.
        this.toolbar.addView(this.inputModeButton, new LinearLayout.LayoutParams(this.dp(40.0f), this.dp(38.0f)));
        this.toolbar.addView(this.toolbarButton("\u2328", this.localize("\u041a\u043b\u0430\u0432\u0438\u0430\u0442\u0443\u0440\u0430"),
                new MenuActionRunnable(this, (byte) 27)), new LinearLayout.LayoutParams(this.dp(38.0f), this.dp(38.0f)));
        this.toolbar.addView(this.toolbarButton("\u2699",
                this.localize("\u041f\u0430\u0440\u0430\u043c\u0435\u0442\u0440\u044b \u0441\u0435\u0430\u043d\u0441\u0430"),
                new MenuActionRunnable(this, (byte) 25)), new LinearLayout.LayoutParams(this.dp(38.0f), this.dp(38.0f)));
        this.toolbar.addView(this.toolbarButton("\u2194", this.localize("\u041c\u0430\u0441\u0448\u0442\u0430\u0431"),
                new MenuActionRunnable(this, (byte) 28)), new LinearLayout.LayoutParams(this.dp(38.0f), this.dp(38.0f)));
        (this.soundButton = new ImageButton(this)).setImageResource(R.drawable.ic_sound_on);
        this.soundButton.setContentDescription(this.localize("\u041e\u0442\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0437\u0432\u0443\u043a"));
        this.soundButton.setBackground(this.roundedBackground(this.panelColor, 8));
        this.soundButton.setPadding(this.dp(9.0f), this.dp(8.0f), this.dp(9.0f), this.dp(8.0f));
        this.soundButton.setColorFilter(this.textColor);
        this.soundButton.setOnClickListener(new MainButtonListener(this, (byte) 3));
        this.toolbar.addView(this.soundButton, new LinearLayout.LayoutParams(this.dp(38.0f), this.dp(38.0f)));
        this.toolbar.addView(this.toolbarButton("\u22ee",
                this.localize("\u0414\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0435 \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f"),
                new MenuActionRunnable(this, (byte) 29)), new LinearLayout.LayoutParams(this.dp(38.0f), this.dp(38.0f)));
        this.toolbar.addView(this.toolbarButton("\u2304", this.localize("\u0421\u043a\u0440\u044b\u0442\u044c \u043f\u0430\u043d\u0435\u043b\u044c"),
                new MainActivityTask(this, (byte) 0)), new LinearLayout.LayoutParams(this.dp(32.0f), this.dp(38.0f)));
        (this.panelToggle = this.toolbarButton("\u22ee", this.localize("\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u043f\u0430\u043d\u0435\u043b\u044c"),
                new MenuActionRunnable(this, (byte) 23))).setTextSize(16.0f);
        this.panelToggle.setBackground(this.roundedBackground(this.panelColor, 10));
        this.panelToggle.setVisibility(View.GONE);
        // 8388693 is BOTTOM | END, so the toggle shows in the bottom corner when the toolbar is
        // hidden.
        final FrameLayout.LayoutParams toggleParams = new FrameLayout.LayoutParams(this.dp(30.0f), this.dp(30.0f), 8388693);
        toggleParams.bottomMargin = this.dp(8.0f);
        toggleParams.rightMargin = this.dp(8.0f);
        this.desktopContainer.addView(this.panelToggle, toggleParams);
        (this.disconnectButton = this.toolbarButton("\u00d7", this.localize("\u041e\u0442\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f"),
                new MenuActionRunnable(this, (byte) 24))).setTextSize(24.0f);
        this.disconnectButton.setBackground(this.roundedBackground(this.panelColor, 10));
        this.disconnectButton.setElevation(this.dp(6.0f));
        // 8388661 is TOP | END, with an 8dp margin from the corner.
        final FrameLayout.LayoutParams disconnectParams = new FrameLayout.LayoutParams(this.dp(36.0f), this.dp(36.0f), 8388661);
        disconnectParams.topMargin = this.dp(8.0f);
        disconnectParams.rightMargin = this.dp(8.0f);
        this.desktopContainer.addView(this.disconnectButton, disconnectParams);
        // Quick scale and stylus scaling are turned off, so only a two-finger pinch reaches the
        // ScaleListener.
        this.gestureDetector = new GestureDetector(this, new GestureListener(this));
        (this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener(this))).setQuickScaleEnabled(false);
        this.scaleDetector.setStylusScaleEnabled(false);
        // All touches on the container go through the MultiTouchListener variant 0.
        this.desktopContainer.setOnTouchListener(new MultiTouchListener(this, (byte) 0));
        this.setContentView(this.rootLayout);
        this.rootLayout.requestApplyInsets();
        this.homeLayout.setVisibility(View.VISIBLE);
        this.sessionLayout.setVisibility(View.GONE);
        // Task variant 1 runs after the first layout pass of rootLayout.
        this.rootLayout.post(new MainActivityTask(this, (byte) 1));
        final MainActivityTask sessionCallback = new MainActivityTask(this, (byte) 2);
        final TaskEntry mainSession = SessionService.mainSessionEntry;
        SessionConnection connection;
        // Reattaches only when the service still holds a main session whose connection is not
        // destroyed; the service's callback is pointed at a new task for this activity.
        if (mainSession != null && !mainSession.connection.destroyed) {
            mainSession.callback = sessionCallback;
            connection = mainSession.connection;
        } else {
            connection = null;
        }
        if (connection != null) {
            this.connection = connection;
            this.session = connection.session;
            this.updateSoundIcon();
            this.sessionActive = true;
            this.connected = connection.connected;
            // Generation is bumped so listeners and tasks created for this activity carry a new
            // value.
            final int currentGeneration = this.generation + 1;
            this.generation = currentGeneration;
            this.peerId = connection.peerId;
            this.sessionHostName = connection.hostName;
            this.sessionUser = connection.userName;
            this.sessionToken = connection.token;
            this.canSavePassword = connection.canSavePassword;
            this.sessionTimestamp = connection.timestamp;
            this.sessionMode = connection.mode;
            this.remoteWidth = connection.width;
            this.remoteHeight = connection.height;
            this.remoteOffsetX = connection.offsetX;
            this.remoteOffsetY = connection.offsetY;
            final Bundle savedSession = connection.savedSession;
            // View state saved by onDestroy is restored with defaults; the cursor defaults to the
            // middle of the remote area plus the offset, e.g. width 1920 and offset 0 give 960.
            this.zoom = savedSession.getFloat("zoom", 1.0f);
            this.panX = savedSession.getFloat("panX", 0.0f);
            this.panY = savedSession.getFloat("panY", 0.0f);
            final float offsetX = this.remoteOffsetX;
            this.cursorX = savedSession.getFloat("cursorX", this.remoteWidth / 2.0f + offsetX);
            final float offsetY = this.remoteOffsetY;
            this.cursorY = savedSession.getFloat("cursorY", this.remoteHeight / 2.0f + offsetY);
            this.scaleMode = savedSession.getString("scaleMode", this.scaleMode);
            this.homeLayout.setVisibility(View.GONE);
            this.sessionLayout.setVisibility(View.VISIBLE);
            this.topBar.setVisibility(View.GONE);
            this.connectingText.setVisibility(View.GONE);
            this.connectButton.setEnabled(false);
            this.connectingOverlay.setVisibility(View.VISIBLE);
            // The loading text depends on whether the connection is already connected.
            this.loadingText.setText(this.localize(this.connected
                    ? "\u041e\u0442\u043a\u0440\u044b\u0432\u0430\u0435\u043c \u0440\u0430\u0431\u043e\u0447\u0438\u0439 \u0441\u0442\u043e\u043b\u2026"
                    : connectingLabel));
            // The listener is replaced so connection events now reach this activity.
            connection.setListener(new ConnectListener(this, this.peerId, currentGeneration, connection.relayed));
            // Assigns and tests in one step: a connected session has any pending prompt dismissed.
            if (this.connected = connection.connected) {
                this.dismissPendingPrompt();
            }
            final CompletableFuture prompt = connection.pendingPrompt;
            // While still connecting with an unfinished prompt future, the prompt is shown again
            // for this generation.
            if (!this.connected && prompt != null && !prompt.isDone()) {
                this.postForGeneration(new MultiTaskRunnable(this, prompt, connection.promptMessage, (byte) 7), currentGeneration);
            }
            this.desktopContainer.post(new MainActivityTask(this, (byte) 3));
            // The first time a connected session is seen, the device is added to recents, address
            // book sync starts, and the last ID is stored with "/r" when relayed; sessionSaved
            // makes this run once.
            if (this.connected && !connection.sessionSaved) {
                this.peerStore.addRecent(this.peerId, this.sessionHostName, this.sessionUser, this.relay, this.quality, this.maxFps, this.touchMode, connection.relayed);
                AccountClient.startAddressBookSync(this);
                connection.sessionSaved = true;
                this.prefs.edit().putString(PREF_LAST_ID, this.peerId + (connection.relayed ? "/r" : "")).apply();
            }
        }
        // Local identity is resolved on its own thread.
        new Thread(new MainActivityTask(this, (byte) 5), "BelmeRix-local-identity").start();
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33+ back handling goes through the dispatcher callback, matching the early
            // return in onBackPressed.
            CompatApi.registerBackCallback(this.getOnBackInvokedDispatcher(), new BackHandler(this, (byte) 0));
        }
        // Task variant 11 is posted after layout, after any reattach above.
        this.rootLayout.post(new MainActivityTask(this, (byte) 11));
    }

    @Override
    public final void onDestroy() {
        if (this.exitDialog != null) {
            this.exitDialog.dismiss();
        }
        // Set before any teardown so postForGeneration stops posting while the activity is going
        // away.
        this.destroyed = true;
        if (this.adController != null) {
            this.adController.close();
        }
        // A live session survives only when the activity is destroyed without finishing, for
        // example on recreation; otherwise the session is fully reset.
        if (this.sessionActive && !this.isFinishing() && this.connection != null && !this.connection.destroyed) {
            final SessionConnection activeConnection = this.connection;
            // The UI callback is cleared under the connection's lock, and the service's callback
            // for this connection is replaced with a ShareCallback.
            synchronized (activeConnection) {
                activeConnection.uiCallback = null;
            }
            final TaskEntry mainSessionEntry = SessionService.mainSessionEntry;
            if (mainSessionEntry != null && mainSessionEntry.connection == activeConnection) {
                mainSessionEntry.callback = new ShareCallback((byte) 6);
            }
            final Bundle savedSession = activeConnection.savedSession;
            // These keys are the ones onCreate reads back when it reattaches.
            savedSession.putFloat("zoom", this.zoom);
            savedSession.putFloat("panX", this.panX);
            savedSession.putFloat("panY", this.panY);
            savedSession.putFloat("cursorX", this.cursorX);
            savedSession.putFloat("cursorY", this.cursorY);
            savedSession.putString("scaleMode", this.scaleMode);
            final char[] chars = this.passwordChars;
            if (chars != null) {
                // Ownership of the password array passes to the connection under its lock, so the
                // field is nulled without wiping the array.
                synchronized (activeConnection) {
                    activeConnection.password = chars;
                    activeConnection.storePassword();
                }
                this.passwordChars = null;
            }
            if (this.activeDialog != null) {
                this.activeDialog.dismiss();
                this.activeDialog = null;
            }
            // Video objects are bound to this activity's surface, so they are released even though
            // the connection lives on.
            final FrameQueue sink = this.videoSink;
            this.videoSink = null;
            if (sink != null) {
                sink.close();
            }
            final VideoDecoder oldRenderer = this.renderer;
            this.renderer = null;
            if (oldRenderer != null) {
                oldRenderer.release();
            }
        } else {
            this.resetToHome(false);
        }
        // shutdown stops new submissions; commands already queued still run.
        this.worker.shutdown();
        // Removes every posted callback and message, including the presence and toolbar hide
        // timers.
        this.mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // resumed is cleared before refreshAds so the banner hides as the activity pauses.
        this.resumed = false;
        this.refreshAds();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        this.refreshAds();
        // The account ID lookup runs on its own thread on every resume.
        DeviceIdentity.getInstance(this).active = true;
        new Thread(new MenuActionRunnable(this, (byte) 7), "BelmeRix-account-ID").start();
        this.foreground = true;
        if (this.sessionActive) {
            // Returning to a session restores keep-screen-on; when connected, the system bars are
            // hidden again.
            if (this.keepScreenAwake) {
                this.getWindow().addFlags(128);
            }
            if (this.connected) {
                this.hideSystemBars();
                // keyboardShown is forced false so setKeyboardVisible sees a change and shows the
                // keyboard the connection wants.
                if (this.connection != null && this.connection.wantsKeyboard) {
                    this.keyboardShown = false;
                    this.setKeyboardVisible(true);
                }
            }
        }
        // Restarts the 30-second presence cycle, now that foreground is true.
        this.startPresence();
    }

    @Override
    public final void onStop() {
        DeviceIdentity.getInstance(this).active = false;
        this.twoFingerGesture = false;
        this.foreground = false;
        if (this.keyInput != null) {
            this.keyInput.hideKeyboard();
        }
        this.keyboardRequested = false;
        // Incremented on every stop; startPresence passes it to its thread.
        this.stopCount++;
        this.mainHandler.removeCallbacks(this.presenceRunnable);
        this.mainHandler.removeCallbacks(this.statusHideRunnable);
        // Sends any deferred cursor move before the activity goes into the background.
        this.sendPendingCursor();
        if (this.desktopContainer != null) {
            // ACTION_CANCEL is sent so the gesture detector drops any gesture in progress.
            final MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            // gestureDetector is created in onCreate together with desktopContainer, so the
            // container check also covers the detector.
            this.gestureDetector.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }
        this.stylusActive = false;
        // Keep-screen-on is dropped while stopped; onResume adds it back during a session.
        this.getWindow().clearFlags(128);
        super.onStop();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // refreshAds uses hasWindowFocus, so focus changes from dialogs can hide or show the
        // banner.
        refreshAds();
    }

    public final void confirmDisconnect() {
        // Does nothing outside a session; confirming is handled by MainDialogListener variant 2.
        if (!sessionActive) return;
        new AlertDialog.Builder(this)
                .setTitle(localize("\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435?"))
                .setMessage(localize("\u0421\u0435\u0430\u043d\u0441 \u0441 \u043a\u043e\u043c\u043f\u044c\u044e\u0442\u0435\u0440\u043e\u043c \u0431\u0443\u0434\u0435\u0442 \u0437\u0430\u043a\u0440\u044b\u0442."))
                .setNegativeButton(localize("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c"), null)
                .setPositiveButton(localize("\u041e\u0442\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f"), new MainDialogListener(this, (byte) 2))
                .show();
    }

    public final boolean isZoomedBeyondView() {
        // The 1px margin absorbs rounding: a frame 1000 wide at zoom 1.0005 is 1000.5, which does
        // not count as exceeding a 1000 container.
        return desktopFrame.getWidth() * zoom > desktopContainer.getWidth() + 1
                || desktopFrame.getHeight() * zoom > desktopContainer.getHeight() + 1;
    }

    public final TextView navTab(final Runnable runnable, final String contentDescription) {
        // The label is both text and content description; since it is not one of iconButton's two
        // glyphs, the text stays, and styleTab adds the icon later.
        final TextView tab = this.iconButton(contentDescription, contentDescription, runnable);
        tab.setTextSize(12.0f);
        tab.setMaxLines(2);
        tab.setMinHeight(this.dp(48.0f));
        tab.setPadding(this.dp(4.0f), this.dp(8.0f), this.dp(4.0f), this.dp(8.0f));
        tab.setCompoundDrawablePadding(this.dp(6.0f));
        return tab;
    }

    public final void dismissPendingPrompt() {
        // Both fields are cleared before acting, so code that runs during complete or dismiss sees
        // no pending prompt.
        CompletableFuture future = pendingConnect;
        pendingConnect = null;
        if (future != null) {
            future.complete(null);
        }
        Dialog dialog = activeDialog;
        activeDialog = null;
        if (dialog != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
            // The keyboard is hidden from the dialog's own window token before the dialog is
            // dismissed.
            if (inputManager != null && dialog.getWindow() != null) {
                inputManager.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
            }
            dialog.dismiss();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Any previous sink is closed and the old renderer released before a new pair is built on
        // the new surface.
        FrameQueue oldSink = videoSink;
        videoSink = null;
        if (oldSink != null) {
            oldSink.close();
        }
        VideoDecoder oldRenderer = renderer;
        if (oldRenderer != null) {
            oldRenderer.release();
        }

        VideoDecoder newRenderer = new VideoDecoder(holder.getSurface());
        renderer = newRenderer;
        boolean hardware = hardwareDecoding;
        // The hardware flag is set under the renderer's lock; it is read from settings at surface
        // creation, so a changed setting takes effect on the next surface.
        synchronized (newRenderer) {
            newRenderer.hardware = hardware;
        }
        int currentGeneration = this.generation;
        // The channel captures the current generation together with the renderer it feeds.
        videoSink = new FrameQueue(new VideoChannel(this, newRenderer, currentGeneration));

        // When the remote size is already known, the surface is sized now, and GenerationTask
        // variant 5 is queued on the worker with the current session.
        if (remoteWidth > 0) {
            renderer.sizeSurface(remoteWidth, remoteHeight);
            RelaySession currentSession = session;
            if (currentSession != null) {
                worker.execute(new GenerationTask((byte) 5, currentGeneration, this, currentSession));
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        FrameQueue oldSink = videoSink;
        videoSink = null;
        if (oldSink != null) {
            oldSink.close();
        }
        VideoDecoder oldRenderer = renderer;
        renderer = null;
        if (oldRenderer != null) {
            oldRenderer.release();
        }
        // During a session the overlay covers the view until a new surface is created.
        if (sessionActive) {
            loadingText.setText(localize("\u041e\u0442\u043a\u0440\u044b\u0432\u0430\u0435\u043c \u0440\u0430\u0431\u043e\u0447\u0438\u0439 \u0441\u0442\u043e\u043b\u2026"));
            connectingOverlay.setVisibility(View.VISIBLE);
        }
    }

    public final void showLegalDocument(String title, String fileName) {
        AssetManager assets = getAssets();
        // Reads a file under assets/legal/ in 4 KB chunks; try-with-resources closes the stream.
        try (InputStream stream = assets.open("legal/".concat(fileName))) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            String document = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            TextView view = createText(14, this.textColor, document);
            view.setTextIsSelectable(true);
            view.setPadding(dp(20.0F), dp(8.0F), dp(20.0F), dp(12.0F));
            // Mask 3 is WEB_URLS | EMAIL_ADDRESSES, so both kinds of text become tappable links.
            Linkify.addLinks(view, 3);
            ScrollView scrollView = new ScrollView(this);
            scrollView.addView(view);
            new AlertDialog.Builder(this).setTitle(title).setView(scrollView)
                    .setPositiveButton(localize("\u0417\u0430\u043a\u0440\u044b\u0442\u044c"), null).show();
        } catch (IOException e) {
            new AlertDialog.Builder(this)
                    .setMessage(localize("\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d"))
                    .setPositiveButton(localize("\u0417\u0430\u043a\u0440\u044b\u0442\u044c"), null).show();
        }
    }

    public final int dp(final float value) {
        // Rounds to the nearest pixel: 48dp at density 2.75 is 132px.
        return Math.round(value * this.getResources().getDisplayMetrics().density);
    }

    public final void updateScale() {
        // Does nothing until the remote width is known and the container has been measured.
        if (remoteWidth >= 1 && desktopContainer.getWidth() >= 1 && desktopContainer.getHeight() >= 1) {
            float scale;
            if (scaleMode.equals("native")) {
                scale = 1.0F;
            } else if (scaleMode.equals("width")) {
                scale = (float) desktopContainer.getWidth() / remoteWidth;
            } else {
                // Fit uses the smaller ratio. A 1080×1920 container and a 1920×1080 remote give
                // 0.5625 and 1.78, so the frame becomes 1080×608 (607.5 rounded); width mode would
                // also give 0.5625 here.
                scale = Math.min((float) desktopContainer.getWidth() / remoteWidth,
                        (float) desktopContainer.getHeight() / remoteHeight);
            }
            fitScale = scale;
            int width = Math.max(1, Math.round(remoteWidth * fitScale));
            int height = Math.max(1, Math.round(remoteHeight * fitScale));
            ViewGroup.LayoutParams layoutParams = desktopFrame.getLayoutParams();
            // New layout params are set only when the size changed, so repeated calls do not
            // trigger extra layout passes.
            if (layoutParams.width != width || layoutParams.height != height) {
                desktopFrame.setLayoutParams(new FrameLayout.LayoutParams(width, height, 17));
            }
            // applyZoom re-clamps pan against the new frame size.
            applyZoom();
        }
    }

    public final void showGesturesHelp() {
        // Shows a fixed help text with one acknowledge button.
        new AlertDialog.Builder(this)
                .setTitle(localize("\u0416\u0435\u0441\u0442\u044b \u0438 \u043c\u0430\u0441\u0448\u0442\u0430\u0431"))
                .setMessage(localize("\u041e\u0434\u0438\u043d \u0442\u0430\u043f \u2014 \u043b\u0435\u0432\u044b\u0439 \u0449\u0435\u043b\u0447\u043e\u043a. \u0414\u0432\u0430 \u043a\u043e\u0440\u043e\u0442\u043a\u0438\u0445 \u0442\u0430\u043f\u0430 \u2014 \u0434\u0432\u043e\u0439\u043d\u043e\u0439 \u0449\u0435\u043b\u0447\u043e\u043a. \u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u0438 \u0443\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0439\u0442\u0435 \u043f\u0430\u043b\u0435\u0446 \u0431\u0435\u0437 \u0434\u0432\u0438\u0436\u0435\u043d\u0438\u044f \u2014 \u043e\u0442\u043a\u0440\u043e\u0435\u0442\u0441\u044f \u043c\u0435\u043d\u044e \u043f\u0440\u0430\u0432\u043e\u0439 \u043a\u043d\u043e\u043f\u043a\u0438.\n\n\u0427\u0442\u043e\u0431\u044b \u043f\u0435\u0440\u0435\u0442\u0430\u0449\u0438\u0442\u044c \u043e\u043a\u043d\u043e, \u044f\u0440\u043b\u044b\u043a \u0438\u043b\u0438 \u0444\u0430\u0439\u043b, \u0441\u0434\u0435\u043b\u0430\u0439\u0442\u0435 \u043a\u043e\u0440\u043e\u0442\u043a\u0438\u0439 \u0442\u0430\u043f, \u0431\u044b\u0441\u0442\u0440\u043e \u043a\u043e\u0441\u043d\u0438\u0442\u0435\u0441\u044c \u0441\u043d\u043e\u0432\u0430 \u0438 \u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u043b\u0435\u0446, \u043d\u0435 \u043e\u0442\u043f\u0443\u0441\u043a\u0430\u044f \u0435\u0433\u043e. \u041e\u0442\u043f\u0443\u0441\u0442\u0438\u0442\u0435 \u043f\u0430\u043b\u0435\u0446, \u0447\u0442\u043e\u0431\u044b \u0437\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u043f\u0435\u0440\u0435\u0442\u0430\u0441\u043a\u0438\u0432\u0430\u043d\u0438\u0435. \u0417\u0430 \u043e\u043a\u043d\u043e \u0431\u0435\u0440\u0438\u0442\u0435\u0441\u044c \u0432 \u0435\u0433\u043e \u0437\u0430\u0433\u043e\u043b\u043e\u0432\u043a\u0435.\n\n\u0412 \u0440\u0435\u0436\u0438\u043c\u0435 \u00ab\u041a\u0430\u0441\u0430\u043d\u0438\u044f\u00bb \u0432\u044b \u0443\u043a\u0430\u0437\u044b\u0432\u0430\u0435\u0442\u0435 \u043c\u0435\u0441\u0442\u043e \u043d\u0430 \u044d\u043a\u0440\u0430\u043d\u0435. \u0412 \u0440\u0435\u0436\u0438\u043c\u0435 \u00ab\u041c\u044b\u0448\u044c\u00bb \u0441\u043d\u0430\u0447\u0430\u043b\u0430 \u043d\u0430\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u0443\u0440\u0441\u043e\u0440, \u0434\u0432\u0438\u0433\u0430\u044f \u043f\u0430\u043b\u044c\u0446\u0435\u043c \u043a\u0430\u043a \u043f\u043e \u0442\u0430\u0447\u043f\u0430\u0434\u0443. \u0416\u0435\u0441\u0442\u044b \u0449\u0435\u043b\u0447\u043a\u0430 \u0438 \u043f\u0435\u0440\u0435\u0442\u0430\u0441\u043a\u0438\u0432\u0430\u043d\u0438\u044f \u043e\u0434\u0438\u043d\u0430\u043a\u043e\u0432\u044b \u0432 \u043e\u0431\u043e\u0438\u0445 \u0440\u0435\u0436\u0438\u043c\u0430\u0445.\n\n\u0414\u0432\u0430 \u043f\u0430\u043b\u044c\u0446\u0430: \u043f\u0440\u043e\u043a\u0440\u0443\u0442\u043a\u0430, \u0435\u0441\u043b\u0438 \u0440\u0430\u0431\u043e\u0447\u0438\u0439 \u0441\u0442\u043e\u043b \u043f\u043e\u043c\u0435\u0449\u0430\u0435\u0442\u0441\u044f \u0446\u0435\u043b\u0438\u043a\u043e\u043c; \u043f\u0440\u0438 \u0443\u0432\u0435\u043b\u0438\u0447\u0435\u043d\u0438\u0438 \u2014 \u043f\u0435\u0440\u0435\u043c\u0435\u0449\u0435\u043d\u0438\u0435 \u0438\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f. \u0421\u0432\u0435\u0434\u0435\u043d\u0438\u0435 \u0438 \u0440\u0430\u0437\u0432\u0435\u0434\u0435\u043d\u0438\u0435 \u0434\u0432\u0443\u0445 \u043f\u0430\u043b\u044c\u0446\u0435\u0432 \u043c\u0435\u043d\u044f\u0435\u0442 \u043c\u0430\u0441\u0448\u0442\u0430\u0431.\n\n\u041f\u0430\u043d\u0435\u043b\u044c \u0441\u043a\u0440\u044b\u0432\u0430\u0435\u0442\u0441\u044f \u0441\u0430\u043c\u0430. \u041a\u043d\u043e\u043f\u043a\u0430 \u22ee \u0432 \u0443\u0433\u043b\u0443 \u0432\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0435\u0442 \u0435\u0451."))
                .setPositiveButton(localize("\u041f\u043e\u043d\u044f\u0442\u043d\u043e"), null).show();
    }

    public final float originX() {
        // The frame scales about its center, so its left edge sits half of the leftover width in,
        // plus the pan: container 1000, frame 800 and zoom 1.5 give (1000 − 1200) / 2 = −100 +
        // panX.
        return (desktopContainer.getWidth() - desktopFrame.getWidth() * zoom) / 2f + panX;
    }

    public final float originY() {
        return (desktopContainer.getHeight() - desktopFrame.getHeight() * zoom) / 2f + panY;
    }

    public final void hideSystemBars() {
        int sdk = Build.VERSION.SDK_INT;
        // Below API 30, 0x1706 combines the immersive-sticky, fullscreen, hide-navigation and
        // stable-layout flags; resetToHome clears the same bits.
        if (sdk < 30) {
            View root = rootLayout;
            root.setSystemUiVisibility(root.getSystemUiVisibility() | 0x1706);
            return;
        }
        WindowInsetsController windowInsetsController;
        if (sdk >= 30 && rootLayout != null) {
            windowInsetsController = rootLayout.getWindowInsetsController();
        } else {
            windowInsetsController = null;
        }
        // On API 30+ the bars are set to show transiently on a swipe, then hidden; before the root
        // is attached there is no controller and nothing happens.
        if (windowInsetsController != null) {
            SystemBarsHelper.setTransientBarsBehavior(windowInsetsController);
            windowInsetsController.hide(WindowInsets.Type.systemBars());
        }
    }
}
