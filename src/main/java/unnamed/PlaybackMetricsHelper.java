package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;
import android.view.Display;
import android.view.WindowManager;

/** Вспомогательный класс для оконного контекста и {@link android.media.metrics.PlaybackMetrics}. */
public abstract class PlaybackMetricsHelper {

  /** Возвращает Context оконного контекста на указанном дисплее. */
  public static Context createDisplayWindowContext(Context displayId, Display context) {
    // The first argument is the source Context and the second is the Display. The window type is
    // TYPE_APPLICATION, with no options bundle. Requires API 30.
    return displayId.createWindowContext(context, WindowManager.LayoutParams.TYPE_APPLICATION, null);
  }

  /** Обращается к идентификатору, обозначающему отсутствие активной сессии; значение не используется. */
  public static void createNoneSessionId() {
    // Only reads the constant. android.media.metrics classes need API 31.
    LogSessionId unused = LogSessionId.LOG_SESSION_ID_NONE;
  }

  /** Устанавливает количество underrun-событий в плеере звука. Аналог сеттера {@code audioUnderrunCount(int)} Builder-а. */
  public static void withAudioUnderrunCount(PlaybackMetrics.Builder context, int metaListSize) {
    // Builder setters change the builder in place, and their return value is dropped in every
    // helper here.
    context.setAudioUnderrunCount(metaListSize);
  }

  /** Устанавливает длительность сетевой передачи в миллисекундах. */
  public static void withNetworkTransferDuration(PlaybackMetrics.Builder splashView, long codecCapabilities) {
    splashView.setNetworkTransferDurationMillis(codecCapabilities);
  }

  /** Проверяет, равно ли значение идентификатора сессии трекинга идентификатору, обозначающему отсутствие активной сессии. */
  public static boolean isNoneSessionId(LogSessionId view) {
    // A null argument throws NullPointerException.
    return view.equals(LogSessionId.LOG_SESSION_ID_NONE);
  }

  /** Устанавливает количество пропущенных видеокадров. Аналог сеттера {@code videoFramesDropped(int)} Builder-а. */
  public static void withVideoFramesDropped(PlaybackMetrics.Builder builder, int id) {
    builder.setVideoFramesDropped(id);
  }

  /** Устанавливает количество прочитанных байтов по сети. Аналог сеттера {@code networkBytesRead(long)} Builder-а. */
  public static void withNetworkBytesRead(PlaybackMetrics.Builder bool, long contentLength) {
    bool.setNetworkBytesRead(contentLength);
  }

  /** Устанавливает количество показанных видеокадров. Аналог сеттера {@code videoFramesPlayed(int)} Builder-а. */
  public static void withVideoFramesPlayed(PlaybackMetrics.Builder builder, int id) {
    builder.setVideoFramesPlayed(id);
  }

  /** Устанавливает источник медиапотока. Аналог сеттера {@code streamSource(int)} Builder-а. */
  public static void withStreamSource(PlaybackMetrics.Builder builder, int id) {
    // Expects one of PlaybackMetrics' STREAM_SOURCE_ constants.
    builder.setStreamSource(id);
  }
}
