/*
 * Runs one of many small deferred actions, chosen by the kind byte, against a target whose type
 * depends on that kind. Each case casts target, so a kind that does not match its target fails
 * with ClassCastException. The callback constructor fixes kind 15, and the other constructor
 * accepts any kind. Some cases repeat: the host screen case reposts itself every 400 ms while its
 * activity is active, and the task runner case drains a queue and resubmits itself on failure.
 * Other cases refresh views, animate a scroller, cancel a task or expire a stored app set ID.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;
import ru.belmerix.connect.HostActivity;
import ru.belmerix.connect.HostService;
import ru.belmerix.connect.PhoneInputService;

import yads.qy4;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run: values 0 to 16 each have their own case, and any other value runs
     * the app set ID expiry.
     */
    public final byte kind;
    public final Object target;

    public DispatchRunnable(CallbackSource source, CallbackTarget target) {
        this.kind = (byte) 15;
        this.target = target;
    }

    public DispatchRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AccountActivity accountActivity = (AccountActivity) this.target;
                // Stops unless the activity is resumed and neither finishing nor destroyed,
                // because the work below uses its client and executor.
                if (!accountActivity.resumed || accountActivity.isFinishing() || accountActivity.isDestroyed()) {
                    return;
                }
                SharedPreferences personalOrderState = accountActivity.getSharedPreferences("personal-order", 0);
                JSONObject accountJson = accountActivity.account;
                // Goes on only when the signed-in username is non-empty and equals the owner
                // stored in the personal-order preferences, so this path never resumes another
                // account's pending order.
                if (accountJson == null || accountJson.optString("username").isEmpty() || !accountActivity.account.optString("username").equals(personalOrderState.getString("owner", ""))) {
                    return;
                }
                String username = accountActivity.account.optString("username");
                // The request id read at this moment travels with the task, so a later change on
                // the activity does not alter the value the task holds.
                int requestEpoch = accountActivity.requestId;
                Credentials authentication;
                try {
                    authentication = accountActivity.client.openAccount(username);
                } catch (Exception unused) {
                    return;
                }
                long pending = personalOrderState.getLong("pending", 0L);
                // A pending value of 0 means there is nothing to resume; any other value is handed
                // to a task on the activity's executor.
                if (pending != 0L) {
                    accountActivity.executor.execute(new PendingOrderTask(this, pending, authentication, username, requestEpoch, personalOrderState));
                }
                return;
            case 1:
                try {
                    BackHandlingActivity.access$001((BackHandlingActivity) this.target);
                    return;
                } catch (IllegalStateException e) {
                    // Only this known fragment-state message and the null-handler message below
                    // are swallowed; any other exception of these types is rethrown.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e2) {
                    if (!TextUtils.equals(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e2;
                    }
                    return;
                }
            case 2:
                StateRefreshingView refreshingView = (StateRefreshingView) this.target;
                refreshingView.pendingState = null;
                refreshingView.drawableStateChanged();
                return;
            case 3:
                FastScroller fastScroller = (FastScroller) this.target;
                ValueAnimator animator = fastScroller.showHideAnimator;
                byte animationState = fastScroller.animationState;
                // State 1 has a running animation, which is cancelled first; state 2 starts from
                // rest; any other state is left alone. Both move to state 3 and animate from the
                // current value to 0 over 500 ms, so at a value of 1.0 the animation runs from 1.0
                // to 0.
                if (animationState == 1) {
                    animator.cancel();
                } else if (animationState != 2) {
                    return;
                }
                fastScroller.animationState = (byte) 3;
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0f);
                animator.setDuration(500L);
                animator.start();
                return;
            case 4:
                ((UnsupportedAction) this.target).prepare();
                throw null;
            case 5:
                HostActivity hostActivity = (HostActivity) this.target;
                // Once the activity is inactive, nothing runs and nothing is reposted, which ends
                // the 400 ms polling.
                if (hostActivity.active) {
                    HostService hostService = HostService.instance;
                    StringBuilder sb = new StringBuilder();
                    // The state joins an on/off prefix with the live status or the stop reason,
                    // for example off: followed by the stop reason. The status views below are
                    // rebuilt only when this string changes.
                    sb.append(hostService == null ? "off:" : "on:");
                    sb.append(hostService == null ? HostService.stopReason : hostService.statusText);
                    String state = sb.toString();
                    String phoneId = hostActivity.getSharedPreferences("phone-identity", 0).getString("id", "");
                    // An ID is shown only if it has 6 to 16 digits, does not start with 0, and
                    // differs from the one already displayed.
                    if (!phoneId.equals(hostActivity.shownPhoneId) && phoneId.matches("[1-9][0-9]{5,15}")) {
                        hostActivity.shownPhoneId = phoneId;
                        hostActivity.idView.setText(ByteOps.formatId(phoneId));
                    }
                    // If the input service has stopped while the switch still shows control on,
                    // control is turned off both in the UI and in any running service.
                    if (hostActivity.controlSwitch.isChecked() && !PhoneInputService.isActive()) {
                        hostActivity.setPhoneControl(false);
                        if (hostService != null) {
                            hostService.disableControl();
                        }
                    }
                    // Control requested by the launch intent is enabled only while no session
                    // runs, the input service is active and the disclosure was accepted. Removing
                    // the extra stops it from firing again on the next poll.
                    if (hostService == null && PhoneInputService.isActive() && hostActivity.getIntent().getBooleanExtra("enable-control", false) && hostActivity.prefs.getBoolean("inputDisclosureAccepted", false)) {
                        hostActivity.getIntent().removeExtra("enable-control");
                        hostActivity.setPhoneControl(true);
                    }
                    hostActivity.updateStatus();
                    if (!state.equals(hostActivity.shownState)) {
                        hostActivity.shownState = state;
                        // A running service shows its status text; a stopped one shows its stop
                        // reason, except that one specific reason is replaced by a different
                        // label.
                        String statusLabel = hostService == null ? HostService.stopReason.equals("Приём выключен") ? "Доступ выключен" : HostService.stopReason : hostService.statusText;
                        hostActivity.accessStatusView.setText((hostService == null ? "○ " : "● ") + hostActivity.localizer.translate(statusLabel));
                        // Stopped uses the subtitle colour; running uses one colour when connected
                        // or ready to connect, and another colour otherwise.
                        hostActivity.accessStatusView.setTextColor(hostService == null ? hostActivity.subtitleColor : (hostService.connected || hostService.statusText.equals("Готов к подключению")) ? -13060004 : -3635434);
                        hostActivity.enableButton.setText(hostActivity.localizer.translate(hostService == null ? "Включить доступ" : "Остановить доступ"));
                        hostActivity.enableButton.setBackground(hostActivity.createRoundedBackground(hostService == null ? -4707008 : -3654603));
                        hostActivity.hintView.setText(hostActivity.localizer.translate(hostService == null ? "Показ экрана не включён" : "Показ экрана разрешён на этот сеанс"));
                        Window window = hostActivity.getWindow();
                        if (hostService != null) {
                            // The screen is kept on while a session runs and is cleared
                            // once the service stops.
                            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                    CompletableFuture completableFuture = hostService == null ? null : hostService.consentFuture;
                    // An open consent dialog is dismissed when the service's consent future has
                    // changed or is already done, so a stale prompt cannot answer a newer request.
                    if (hostActivity.activeDialog != null && (completableFuture != hostActivity.pendingFuture || completableFuture.isDone())) {
                        hostActivity.activeDialog.dismiss();
                        hostActivity.activeDialog = null;
                        hostActivity.pendingFuture = null;
                    }
                    // A new consent dialog is built only for an unfinished future, and only when
                    // none is open and the separate pending dialog is not showing. pendingFuture
                    // records which request the dialog answers.
                    if (completableFuture != null && !completableFuture.isDone() && hostActivity.activeDialog == null) {
                        Dialog pendingDialog = hostActivity.pendingDialog;
                        if (pendingDialog == null || !pendingDialog.isShowing()) {
                            hostActivity.pendingFuture = completableFuture;
                            LinearLayout layout = hostActivity.newVerticalLayout();
                            layout.setPadding(hostActivity.dpToPx(20), 0, hostActivity.dpToPx(20), 0);
                            String requestText = hostActivity.localizer.translate("К телефону хочет подключиться:") + "\n" + hostService.requesterName + "\nID: " + hostService.requesterId;
                            layout.addView(hostActivity.createTextView(17, hostActivity.titleColor, requestText));
                            layout.addView(hostActivity.createTextView(14, hostActivity.subtitleColor, hostActivity.localizer.translate("Имя и ID отправителя не подтверждают его личность. Разрешайте доступ только знакомому человеку, с которым вы договорились.")));
                            Switch controlToggle = new Switch(hostActivity);
                            View controlRow = hostActivity.addSwitchRow(layout, hostActivity.localizer.translate("Управление"), hostActivity.localizer.translate("Мышь, касания и клавиатура"), controlToggle);
                            // Remote control can only be granted when the input service is running
                            controlToggle.setEnabled(hostService.controlSupported && PhoneInputService.isActive());
                            // Tapping anywhere on the row flips the switch.
                            controlRow.setOnClickListener(new ToggleClickListener(controlToggle, (byte) 1));
                            (hostActivity.activeDialog = new AlertDialog.Builder(hostActivity).setTitle(hostActivity.localizer.translate("Разрешить подключение?")).setView(layout).setPositiveButton(hostActivity.localizer.translate("Разрешить"), new DialogClickListener(hostService, completableFuture, controlToggle, (byte) 1)).setNegativeButton(hostActivity.localizer.translate("Отклонить"), new DialogActionListener(hostService, completableFuture, (byte) 1)).setOnCancelListener(new CancelHandler(hostService, completableFuture, (byte) 1)).create()).setCanceledOnTouchOutside(false);
                            hostActivity.activeDialog.show();
                        }
                    }
                    // By reposting itself on the main handler, the runnable keeps this poll
                    // running every 400 ms.
                    hostActivity.mainHandler.postDelayed(this, 400L);
                    return;
                }
                return;
            case 6:
                PopupHost popupHost = (PopupHost) this.target;
                View view = popupHost.getAnchorView();
                // The popup is shown only after its anchor view is attached to a window and has a
                // window token.
                if (view == null || view.getWindowToken() == null) {
                    return;
                }
                popupHost.show();
                return;
            case 7:
                ((DeferredAction) this.target).perform();
                return;
            case 8:
                // Scroll state 0 (idle) runs the manager's package-private checkForGaps().
                ((StaggeredGridLayoutManager) this.target).onScrollStateChanged(0);
                return;
            case 9:
                // Takes tasks one at a time under the scheduler's lock and runs each one outside
                // that lock, returning when nextTask gives null.
                while (true) {
                    TaskScheduler scheduler = (TaskScheduler) this.target;
                    QueuedTask task;
                    synchronized (scheduler) {
                        task = scheduler.nextTask();
                    }
                    if (task == null) {
                        return;
                    }
                    TaskGroup queue = task.queue;
                    // Null check: a task without a queue throws before it runs.
                    queue.getClass();
                    boolean fineLogging = TaskScheduler.logger.isLoggable(Level.FINE);
                    long startTime = -1;
                    // Timing and the start and finish logs happen only at FINE level; otherwise
                    // startTime stays -1 and is never read.
                    if (fineLogging) {
                        startTime = System.nanoTime();
                        TaskLogs.log(task, queue, "starting");
                    }
                    try {
                        scheduler.runTask(task);
                    } catch (Throwable failure) {
                        try {
                            // Hand this runner back to the executor before propagating the failure
                            ((ThreadPoolExecutor) scheduler.backend.executor).execute(this);
                            throw failure;
                        } catch (Throwable thrown) {
                            // The failure is logged with its duration and rethrown to this thread;
                            // the runner resubmitted above keeps draining the queue.
                            if (fineLogging) {
                                TaskLogs.log(task, queue, "failed a run in ".concat(TaskLogs.formatDuration(System.nanoTime() - startTime)));
                            }
                            throw thrown;
                        }
                    }
                    if (fineLogging) {
                        TaskLogs.log(task, queue, "finished run in ".concat(TaskLogs.formatDuration(System.nanoTime() - startTime)));
                    }
                }
            case 10:
                ((IndexedHandler) this.target).handle(0);
                return;
            case 11:
                qy4 pager = (qy4) this.target;
                pager.setScrollState(0);
                pager.populate();
                return;
            case 12:
                ((ApiConnection) this.target).resume();
                return;
            case 13:
                ApiClient client = ((ApiConnection) ((ProtoWriter) this.target).payload).client;
                // The disconnect reason names the client's runtime class.
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 14:
                ((SignInSession) this.target).listener.deliver(new com.google.android.gms.common.ConnectionResult(4, null, null));
                return;
            case 15:
                throw null;
            case 16:
                // The holder's lock stays held throughout; listeners are flushed after the task's
                // own lock is released.
                synchronized (((TaskCallbackHolder) this.target).lock) {
                    TaskState task = (TaskState) ((TaskCallbackHolder) ((TaskCallbackHolder) this.target).delegate).delegate;
                    // Marks the task as cancelled unless it already completed, then notifies its listeners
                    synchronized (task.lock) {
                        // A task that has already completed stays unchanged, and its listeners are
                        // not flushed again.
                        if (task.complete) {
                            return;
                        }
                        task.complete = true;
                        task.canceled = true;
                    }
                    task.listeners.flush(task);
                }
                return;
            default:
                // The primary object of the AccountStore is used as the Context.
                Context context = (Context) ((AccountStore) this.target).primary;
                long appSetIdLastUsedTime = AccountStore.appSetPreferences(context).getLong("app_set_id_last_used_time", -1L);
                long availableUntil = -1;
                // Expiry is the last-used time plus a fixed offset: a last use at 1,000 ms gives
                // 33,696,001,000 ms. A stored value of -1 means no use was recorded, and expiry is
                // skipped.
                if (appSetIdLastUsedTime != -1) {
                    availableUntil = appSetIdLastUsedTime + 33696000000L;
                }
                // Clears the stored app set ID once it has gone unused past its expiry
                if (availableUntil != -1 && System.currentTimeMillis() > availableUntil) {
                    // The ID and its timestamp are removed in separate commits. A failed commit is
                    // only logged, and the second removal runs even if the first one fails.
                    if (!AccountStore.appSetPreferences(context).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName2 = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName2) : new String("Failed to clear app set ID last used time for App "));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
