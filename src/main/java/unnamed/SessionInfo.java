package unnamed;

import android.os.SystemClock;

import java.util.UUID;

public final class SessionInfo {
  public final String sessionId = UUID.randomUUID().toString();
  public final String phoneNumber;
  public final String tagOne;
  public final String tagTwo;
  public final String tagThree;
  public final long createdAt = AccountClient.serverTimeSeconds();
  public final long startElapsedTime = SystemClock.elapsedRealtime();

  public long lastUpdate;
  public int retryCount;
  public boolean isActive;

  public SessionInfo(String phoneNumber, String tagOne, String tagTwo, String tagThree) {
    String normalizedPhone = phoneNumber;
    if (normalizedPhone == null || !normalizedPhone.matches("[0-9]{6,16}")) {
      normalizedPhone = "unknown";
    }
    this.phoneNumber = normalizedPhone;
    this.tagOne = tagOne;
    this.tagTwo = tagTwo;
    this.tagThree = tagThree;
  }
}
