/*
 * Sets up two ad SDKs from one consent flag. It turns off environment and location tracking,
 * passes the flag on as both general and CCPA consent, and mutes ad volume.
 */
package unnamed;

import com.my.target.common.MyTargetConfig;
import com.my.target.common.MyTargetManager;
import com.my.target.common.MyTargetPrivacy;
import com.yandex.mobile.ads.common.YandexAds;

public abstract class AdPrivacyConfigurator {
   public static void applyUserConsent(boolean userConsent){
      // Tracking is turned off whatever the consent value is; only the consent calls depend on the
      // flag.
      MyTargetManager.setSdkConfig(
              new MyTargetConfig.Builder()
                      .withTrackingEnvironment(false)
                      .withTrackingLocation(false)
                      .build()
      );
      MyTargetPrivacy.setUserConsent(userConsent);
      MyTargetPrivacy.setCcpaUserConsent(userConsent);

      YandexAds.setLocationTracking(false);
      YandexAds.setUserConsent(userConsent);
      YandexAds.getAdVolumeController().setMuted(true);
   }
}
