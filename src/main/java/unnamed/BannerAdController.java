/*
 * Keeps at most one banner alive in the container. show starts a load only when nothing blocks it,
 * and each load carries a request number. hide raises that number so an older load in flight is
 * dropped, then empties the container and destroys the banner.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.yandex.mobile.ads.banner.BannerAdView;

import ru.belmerix.connect.MainActivity;

/**
 * The home screen's ad banner. MainActivity sets active (home shown, in focus, consent answered)
 * and posts showTask; show() asks GenerationTask kind 2 to build and load a banner into the
 * container, which AccountStore's banner listener shows once loaded.
 */
public final class BannerAdController {
    /** The ad network's demo banner unit: the code holds no unit of its own. */
    public static final String AD_UNIT = "demo-banner-yandex";
    /** When the last banner load started (elapsedRealtime), over all controllers. */
    public static long lastLoadTime;
    public final MainActivity activity;
    public final LinearLayout container;
    public final SharedPreferences prefs;
    public final TaskDispatcher2 showTask = new TaskDispatcher2(this, (byte) 1);
    public BannerAdView currentBanner;
    /** Counts requests; GenerationTask builds a banner only for the latest. */
    public int requestId;
    public boolean loading, destroyed, active;

    public BannerAdController(MainActivity activity, LinearLayout container, SharedPreferences prefs) {
        this.activity = activity;
        this.container = container;
        this.prefs = prefs;
        container.setVisibility(View.GONE);
        // Consent for personalised ads is applied before any banner is requested, and a missing
        // preference counts as no.
        AdPrivacyConfigurator.applyUserConsent(prefs.getBoolean("personalizedAdsConsentYandexVk", false));
    }

    public void show() {
        // loading and currentBanner stop a second request while one is pending or shown, and
        // destroyed makes close final.
        if (!destroyed && active && !loading && currentBanner == null) {
            loading = true;
            container.post(new GenerationTask((byte) 2, ++requestId, this, AD_UNIT));
        }
    }

    public void hide() {
        // Raised before the views are cleared, so any pending request is already stale.
        requestId++;
        loading = false;
        container.setVisibility(View.GONE);
        container.removeAllViews();
        if (currentBanner != null) {
            currentBanner.destroy();
            currentBanner = null;
        }
    }

    public void reload() {
        // Drops the current banner, then asks for a new one, which starts only while active and
        // not destroyed.
        hide();
        show();
    }

    public void close() {
        destroyed = true;
        hide();
    }

    public void onBannerFailed() {
        hide();
    }
}
