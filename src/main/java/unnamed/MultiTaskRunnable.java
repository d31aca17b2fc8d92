package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.text.InputFilter;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.target.internal.api.internalnativead.medialoader.MediaLoaderListener;
import com.my.target.internal.api.internalnativead.models.InternalImageData;
import com.my.target.internal.api.internalnativead.models.InternalNativeBanner;
import com.my.target.nativeads.banners.NativeBanner;
import com.my.target.nativeads.banners.NativePromoBanner;

import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.impl.Q0;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;
import ru.belmerix.connect.FilesActivity;
import ru.belmerix.connect.MainActivity;

import yads.f36;
import yads.g73;
import yads.ge2;
import yads.n25;
import yads.ov2;
import yads.pm3;
import yads.r56;
import yads.tm3;
import yads.tn3;
import yads.u56;
import yads.uv3;

// Runs one of several deferred tasks; kind selects the task and how the three arguments are read.
public final class MultiTaskRunnable implements Runnable {
   public final Object firstArg;
   public final Object secondArg;
   public final Object thirdArg;
   public final byte kind;

   public MultiTaskRunnable(Object firstArg, Object secondArg, Object thirdArg, byte kind) {
      this.kind = kind;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
   }

   public MultiTaskRunnable(MainActivity activity, LinearLayout layout, JSONObject data, int index, int total) {
      this(activity, layout, data, (byte)3);
   }

   private void deliverImage() {
      com.my.target.n8.c((MediaLoaderListener)this.firstArg, (InternalNativeBanner)this.secondArg, (InternalImageData)this.thirdArg);
   }

