package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;
import android.view.Display;
import android.view.WindowManager;

/** Вспомогательный класс для оконного контекста и {@link android.media.metrics.PlaybackMetrics}. */
public abstract class PlaybackMetricsHelper {

  /** Возвращает Context оконного контекста на указанном дисплее. */
  public static Context createDisplayWindowContext(Context context, Display display) {
    // The first argument is the source Context and the second is the Display. The window type is
    // TYPE_APPLICATION, with no options bundle. Requires API 30.
    return context.createWindowContext(display, WindowManager.LayoutParams.TYPE_APPLICATION, null);
  }

  /** Обращается к идентификатору, обозначающему отсутствие активной сессии; значение не используется. */
  public static void createNoneSessionId() {
    // Only reads the constant. android.media.metrics classes need API 31.
    LogSessionId unused = LogSessionId.LOG_SESSION_ID_NONE;
  }

  /** Устанавливает количество underrun-событий в плеере звука. Аналог сеттера {@code audioUnderrunCount(int)} Builder-а. */
  public static void withAudioUnderrunCount(PlaybackMetrics.Builder builder, int count) {
    // Builder setters change the builder in place, and their return value is dropped in every
    // helper here.
    builder.setAudioUnderrunCount(count);
  }

  /** Устанавливает длительность сетевой передачи в миллисекундах. */
  public static void withNetworkTransferDuration(PlaybackMetrics.Builder builder, long durationMillis) {
    builder.setNetworkTransferDurationMillis(durationMillis);
  }

  /** Проверяет, равно ли значение идентификатора сессии трекинга идентификатору, обозначающему отсутствие активной сессии. */
  public static boolean isNoneSessionId(LogSessionId sessionId) {
    // A null argument throws NullPointerException.
    return sessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
  }

  /** Устанавливает количество пропущенных видеокадров. Аналог сеттера {@code videoFramesDropped(int)} Builder-а. */
  public static void withVideoFramesDropped(PlaybackMetrics.Builder builder, int count) {
    builder.setVideoFramesDropped(count);
  }

  /** Устанавливает количество прочитанных байтов по сети. Аналог сеттера {@code networkBytesRead(long)} Builder-а. */
  public static void withNetworkBytesRead(PlaybackMetrics.Builder builder, long bytesRead) {
    builder.setNetworkBytesRead(bytesRead);
  }

  /** Устанавливает количество показанных видеокадров. Аналог сеттера {@code videoFramesPlayed(int)} Builder-а. */
  public static void withVideoFramesPlayed(PlaybackMetrics.Builder builder, int count) {
    builder.setVideoFramesPlayed(count);
  }

  /** Устанавливает источник медиапотока. Аналог сеттера {@code streamSource(int)} Builder-а. */
  public static void withStreamSource(PlaybackMetrics.Builder builder, int streamSource) {
    // Expects one of PlaybackMetrics' STREAM_SOURCE_ constants.
    builder.setStreamSource(streamSource);
  }
}