   @Override
   public void run() {
      switch(this.kind) {
         case 0:
            deliverImage();
            break;
         case 1: {
            AccountActivity activity = (AccountActivity)this.firstArg;
            TextView[] views = (TextView[])this.secondArg;
            activity.runGuarded(views[0], (TextView)this.thirdArg, new LoadRunnable(activity.client, (byte)0), new ActivityCallback(activity, (byte)1));
            break;
         }
         case 2: {
            Activity activity = (Activity)this.firstArg;
            CompletableFuture future = (CompletableFuture)this.secondArg;
            String message = (String)this.thirdArg;
            if (!activity.isFinishing() && !future.isDone()) {
               EditText codeInput = new EditText(activity);
               codeInput.setSingleLine(true);
               codeInput.setHint("Код с телефона или резервный код");
               codeInput.setSaveEnabled(false);
               codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
               LinearLayout layout = new LinearLayout(activity);
               layout.setOrientation(LinearLayout.VERTICAL);
               int padding = (int)(24 * activity.getResources().getDisplayMetrics().density);
               int halfPadding = padding / 2;
               layout.setPadding(padding, halfPadding, padding, halfPadding);
               TextView messageView = new TextView(activity);
               String text;
               if (message.isEmpty()) {
                  text = "Введите код из приложения-аутентификатора.";
               } else {
                  text = message;
               }

               messageView.setText(text);
               layout.addView(messageView);
               layout.addView(codeInput);
               AlertDialog dialog = (new AlertDialog.Builder(activity)).setTitle("Код подтверждения").setView(layout).setPositiveButton("Продолжить", null).setNegativeButton("Отмена", new FutureClickListener(future, (byte)0)).create();
               dialog.setCanceledOnTouchOutside(false);
               dialog.setOnShowListener(new CodeDialogShowListener(dialog, codeInput, future));
               dialog.setOnDismissListener(new FutureDismissListener(codeInput, future, (byte)0));
               future.whenComplete(new DialogCompletionHandler(activity, dialog));
               dialog.show();
            } else {
               future.complete(null);
            }
            break;
         }
         case 3: {
            MainActivity activity = (MainActivity)this.firstArg;
            LinearLayout layout = (LinearLayout)this.secondArg;
            JSONObject data = (JSONObject)this.thirdArg;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               BannerHelper.showBanner(activity, layout, data);
            }
            break;
         }
         case 4: {
            EmojiLoaderTask task = (EmojiLoaderTask)this.firstArg;
            EmojiLoadCallback callback = (EmojiLoadCallback)this.secondArg;
            ThreadPoolExecutor executor = (ThreadPoolExecutor)this.thirdArg;
            try {
               FontConfig config = FontConfig.findFontConfig(task.context);
               if (config == null) {
                  throw new RuntimeException("EmojiCompat font provider not available on this device.");
               }
               FontLoader loader = (FontLoader)config.loader;
               synchronized(loader.lock) {
                  loader.executor = executor;
               }
               config.loader.load(new EmojiLoadCallback(callback, executor));
            } catch (Throwable error) {
               callback.onFailed(error);
               executor.shutdown();
            }
            break;
         }
         case 5: {
            Context context = (Context)this.firstArg;
            PlayerImpl player = (PlayerImpl)this.secondArg;
            PlayerIdHolder idHolder = (PlayerIdHolder)this.thirdArg;
            MetricsListener metrics = null;
            MediaMetricsManager manager = (MediaMetricsManager)context.getSystemService("media_metrics");
            if (manager != null) {
               metrics = new MetricsListener(context, manager.createPlaybackSession());
            }

            if (metrics == null) {
               Log2.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
            } else {
               AnalyticsCollector collector = player.analyticsCollector;
               collector.getClass();
               collector.listeners.add(metrics);
               LogSessionId sessionId = metrics.session.getSessionId();
               synchronized(idHolder) {
                  SessionIdSlot slot = idHolder.slot;
                  slot.getClass();
                  LogSessionId previousId = (LogSessionId)slot.value;
                  Validate.checkState(PlaybackMetricsHelper.isNoneSessionId(previousId));
                  slot.value = sessionId;
               }
            }
            break;
         }
         case 6: {
            FilesActivity activity = (FilesActivity)this.firstArg;
            String path = (String)this.secondArg;
            List entries = (List)this.thirdArg;
            activity.currentPath = path;
            activity.pathInput.setText(path);
            activity.pathInput.setSelection(path.length());
            activity.fileListLayout.removeAllViews();

            for (TextResult entry : (List<TextResult>)entries) {
               String label = new StringBuilder(entry.success ? "▸  " : "↓  ").append(entry.text)
                     .append(entry.success ? "" : "  ·  " + Formatter.formatFileSize(activity, entry.timestamp)).toString();
               activity.fileListLayout.addView(activity.createButton(new DispatchTask(activity, entry, (byte)11), label));
            }

            if (entries.isEmpty()) {
               activity.fileListLayout.addView(activity.createTextView(15, activity.localizer.translate("Папка пуста")));
            }
            break;
         }
         case 7: {
            MainActivity activity = (MainActivity)this.firstArg;
            CompletableFuture future = (CompletableFuture)this.secondArg;
            String message = (String)this.thirdArg;
            if (!activity.sessionActive || activity.destroyed || future.isDone()) {
               future.complete(null);
               break;
            }

            activity.pendingConnect = future;
            if (!message.isEmpty()) {
               activity.passwordStore.removePassword(activity.peerId);
               if (activity.passwordChars != null) {
                  Arrays.fill(activity.passwordChars, '\u0000');
                  activity.passwordChars = null;
               }
            }

            LinearLayout layout = activity.column(activity.backgroundColor);
            layout.setPadding(activity.dp(24.0F), activity.dp(8.0F), activity.dp(24.0F), activity.dp(8.0F));
            layout.addView(activity.createText(14, activity.secondaryTextColor, message.isEmpty() ? activity.localize("Введите пароль компьютера ") + activity.peerId : message));
            EditText passwordInput = new EditText(activity);
            passwordInput.setSingleLine(true);
            passwordInput.setInputType(129);
            passwordInput.setHint(activity.localize("Пароль"));
            passwordInput.setSaveEnabled(false);
            passwordInput.setTextColor(activity.textColor);
            passwordInput.setHintTextColor(activity.secondaryTextColor);
            passwordInput.setBackgroundTintList(ColorStateList.valueOf(activity.accentColor));
            layout.addView(passwordInput);
            char[] storedPassword;
            if (message.isEmpty()) {
               storedPassword = activity.passwordStore.loadPassword(activity.peerId, false);
            } else {
               storedPassword = null;
            }

            boolean hasStored;
            if (storedPassword != null) {
               hasStored = true;
            } else {
               hasStored = false;
            }

            if (storedPassword != null) {
               passwordInput.setText(storedPassword, 0, storedPassword.length);
               Arrays.fill(storedPassword, '\u0000');
            }

            CheckBox saveBox = new CheckBox(activity);
            saveBox.setText(activity.localize("Сохранить пароль"));
            saveBox.setTextColor(activity.textColor);
            saveBox.setButtonTintList(ColorStateList.valueOf(activity.accentColor));
            saveBox.setChecked(hasStored);
            layout.addView(saveBox);
            CheckBox showBox = new CheckBox(activity);
            showBox.setText(activity.localize("Показать пароль"));
            showBox.setTextColor(activity.textColor);
            showBox.setButtonTintList(ColorStateList.valueOf(activity.accentColor));
            showBox.setOnCheckedChangeListener(new ConsentCheckListener(passwordInput, (byte)1));
            layout.addView(showBox);
            ScrollView scrollView = new ScrollView(activity);
            scrollView.setBackgroundColor(activity.backgroundColor);
            scrollView.addView(layout);
            AlertDialog dialog = (new AlertDialog.Builder(activity)).setTitle(activity.localize("Пароль подключения")).setView(scrollView).setPositiveButton(activity.localize("Подключиться"), null).setNegativeButton(activity.localize("Отмена"), new FutureClickListener(future, (byte)1)).create();
            activity.activeDialog = dialog;
            dialog.setOnCancelListener(new FutureCancelListener(future, (byte)0));
            dialog.setOnShowListener(new PasswordShowListener(activity, future, dialog, passwordInput, saveBox));
            dialog.setOnDismissListener(new PasswordDismissListener(activity, passwordInput, future, dialog));
            dialog.show();
            break;
         }
         case 8: {
            CodeRequestHandler handler = (CodeRequestHandler)this.firstArg;
            String message = (String)this.secondArg;
            CompletableFuture future = (CompletableFuture)this.thirdArg;
            MainActivity activity = (MainActivity)handler.owner;
            activity.dismissPendingPrompt();
            activity.runOnUiThread(new MultiTaskRunnable(activity, future, message, (byte)2));
            break;
         }
         case 9: {
            QueueListener listener = (QueueListener)this.firstArg;
            PeriodQueue queueSource = (PeriodQueue)this.secondArg;
            PeriodId readingId = (PeriodId)this.thirdArg;
            AnalyticsCollector collector = listener.analyticsCollector;
            PeriodList periods = queueSource.toList();
            PeriodQueueTracker tracker = collector.queueTracker;
            PlayerApi player = collector.player;
            player.getClass();
            tracker.queue = ImmutableList.copyOf(periods);
            if (!periods.isEmpty()) {
               tracker.playingPeriod = (PeriodId)periods.get(0);
               readingId.getClass();
               tracker.readingPeriod = readingId;
            }

            if (tracker.currentPeriod == null) {
               tracker.currentPeriod = PeriodQueueTracker.findCurrent(player, (ImmutableList)tracker.queue, (PeriodId)tracker.playingPeriod, (TimelinePeriod)tracker.period);
            }

            tracker.updateTimelines(((PlayerImpl)player).currentTimeline());
            break;
         }
         case 10:
            O0.a((O0)this.firstArg, (PluginErrorDetails)this.secondArg, (String)this.thirdArg);
            break;
         case 11:
            Q0.a((Q0)this.firstArg, (String)this.secondArg, (Throwable)this.thirdArg);
            break;
         case 12:
            Q0.a((Q0)this.firstArg, (Context)this.secondArg, (AppMetricaConfig)this.thirdArg);
            break;
         case 13:
            Q0.a((Q0)this.firstArg, (String)this.secondArg, (List)this.thirdArg);
            break;
         case 14:
            io.appmetrica.analytics.impl.e0.a((io.appmetrica.analytics.impl.e0)this.firstArg, (Context)this.secondArg, (AppMetricaLibraryAdapterConfig)this.thirdArg);
            break;
         case 15:
            ((f36)this.firstArg).b((ge2)this.secondArg, (yads.np0)this.thirdArg);
            break;
         case 16:
            g73.b((g73)this.firstArg, (String)this.secondArg, (yads.z8)this.thirdArg);
            break;
         case 17:
            yads.gh1.a((NoArgFunction)this.firstArg, (yads.gh1)this.secondArg, (String)this.thirdArg);
            break;
         case 18:
            com.my.target.j6.b((com.my.target.j6)this.firstArg, (String)this.secondArg, (com.my.target.xb.a)this.thirdArg);
            break;
         case 19:
            ((yads.mo)this.firstArg).b((ge2)this.secondArg, (yads.np0)this.thirdArg);
            break;
         case 20:
            com.my.target.p.c((com.my.target.p)this.firstArg, (com.my.target.y)this.secondArg, (com.my.target.s)this.thirdArg);
            break;
         case 21:
            com.my.target.p8.a((com.my.target.p8)this.firstArg, (Context)this.secondArg, (String)this.thirdArg);
            break;
         case 22:
            ((pm3)this.firstArg).a((ov2)this.secondArg, (tm3)this.thirdArg);
            break;
         case 23:
            com.my.target.s0.b((com.my.target.s0)this.firstArg, (String)this.secondArg, (com.my.target.xb.a)this.thirdArg);
            break;
         case 24:
            com.my.target.td.d((String)this.firstArg, (NativePromoBanner)this.secondArg, (Context)this.thirdArg);
            break;
         case 25:
            com.my.target.td.c((String)this.firstArg, (NativeBanner)this.secondArg, (Context)this.thirdArg);
            break;
         case 26:
            tn3.a((tn3)this.firstArg, (u56)this.secondArg, (r56)this.thirdArg);
            break;
         case 27:
            uv3.a((uv3)this.firstArg, (n25)this.secondArg, (yads.eb0)this.thirdArg);
            break;
         case 28:
            com.my.target.v2.d((com.my.target.v2)this.firstArg, (String)this.secondArg, (com.my.target.p3)this.thirdArg);
            break;
         default:
            yads.vt.a((yads.vt)this.firstArg, (yads.g6)this.secondArg, (SingleArgFunction)this.thirdArg);
            break;
      }
   }
}
