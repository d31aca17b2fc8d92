package ru.belmerix.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionRunnable;
import unnamed.ErrorClearWatcher;
import unnamed.ConsentCheckListener;
import unnamed.LegalDocs;
import unnamed.DialogHelper;
import unnamed.AccountTask2;
import unnamed.SignUpValidator;
import unnamed.LimitedScrollView;
import unnamed.ServerRequestRunnable;
import unnamed.SystemBarsHelper;
import unnamed.HashUtils;
import unnamed.ImeSubmitListener;
import unnamed.CancelLinkListener;
import unnamed.DispatchRunnable;
import unnamed.AccountClickListener;
import unnamed.AccountCall;
import unnamed.DialogShowListener;
import unnamed.ActionRunnable2;
import unnamed.Credentials;
import unnamed.AppUtils;
import unnamed.AccountClient;
import unnamed.IconDrawable;
import unnamed.AccountTask4;
import unnamed.TaskRunnable;
import unnamed.FactorActionListener;
import unnamed.DeviceActionListener;
import unnamed.ByteOps;
import unnamed.ClickRunnable;
import unnamed.TabClickListener;
import unnamed.TabBackground;
import unnamed.FocusFrameStyle;
import unnamed.LoadRunnable;
import unnamed.ThemeColors;
import unnamed.FocusListener;
import unnamed.DeleteRequestListener;
import unnamed.FullscreenViews;
import unnamed.MultiTaskRunnable;
import unnamed.TaskDispatcher2;
import unnamed.GenerationTask;
import unnamed.ContactDialogListener;
import unnamed.ActivityCallback;
import unnamed.RemoveDeviceListener;
import unnamed.ViewUpdateTask;
import unnamed.MaxWidthLinearLayout;

public final class AccountActivity extends Activity {
   public static final int INITIAL_MODE;
   /**
    * A single worker thread runs server calls one at a time, in submission order.
    */
   public final ExecutorService executor = Executors.newSingleThreadExecutor();
   public AccountClient client;
   public JSONObject account;
   public String tab = "contacts";
   public String screen = "loading";
   public String draftEmail = "";
   public boolean busy;
   public boolean darkTheme;
   public boolean awaitingMail;
   public int textColor;
   public int backgroundColor;
   public int surfaceColor;
   public int hintColor;
   public int accentColor;
   public ThemeColors colors;
   public int requestId;
   public final Handler handler = new Handler(Looper.getMainLooper());
   public boolean resumed;
   public final DispatchRunnable refreshTask = new DispatchRunnable(this, (byte) 0);
   public JSONObject retainedSetup;
   public MaxWidthLinearLayout panel;
   public ViewUpdateTask pendingWait;

	static {
	   INITIAL_MODE = 0;
	}

   /**
    * Empty text hides the view completely, so the empty string is how errors are cleared.
    */
   public static void setTextOrHide(TextView view, String text) {
      view.setText(text);
      view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
   }

   public final void showDocument(String name, String title) {
      try {
         // If the document cannot be read, a toast is shown and no dialog appears.
         String text = LegalDocs.read(this, name);
         TextView body = this.newTextView(15, this.textColor, text);
         body.setTextIsSelectable(true);
         body.setLineSpacing(this.dp(4), 1.0F);
         body.setPadding(this.dp(20), this.dp(16), this.dp(20), this.dp(16));
         LimitedScrollView scroll = new LimitedScrollView(this, (byte) 0);
         scroll.setBackgroundColor(this.surfaceColor);
         scroll.addView(body);
         AlertDialog dialog = (new AlertDialog.Builder(this)).setTitle(title).setView(scroll).setPositiveButton("Закрыть", null).create();
         dialog.setOnShowListener(new DialogShowListener(this, dialog));
         dialog.show();
      } catch (IOException e) {
         Toast.makeText(this, "Документ не удалось открыть. Повторите позже.", Toast.LENGTH_LONG).show();
      }

   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.client = new AccountClient(this);
      if (bundle != null) {
         // Only the typed email and the mail flag survive process recreation. Passwords and codes
         // are never saved.
         this.draftEmail = bundle.getString("account.draftEmail", "");
         this.awaitingMail = bundle.getBoolean("account.awaitingMail");
      }

      String mode = this.getSharedPreferences("interface", MODE_PRIVATE).getString("theme", "system");
      // "system" follows the night bit of uiMode.
      this.darkTheme = mode.equals("dark") || mode.equals("system") && (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
      this.colors = new ThemeColors(this.darkTheme);
      this.textColor = this.colors.text;
      this.backgroundColor = this.colors.background;
      this.surfaceColor = this.colors.surface;
      this.hintColor = this.colors.hint;
      this.accentColor = this.colors.accent;
      this.setTheme(this.darkTheme ? R.style.BelmeRixDark : R.style.BelmeRixLight);
      String claim = this.getPreferences(MODE_PRIVATE).getString("oauth.claim", "");
      // A stored browser login takes precedence over everything else, but only while its claim
      // still has the 43-character form and its deadline has not passed. Otherwise a retained
      // security setup is restored, and failing that the account is loaded fresh.
      if (claim.matches("[A-Za-z0-9_-]{43}") && this.getPreferences(MODE_PRIVATE).getLong("oauth.until", 0L) > System.currentTimeMillis()) {
         this.showProviderWait(claim, this.getPreferences(MODE_PRIVATE).getBoolean("oauth.link", false));
      } else if (this.getLastNonConfigurationInstance() instanceof JSONObject) {
         this.showSecurityConfirm((JSONObject)this.getLastNonConfigurationInstance());
      } else {
         this.loadAccount();
      }

   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.setIntent(intent);
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.resumed = true;
      // The task is removed before it is posted, so repeated resumes never queue it twice.
      this.handler.removeCallbacks(this.refreshTask);
      this.handler.post(this.refreshTask);
      // When returning from the browser, the pending login check runs again at once. Otherwise an
      // idle account screen is reloaded so changes made elsewhere appear.
      if (this.pendingWait != null) {
         this.pendingWait.run();
      } else if (this.screen.equals("account") && !this.busy) {
         this.loadAccount();
      }

   }

   @Override
   public final void onPause() {
      this.resumed = false;
      // The refresh runs only while the activity is in the foreground.
      this.handler.removeCallbacks(this.refreshTask);
      super.onPause();
   }

   @Override
   public final Object onRetainNonConfigurationInstance() {
      // The authenticator setup survives recreation only on the confirm screen and only while no
      // request is running. Otherwise the new instance starts over with a normal load.
      return !this.busy && this.screen.equals("security-confirm") ? this.retainedSetup : null;
   }

   @Override
   public final void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      bundle.putString("account.draftEmail", this.draftEmail);
      // The flag is saved as true while the "sent" screen is showing, so a recreated activity
      // still knows a mail is awaited.
      bundle.putBoolean("account.awaitingMail", this.screen.equals("sent") || this.awaitingMail);
   }

   @Override
   public final void onDestroy() {
      // All queued UI callbacks are dropped and the worker stops taking new tasks, so nothing is
      // posted after the activity is gone.
      this.handler.removeCallbacksAndMessages(null);
      this.executor.shutdown();
      super.onDestroy();
   }

   public final void handleLoginResponse(JSONObject response) {
      // When a second factor is required, the login screen is replaced. Otherwise progress and
      // errors are appended to the current panel while the session opens.
      if (response.optBoolean("two_factor_required")) {
         this.showFactorLogin(response.optString("username"), response.optString("challenge"));
      } else {
         final TextView errorView = this.addErrorView(this.panel);
         final TextView progress = this.newTextView(14, this.hintColor, "Открываем кабинет\u2026");
         this.panel.addView(progress);
         this.runGuarded(progress, errorView, new AccountTask2(this, response, (byte) 0), new ActivityCallback(this, (byte) 1));
      }

   }

   /**
    * The flag is cleared before switching screens, so it applies only to this one return.
    */
   public final void resumeAwaitingMail() {
      boolean keepEmail = this.awaitingMail;
      this.awaitingMail = false;
      this.showLoginScreen(keepEmail);
   }

   public final void showLoginScreen(boolean keepEmail) {
      // Logging out of view drops the account and stops refreshes before the login form is built.
      this.account = null;
      this.handler.removeCallbacks(this.refreshTask);
      this.screen = "login";
      this.showScreen("Личный кабинет", false);
      LinearLayout card = this.addCardLayout();
      this.addSection(card, "Войти в РуЭкран", "Ваши компьютеры и адресная книга — в одном аккаунте.");
      EditText email = this.addInputField(card, "Электронная почта", this.draftEmail, false);
      EditText password = this.addInputField(card, "Пароль", "", true);
      email.setTag("auth.email");
      // 33 is an email text field.
      email.setInputType(33);
      email.setAutofillHints("username");
      password.setTag("auth.password");
      TextView errorView = this.addErrorView(card);
      // The action is created before its button exists, so it reaches the button through this
      // one-slot array, which is filled right after addButton returns.
      final TextView[] submitButtonRef = new TextView[1];
      TextView submitButton = this.addButton(card, "Войти", true, new TaskRunnable(this, email, password, submitButtonRef, errorView));
      submitButtonRef[0] = submitButton;
      submitButton.setTag("auth.submit");
      // The cursor jumps to the password only when returning with a remembered email.
      if (keepEmail && !this.draftEmail.isEmpty()) {
         password.requestFocus();
      }

      password.setImeOptions(6);
      password.setOnEditorActionListener(new ImeSubmitListener(submitButtonRef, (byte) 0));
      this.addOAuthButtons(card, false);
      this.addLinkText(card, "Забыли пароль?", "auth.recover", new AccountTask4(this, (byte)0));
      this.addLinkText(this.panel, "Нет аккаунта? Создать", "auth.register", new AccountTask4(this, (byte)2));
      this.addLinkText(this.panel, "Документы и данные", "legal.documents", new AccountTask4(this, (byte)5));
   }

   public final void showRegisterOrRecover(boolean register) {
      this.screen = register ? "register" : "recover";
      this.showScreen(register ? "Создать аккаунт" : "Восстановить пароль", false);
      LinearLayout card = this.addCardLayout();
      this.addSection(card, register ? "Ваш аккаунт РуЭкран" : "Вернём доступ", register ? "Сохраняйте компьютеры и подключайтесь с любого устройства." : "Пришлём письмо со ссылкой для смены пароля.");
      EditText email = this.addInputField(card, "Электронная почта", this.draftEmail, false);
      email.setTag("auth.email");
      email.setInputType(33);
      email.setAutofillHints("emailAddress");
      EditText password = register ? this.addInputField(card, "Пароль", "", true) : null;
      EditText repeat = register ? this.addInputField(card, "Повторите пароль", "", true) : null;
      if (register) {
         password.setTag("auth.password");
         repeat.setTag("auth.repeat");
         password.setAutofillHints("newPassword");
         repeat.setAutofillHints("newPassword");
      }

      // The consent box is always created and handed to the validator. In recovery mode it is
      // never attached and stays unchecked.
      CheckBox consent = new CheckBox(this);
      consent.setTag("auth.consent");
      consent.setText("Даю согласие на обработку персональных данных для аккаунта");
      consent.setTextColor(this.textColor);
      consent.setTextSize(14.0F);
      consent.setPadding(0, this.dp(8), 0, this.dp(4));
      consent.setButtonTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[0]}, new int[]{-4707008, this.hintColor}));
      consent.setChecked(false);
      if (register) {
         card.addView(consent);
         this.addLinkText(card, "Текст согласия", "legal.consent", new AccountTask4(this, (byte)6));
      }

      TextView errorView = this.addErrorView(card);
      consent.setOnCheckedChangeListener(new ConsentCheckListener(this, errorView));
      final TextView[] submitButtonRef = new TextView[1];
      TextView submitButton = this.addButton(card, register ? "Создать аккаунт" : "Отправить письмо", true, new SignUpValidator(this, email, password, register, repeat, consent, errorView, submitButtonRef));
      submitButtonRef[0] = submitButton;
      submitButton.setTag("auth.submit");
      // The Done action submits from the last field on the form.
      EditText lastField = register ? repeat : email;
      // IME_ACTION_DONE on the last field submits through the same button reference.
      lastField.setImeOptions(6);
      lastField.setOnEditorActionListener(new ImeSubmitListener(submitButtonRef, (byte) 1));
      this.addLinkText(this.panel, "Уже есть аккаунт? Войти", "auth.login", new AccountTask4(this, (byte)7));
      this.addLinkText(this.panel, "Документы и данные", "legal.documents", new AccountTask4(this, (byte)5));
   }

   public final void launchOAuthLogin(String provider, final JSONObject response, final boolean link, final TextView errorView) {
      final Uri uri = Uri.parse(response.optString("url"));
      // Every provider other than "yandex", including "mail", must point at id.vk.com.
      final String expectedHost = provider.equals("yandex") ? "oauth.yandex.ru" : "id.vk.com";
	  final String claim = response.optString("claim");
	  // Reject the server's link unless it is HTTPS to the exact provider host at path /authorize,
	  // has no user-info part, and uses the default port or 443. The claim must also be exactly 43
	  // URL-safe Base64 characters, which is the unpadded length of 32 bytes. On any mismatch
	  // nothing is opened and nothing is stored.
	  if (!"https".equals(uri.getScheme()) || !expectedHost.equals(uri.getHost()) || !"/authorize".equals(uri.getPath()) || uri.getUserInfo() != null || uri.getPort() != -1 && uri.getPort() != 443 || !claim.matches("[A-Za-z0-9_-]{43}")) {
		  setTextOrHide(errorView, "Сервер вернул неверную ссылку входа.");
		  return;
	  }
      try {
		  this.startActivity(new Intent("android.intent.action.VIEW", uri));
      } catch (ActivityNotFoundException expected) {
		  setTextOrHide(errorView, "Установите браузер и попробуйте снова.");
		  return;
      }
	  // The claim is stored only after the browser actually started, so a failed launch leaves no
	  // pending login behind. It stays valid for 300000 ms, which is five minutes from now.
	  this.getPreferences(MODE_PRIVATE).edit().putString("oauth.claim", claim).putBoolean("oauth.link", link).putString("oauth.provider", provider).putBoolean("oauth.request_email", response.optBoolean("request_email")).putLong("oauth.until", System.currentTimeMillis() + 300000L).apply();
	  this.showProviderWait(claim, link);
   }

   public final void showProviderLinkConfirm(String provider, final String username) {
      this.screen = "provider-link";
      this.showScreen("Подтвердите вход", false);
      LinearLayout card = this.addCardLayout();
      this.addSection(card, "Кабинет найден", username + "\nВаши ID, контакты и устройства сохранятся.");
      final TextView errorView = this.addErrorView(card);
      TextView[] submitButtonRef = new TextView[1];
      final EditText code = this.addInputField(card, "Код из письма", "", false);
      code.setInputType(2);
      // Input is numeric and capped at six characters. It is not saved, so the code is gone after
      // recreation.
      code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
      code.setSaveEnabled(false);
      submitButtonRef[0] = this.addButton(card, "Подтвердить и войти", true, new ActionRunnable2(this, submitButtonRef, errorView, provider, username, code, (byte) 0));
      Runnable resendAction = new ActionRunnable2(this, submitButtonRef, errorView, provider, username, code, (byte) 1);
      this.addLinkText(card, "Отправить код повторно", "auth.oauth.resend", resendAction);
      this.addLinkText(card, "Вернуться ко входу", "auth.back", new AccountTask4(this, (byte)7));
      // Opening this screen sends the code right away, using the same action as the resend link.
      resendAction.run();
   }

   public final void showProviderWait(final String claim, boolean link) {
      this.screen = "provider-wait";
      this.showScreen("Вход через браузер", false);
      LinearLayout card = this.addCardLayout();
      this.addSection(card, "Подтвердите вход", "Завершите вход в браузере и вернитесь в РуЭкран.");
      final TextView errorView = this.addErrorView(card);
      final TextView[] continueButtonRef = new TextView[1];
      ViewUpdateTask waitAction = new ViewUpdateTask(this, continueButtonRef, errorView, claim, link, (byte) 0);
      continueButtonRef[0] = this.addButton(card, "Проверить вход", true, waitAction);
      this.pendingWait = waitAction;
      this.addLinkText(card, "Отменить", "auth.oauth.cancel", new CancelLinkListener(this, link, (byte) 0));
   }

   public final void addOAuthButtons(LinearLayout parent, boolean link) {
      final TextView errorView = this.addErrorView(parent);
      LinearLayout row = this.createHorizontalRow();
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, this.dp(52));
      lp.topMargin = this.dp(8);
      parent.addView(row, lp);
      String[] providers = new String[]{"yandex", "vk", "mail"};

      for(int i = 0; i < providers.length; ++i) {
         final String provider = providers[i];
         String providerName = provider.equals("yandex") ? "Яндекс" : (provider.equals("mail") ? "Mail.ru" : "VK ID");
         final ImageButton button = new ImageButton(this);
         button.setContentDescription((link ? "Привязать " : "Войти через ") + providerName);
         button.setTooltipText(button.getContentDescription());
         button.setImageResource(provider.equals("yandex") ? R.drawable.ic_sign_in_yandex : (provider.equals("mail") ? R.drawable.ic_sign_in_mail : R.drawable.ic_sign_in_vk));
         button.setScaleType(ImageView.ScaleType.FIT_CENTER);
         button.setPadding(this.dp(12), this.dp(10), this.dp(12), this.dp(10));
         GradientDrawable background = this.roundedBackground(this.surfaceColor, 12);
         background.setStroke(this.dp(1), this.colors.border);
         button.setBackground(new RippleDrawable(ColorStateList.valueOf(406475627), background, this.roundedBackground(-1, 12)));
         LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(this.dp(52), this.dp(48));
         buttonParams.setMarginEnd(this.dp(10));
         row.addView(button, buttonParams);
         button.setOnClickListener(new AccountClickListener(this, button, errorView, provider, link));
         button.setTag("auth.oauth." + provider);
      }

   }

   public final void showSecurityConfirm(JSONObject setup) {
      this.screen = "security-confirm";
      // The setup is stored before showScreen runs, so the check there keeps it for this screen.
      this.retainedSetup = setup;
      this.showScreen("Подключение защиты", false);
      LinearLayout card = this.addCardLayout();
      this.addSection(card, "1. Добавьте аккаунт в аутентификатор", "На другом устройстве отсканируйте QR-код. На этом телефоне скопируйте ключ и добавьте его вручную.");

      try {
         DialogHelper.addAuthenticatorKey(this, card, setup.getString("uri"), setup.getString("secret"));
      } catch (Exception e) {
         this.addSection(card, "Не удалось показать ключ", "Откройте настройки защиты заново.");
         this.addButton(card, "Начать заново", false, new AccountTask4(this, (byte)9));
         return;
      }

      this.addSection(card, "2. Вернитесь в РуЭкран", "Введите сюда текущий код из шести цифр, который показывает аутентификатор для вашего аккаунта РуЭкран.");
      final EditText code = this.addInputField(card, "6 цифр из аутентификатора", "", false);
      code.setTag("auth.factor.code");
      code.setSingleLine(true);
      code.setInputType(2);
      code.setSaveEnabled(false);
      // The authenticator field allows up to 12 characters, while the login code field below
      // allows 32.
      code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
      final TextView errorView = this.addErrorView(card);
      final TextView[] confirmButtonRef = new TextView[1];
       TextView confirmButton = this.addButton(card, "Включить защиту", true, new TaskRunnable(this, code, confirmButtonRef, errorView, setup, (byte) 0));
       confirmButtonRef[0] = confirmButton;
       confirmButton.setTag("auth.factor.confirm");
      this.addButton(card, "Начать заново", false, new AccountTask4(this, (byte)16));
   }

   public final void showFactorLogin(String username, String challenge) {
      this.screen = "factor-login";
      this.showScreen("Подтвердите вход", false);
      LinearLayout card = this.addCardLayout();
      this.addSection(card, "Код из приложения-аутентификатора", "Введите код с телефона или резервный код.");
      EditText code = this.addInputField(card, "Код подтверждения", "", false);
      code.setTag("auth.factor.login-code");
      code.setSaveEnabled(false);
      code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
      TextView errorView = this.addErrorView(card);
      final TextView[] submitButtonRef = new TextView[1];
      TextView submitButton = this.addButton(card, "Продолжить", true, new ActionRunnable2(this, code, submitButtonRef, errorView, username, challenge));
      submitButtonRef[0] = submitButton;
      submitButton.setTag("auth.factor.login-submit");
      this.addLinkText(card, "Вернуться ко входу", "auth.back", new AccountTask4(this, (byte)7));
   }

   public final void showSecurity(boolean enabled) {
      this.screen = "security";
      this.showScreen("Защита аккаунта", true);
      LinearLayout card = this.addCardLayout();
      this.addSection(card, enabled ? "Двухфакторная защита включена" : "Подключите приложение-аутентификатор", enabled ? "Для отключения подтвердите пароль и код с телефона." : "При входе после пароля будет запрашиваться код с телефона.");
      EditText password = this.addInputField(card, "Пароль аккаунта", "", true);
      EditText code = enabled ? this.addInputField(card, "Код с телефона или резервный код", "", false) : null;
      password.setTag("auth.factor.password");
      final TextView errorView = this.addErrorView(card);
      final TextView[] submitButtonRef = new TextView[1];
      TextView submitButton = this.addButton(card, enabled ? "Отключить защиту" : "Подключить защиту", true, new FactorActionListener(this, password, code, submitButtonRef, errorView, enabled, (byte) 0));
      submitButtonRef[0] = submitButton;
      submitButton.setTag("auth.factor.action");
      this.addOAuthButtons(card, true);
      this.addLinkText(card, "Вернуться в кабинет", "account.back", new AccountTask4(this, (byte)3));
   }

   public final void showScreen(String title, boolean refreshButton) {
      // Every screen change invalidates requests started earlier. Work captures requestId when it
      // starts and is matched against the current value, as isCurrentRequest does, so stale
      // results are dropped.
      ++this.requestId;
      // A fresh screen is never busy, and a browser wait left on screen is dropped along with its
      // view.
      this.busy = false;
      this.pendingWait = null;
      // Only the security-confirm screen keeps its setup object. Callers must assign screen before
      // calling showScreen, or the setup is cleared here.
      if (!this.screen.equals("security-confirm")) {
         this.retainedSetup = null;
      }

      LinearLayout root = this.newVerticalLayout();
      root.setBackgroundColor(this.backgroundColor);
	  FullscreenViews.enableEdgeToEdge(this, root, this.darkTheme);
	  // This is SOFT_INPUT_ADJUST_RESIZE, so the scroll area shrinks above the keyboard and
	  // focused fields stay reachable.
	  this.getWindow().setSoftInputMode(16);

      LinearLayout header = this.createHorizontalRow();
      header.setMinimumHeight(this.dp(56));
      header.setPadding(this.dp(8), this.dp(4), this.dp(8), this.dp(4));
      header.setBackgroundColor(this.surfaceColor);
      header.addView(this.addIconButton(0, "Назад", new AccountTask4(this, (byte)4)), new LinearLayout.LayoutParams(this.dp(48), this.dp(48)));
      TextView titleView = this.newTextView(19, this.textColor, title);
      titleView.setTypeface(Typeface.create("sans-serif-medium", 0));
      header.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0F));
      if (refreshButton) {
         header.addView(this.addIconButton(1, "Обновить кабинет", new AccountTask4(this, (byte)3)), new LinearLayout.LayoutParams(this.dp(48), this.dp(48)));
      }

      root.addView(header);
      ScrollView scroll = new ScrollView(this);
      scroll.setFillViewport(true);
      scroll.setClipToPadding(false);
      FrameLayout scrollContent = new FrameLayout(this);
      // The panel is rebuilt on every screen change. All add helpers write into whatever panel is
      // current, so they must run after showScreen.
      this.panel = new MaxWidthLinearLayout(this, this);
      this.panel.setOrientation(LinearLayout.VERTICAL);
      this.panel.setPadding(this.dp(16), this.dp(20), this.dp(16), this.dp(24));
      scrollContent.addView(this.panel, new FrameLayout.LayoutParams(-1, -2, 49));
      scroll.addView(scrollContent);
      root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));
      this.setContentView(root);
      root.requestApplyInsets();
      // Light status and navigation bar icons (flags 8 and 16, giving 24) are set only on API 30
      // and later, and only for the light theme.
      if (Build.VERSION.SDK_INT >= 30) {
         WindowInsetsController controller = root.getWindowInsetsController();
         if (controller != null) {
            SystemBarsHelper.setLightBarsAppearance(controller, this.darkTheme ? 0 : 24);
         }
      }

   }

   /**
    * A background result applies only if the activity is alive, no screen change happened since
    * the request began, the same user is still shown, and the client still holds the same
    * credentials.
    */
   public final boolean isCurrentRequest(String username, int expectedRequest, Credentials credentials) {
      if (!this.isFinishing() && !this.isDestroyed() && expectedRequest == this.requestId) {
         JSONObject account = this.account;
         if (account != null && username.equals(account.optString("username")) && this.client.isAccountCurrent(credentials)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Taps made while another request is in flight are ignored. The trigger is dimmed and disabled,
    * the old error is cleared, and the keyboard is closed before the task runs on the worker.
    */
   public final void runGuarded(View trigger, TextView errorView, AccountCall task, Consumer callback) {
      if (!this.busy) {
         this.busy = true;
         trigger.setEnabled(false);
         trigger.setAlpha(0.65F);
         setTextOrHide(errorView, "");
         View focused = this.getCurrentFocus();
         if (focused != null) {
            InputMethodManager inputManager = (InputMethodManager)this.getSystemService("input_method");
            if (inputManager != null) {
               inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }

            focused.clearFocus();
         }

         // The current request id is captured now, so a reply that arrives after a screen change
         // can be told apart.
         this.executor.execute(new ServerRequestRunnable(this, task, this.requestId, trigger, errorView, callback));
      }

   }

   public final void loadAccount() {
      this.loadWithTask(new LoadRunnable(this.client, (byte) 0));
   }

   public final void loadWithTask(AccountCall task) {
      this.screen = "loading";
      this.showScreen("Личный кабинет", false);
      this.addNote("Загружаем ваш кабинет\u2026");
      this.executor.execute(new GenerationTask(this, task, this.requestId, (byte) 0));
   }

   public final void runAccountRequest(JSONObject request) {
      JSONObject account = this.account;
      // Without a loaded account the username is empty, so no result can match an account
      // afterwards.
      String username = account == null ? "" : account.optString("username");
      this.executor.execute(new ActionRunnable(this, request, this.requestId, username));
   }

   public final void showAccount(JSONObject account) {
      this.account = account;
      long pendingOrder = account.optLong("pending_order");
      if (pendingOrder > 0L) {
         SharedPreferences prefs = this.getSharedPreferences("personal-order", MODE_PRIVATE);
         SharedPreferences.Editor editor = prefs.edit();
         // Cached order details are kept only when both the pending order number and the owner are
         // unchanged. A new order or a different user clears them first.
         if (!(prefs.getLong("pending", 0L) == account.optLong("pending_order") && prefs.getString("owner", "").equals(account.optString("username")))) {
            editor.remove("identity").remove("device").remove("scope").remove("status");
         }

         editor.putLong("pending", account.optLong("pending_order")).putString("owner", account.optString("username")).apply();
         // The refresh is restarted immediately whenever an order is pending.
         this.handler.removeCallbacks(this.refreshTask);
         this.handler.post(this.refreshTask);
      }

      this.screen = "account";
      this.showScreen("Личный кабинет", true);
      LinearLayout header = this.createHorizontalRow();
      header.setPadding(this.dp(16), this.dp(14), this.dp(16), this.dp(14));
      GradientDrawable headerBg = this.roundedBackground(this.surfaceColor, 12);
      headerBg.setStroke(this.dp(1), this.colors.border);
      header.setBackground(headerBg);
      ImageView avatar = new ImageView(this);
      avatar.setImageResource(R.drawable.ic_account_avatar);
      header.addView(avatar, new LinearLayout.LayoutParams(this.dp(38), this.dp(38)));
      LinearLayout headerText = this.newVerticalLayout();
      headerText.setPadding(this.dp(12), 0, 0, 0);
      String displayName = DialogHelper.displayName(account.optString("email"), account.optString("username"));
      TextView nameView = this.newTextView(16, this.textColor, displayName);
      nameView.setMaxLines(1);
      nameView.setEllipsize(TextUtils.TruncateAt.END);
      nameView.setTypeface(null, 1);
      headerText.addView(nameView);
      headerText.addView(this.newTextView(12, this.hintColor, "Ваши компьютеры и персональные ID"));
      header.addView(headerText, new LinearLayout.LayoutParams(0, -2, 1.0F));
      this.panel.addView(header, new LinearLayout.LayoutParams(-1, this.dp(78)));
      this.addLinkText(this.panel, "Защита аккаунта", "account.security", new AccountTask4(this, (byte)12));
      LinearLayout tabs = this.createHorizontalRow();
      tabs.setPadding(0, this.dp(16), 0, this.dp(16));
      String[] tabLabels = new String[]{"Адресная книга", "Мои ID", "Устройства"};
      String[] tabKeys = new String[]{"contacts", "numbers", "devices"};

      for(int i = 0; i < tabKeys.length; ++i) {
         final String tabKey = tabKeys[i];
         String tabLabel = tabLabels[i];
         TextView tabView = this.newTextView(13, this.tab.equals(tabKey) ? this.textColor : this.hintColor, tabLabel);
         // 17 centers the label. Its size shrinks from 13 sp down to 11 sp in 1 sp steps to fit.
         tabView.setGravity(17);
         tabView.setTypeface(null, 1);
         tabView.setAutoSizeTextTypeUniformWithConfiguration(11, 13, 1, 2);
         TabBackground tabBackground = null;
         if (this.tab.equals(tabKey)) {
            tabBackground = new TabBackground(this.getResources().getDisplayMetrics().density);
         }

         tabView.setBackground(tabBackground);
         tabView.setFocusable(true);
         tabView.setTag("account.tab." + tabKey);
         tabView.setOnClickListener(new TabClickListener(this, tabKey, (byte)0));
         LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, this.dp(44), 1.0F);
         // Tabs after the first are separated by a 6 dp gap.
         if (i > 0) {
            tabParams.leftMargin = this.dp(6);
         }

         tabs.addView(tabView, tabParams);
      }

      this.panel.addView(tabs);
      if (this.tab.equals("contacts")) {
         LinearLayout titleRow = this.createHorizontalRow();
         TextView titleView = this.newTextView(19, this.textColor, "Адресная книга");
         titleView.setTypeface(null, 1);
         titleRow.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0F));
         this.addButton(titleRow, "＋ Добавить", false, new AccountTask4(this, (byte)15));
         LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
         titleParams.bottomMargin = this.dp(12);
         this.panel.addView(titleRow, titleParams);
         JSONArray contacts = account.optJSONArray("contacts");
         if (contacts == null || contacts.length() == 0) {
            LinearLayout emptyCard = this.addCardLayout();
            this.addSection(emptyCard, "Здесь будут ваши компьютеры", "После успешного подключения контакт сохранится автоматически.");
         }

         for(int i = 0; contacts != null && i < contacts.length(); ++i) {
            JSONObject contact = contacts.optJSONObject(i);
            if (contact != null) {
               LinearLayout contactCard = this.addCardLayout();
               LinearLayout contactRow = this.createHorizontalRow();
               // A contact without a name shows "К" as its initial. Otherwise the first character
               // of the name is used.
               String contactName = contact.optString("name").isEmpty() ? "К" : contact.optString("name").substring(0, 1);
               // Upper-casing uses Locale.ROOT, so the result does not depend on the device
               // language.
               String initial = contactName.toUpperCase(Locale.ROOT);
               TextView initialView = this.newTextView(20, this.accentColor, initial);
               initialView.setGravity(17);
               initialView.setTypeface(null, 1);
               initialView.setBackground(this.roundedBackground(this.colors.accentMuted, 10));
               contactRow.addView(initialView, new LinearLayout.LayoutParams(this.dp(44), this.dp(44)));
               LinearLayout contactText = this.newVerticalLayout();
               contactText.setPadding(this.dp(12), 0, this.dp(6), 0);
               String contactTitle = (contact.optInt("favorite") == 1 ? "★ " : "") + contact.optString("name");
               this.addSection(contactText, contactTitle, ByteOps.formatId(contact.optString("id")));
               contactRow.addView(contactText, new LinearLayout.LayoutParams(0, -2, 1.0F));
               TextView menuView = this.newTextView(26, this.hintColor, "⋮");
               menuView.setGravity(17);
               menuView.setContentDescription("Действия с " + contact.optString("name"));
               menuView.setOnClickListener(new TabClickListener(this, contact, (byte)1));
               contactRow.addView(menuView, new LinearLayout.LayoutParams(this.dp(40), this.dp(44)));
               contactCard.addView(contactRow);
               this.addButton(contactCard, "Подключиться", false, new DeviceActionListener(this, contact, (byte)2));
            }
         }
      } else if (this.tab.equals("numbers")) {
          LinearLayout card = this.addCardLayout();
          this.addSection(card, "Ваш персональный ID", "Закрепите удобный номер и переносите его между своими устройствами.");
          String priceText = "Оплата сейчас недоступна";
          if (this.isPaymentReady()) {
              // Kopecks are shown as rubles with a dot separator regardless of device locale. For
              // example, 149900 becomes "1499.00 ₽".
              priceText = String.format(Locale.ROOT, "%.2f ₽", this.account.optLong("price_kopecks") / 100.0D) + (this.account.optBoolean("payments_test_mode") ? " · тестовая оплата" : "");
          }
          this.addSection(card, priceText, "Номер остаётся в вашем аккаунте.");
          TextView buyButton = this.addButton(card, "Купить персональный ID", true, new AccountTask4(this, (byte) 17));
          buyButton.setTag("account.buy");
          this.addLinkText(card, "Условия услуги и сведения об исполнителе", "legal.id-offer", new AccountTask4(this, (byte) 18));
          JSONArray numbers = account.optJSONArray("numbers");
          for (int i = 0; numbers != null && i < numbers.length(); ++i) {
              JSONObject numberObj = numbers.optJSONObject(i);
              if (numberObj != null) {
                  LinearLayout numberCard = this.addCardLayout();
                  TextView idView = this.newTextView(24, this.textColor, ByteOps.formatId(numberObj.optString("id")));
                  idView.setTypeface(null, 1);
                  numberCard.addView(idView);
                  String deviceKey = numberObj.optString("device");
                  String deviceDescription = "Не назначен устройству";
                  JSONArray devices = this.account.optJSONArray("devices");
                  for (int j = 0; devices != null && j < devices.length(); ++j) {
                      JSONObject device = devices.optJSONObject(j);
                      if (device != null && deviceKey.equals(device.optString("key"))) {
                          deviceDescription = device.optString("name");
                          break;
                      }
                  }
                  this.addSection(numberCard, deviceDescription, "Закреплён за вашим аккаунтом");
                  LinearLayout buttonsRow = this.createHorizontalRow();
                  this.addButton(buttonsRow, numberObj.optString("device").isEmpty() ? "Назначить" : "Перенести", false, new DeviceActionListener(this, numberObj, (byte) 3));
                  LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.addButton(buttonsRow, "Копировать", false, new DeviceActionListener(this, numberObj, (byte) 4)).getLayoutParams();
                  params.leftMargin = this.dp(8);
                  numberCard.addView(buttonsRow);
              }
          }
          this.addLinkText(this.panel, "Правила выбора ID", "legal.id-rules", new AccountTask4(this, (byte) 19));
      } else {
          JSONObject thisDevice = account.optJSONObject("this_device");
          JSONObject linkedThis;
          if (thisDevice != null) {
              String thisDeviceKey = thisDevice.optString("key");
              // The linked entry is found by exact key equality, while the list below compares
              // keys through AppUtils.hashesMatch.
              linkedThis = this.findDeviceByKey(thisDeviceKey);
              // The phone's own card is shown unless its entry in the account is marked hidden. An
              // unlinked phone is always shown.
              if (linkedThis == null || linkedThis.optInt("hidden") != 1) {
                  LinearLayout deviceCard = this.addCardLayout();
                  deviceCard.setTag("account.this-phone");
                  this.addSection(deviceCard, "Этот телефон", thisDevice.optString("name") + "\n" + thisDevice.optString("channel") + " · сборка " + thisDevice.optInt("build"));
                  TextView idText = this.newTextView(22, this.textColor, ByteOps.formatId(thisDevice.optString("current")));
                  idText.setTag("account.this-phone.id");
                  deviceCard.addView(idText);
                  String deviceIssue = account.optString("device_issue");
                  String identityIssue = account.optString("identity_issue");
                  if (linkedThis != null) {
                      this.addSection(deviceCard, "Добавлен в этот аккаунт", linkedThis.optString("current").equals(thisDevice.optString("current")) ? "Фактический ID телефона показан выше." : "Назначен ID " + ByteOps.formatId(linkedThis.optString("current")) + ". Фактический ID телефона показан выше.");
                      if (linkedThis.optInt("pending") == 1) {
                          this.addSection(deviceCard, "Смена ID ещё не подтверждена телефоном", "Обновите кабинет. Если ID уже изменился, снова включите доступ к телефону.");
                      }
                  } else {
                      String obfuscatedEmail = AppUtils.extractEmail(account.optString("device_owner_masked"), deviceIssue);
                      String statusMessage = account.optBoolean("device_owned_elsewhere") ? "Телефон закреплён за другим аккаунтом" + (obfuscatedEmail.isEmpty() ? "" : " · " + obfuscatedEmail) : "Телефон ещё не добавлен в этот аккаунт";
                      String fullMessage = (deviceIssue.isEmpty() ? "" : deviceIssue + "\n") + (account.optBoolean("device_owned_elsewhere") ? "Войдите в аккаунт владельца, указанный выше. Повторный вход в другой аккаунт не переносит устройство." : "Нажмите «Проверить и добавить этот телефон», чтобы повторить регистрацию в кабинете.");
                      this.addSection(deviceCard, statusMessage, fullMessage);
                  }
                  if (!identityIssue.isEmpty()) {
                      this.addSection(deviceCard, identityIssue, "");
                  }
                  if (thisDevice.optBoolean("identity_deferred")) {
                      this.addSection(deviceCard, "Смена ID отложена до завершения сеанса", "Текущий сеанс и запрос разрешения не прерываются. После завершения телефон проверит назначенный ID ещё раз.");
                  }
                  // The stop reason has to equal this literal exactly, and it counts only while no
                  // HostService instance exists.
                  if (account.optBoolean("identity_changed") || HostService.instance == null && HostService.stopReason.equals("ID изменён. Включите доступ снова.")) {
                      this.addSection(deviceCard, "ID изменён", "Включите доступ к телефону снова, чтобы принимать подключения по новому ID.");
                  }
                  this.addButton(deviceCard, "Копировать ID этого телефона", false, new DeviceActionListener(this, thisDevice, (byte)5));
                  // The restore option appears only for a phone already in the account that has at
                  // least one other linkable Android device.
                  if (linkedThis != null && !this.getLinkableDevices().isEmpty()) {
                      this.addSection(deviceCard, "После переустановки", "Если прежняя установка осталась в этом же аккаунте, выберите её ID и явно перенесите на этот телефон.");
                      TextView recoverBtn = this.addButton(deviceCard, "Восстановить прежний ID на этом телефоне", false, new AccountTask4(this, (byte)21));
                      recoverBtn.setTag("account.this-phone.recover");
                      // Restoring a previous ID is blocked while a personal ID order is pending.
                      recoverBtn.setEnabled(account.optLong("pending_order") == 0L);
                      recoverBtn.setAlpha(recoverBtn.isEnabled() ? 1.0F : 0.5F);
                      if (!recoverBtn.isEnabled()) {
                          this.addSection(deviceCard, "Сначала завершите текущий заказ персонального ID", "");
                      }
                  }
                  if (linkedThis != null && account.optBoolean("can_hide_devices")) {
                      TextView removeBtn = this.addButton(deviceCard, "Удалить из списка", false, new DeviceActionListener(this, linkedThis, (byte)6));
                      removeBtn.setTag("account.this-phone.hide");
                  }
                  if (linkedThis == null) {
                      TextView attachErrorView = this.addErrorView(deviceCard);
                      TextView[] attachButtonRef = new TextView[1];
                      TextView attachBtn = this.addButton(deviceCard, "Проверить и добавить этот телефон", false, new MultiTaskRunnable(this, attachButtonRef, attachErrorView, (byte) 1));
                      attachButtonRef[0] = attachBtn;
                      attachBtn.setTag("account.this-phone.attach");
                      TextView accessBtn = this.addButton(deviceCard, "Открыть доступ к телефону", false, new AccountTask4(this, (byte)22));
                      accessBtn.setTag("account.this-phone.access");
                  }
              }
          }

         // Other devices of the account, except this phone and hidden ones
         JSONArray devices = account.optJSONArray("devices");
         for (int i = 0; devices != null && i < devices.length(); ++i) {
             JSONObject device = devices.optJSONObject(i);
             if (device != null) {
                 String thisKey = this.getThisDeviceKey();
                 String deviceKey = device.optString("key");

                 boolean isThis = AppUtils.hashesMatch(thisKey, deviceKey);
                 boolean isHidden = device.optInt("hidden") == 1;
                 // Entries matching this phone or marked hidden are skipped. This phone is already
                 // shown in its own card above.
                 if (!isThis && !isHidden) {
                     LinearLayout deviceCard = this.addCardLayout();
                     // Any platform other than "android" is labelled Windows.
                     String platform = device.optString("platform").equals("android") ? "Android" : "Windows";
                     this.addSection(deviceCard, device.optString("name"), "Другое устройство аккаунта · " + platform);
                     TextView idLabel = this.newTextView(22, this.textColor, ByteOps.formatId(device.optString("current")));
                     idLabel.setPadding(0, this.dp(10), 0, this.dp(6));
                     deviceCard.addView(idLabel);
                     if (device.optInt("pending") == 1) {
                         this.addSection(deviceCard, "Смена ID ожидает подключения этого устройства", "");
                     }
                     this.addButton(deviceCard, "Копировать ID", false, new DeviceActionListener(this, device, (byte)0));
                     if (account.optBoolean("can_hide_devices")) {
                         TextView hideBtn = this.addButton(deviceCard, "Удалить из списка", false, new DeviceActionListener(this, device, (byte)1));
                         hideBtn.setTag("account.device.hide." + device.optString("key"));
                     }
                 }
             }
         }
      }

      this.addLinkText(this.panel, "Удаление аккаунта и данных", "legal.delete", new AccountTask4(this, (byte)13));
      TextView logout = this.addButton(this.panel, "Выйти из аккаунта", false, new AccountTask4(this, (byte)14));
      logout.setTag("account.logout");
   }

   public final boolean isPaymentReady() {
      // Payment is offered only for the yookassa provider in RUB. payments_test_mode must be
      // present as a real boolean, and the price must be between 1 and 10000000 kopecks, that is
      // up to 100000.00 rubles.
      return this.account.optBoolean("payments_ready") && "yookassa".equals(this.account.optString("payments_provider")) && this.account.opt("payments_test_mode") instanceof Boolean && "RUB".equals(this.account.optString("currency")) && this.account.optLong("price_kopecks") > 0L && this.account.optLong("price_kopecks") <= 10_000_000L;
   }

   /**
    * This builds the text for moving a number. For example: "ID: <id>\nСейчас: <device or 'not
    * assigned'>\nНазначить на: <target>" followed by the closing note. A target that has left the
    * account is named as such.
    */
   public final String describeAssignment(String numberId, String targetKey) {
      String current = "Не назначен устройству";
      JSONArray numbers = this.account.optJSONArray("numbers");
      for (int i = 0; numbers != null && i < numbers.length(); ++i) {
          JSONObject number = numbers.optJSONObject(i);
          if (number != null && numberId.equals(number.optString("id"))) {
              JSONObject device = this.findDeviceByKey(number.optString("device"));
              if (device != null) {
                  current = this.describeDevice(device);
              }
              // The loop stops at the first number with this id, even when its device is no longer
              // in the account.
              break;
          }
      }
      JSONObject target = this.findDeviceByKey(targetKey);
      String targetDescription = target == null ? "Устройство больше не находится в аккаунте" : this.describeDevice(target);
      return HashUtils.join(new StringBuilder("ID: ").append(ByteOps.formatId(numberId)).append("\nСейчас: ").append(current).append("\nНазначить на: "), targetDescription, "\n\nID останется в текущем аккаунте. Меняется устройство, на котором он используется.");
  }

   public final void showContactDialog(JSONObject contact) {
      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.VERTICAL);
      layout.setPadding(24, 8, 24, 8);
      EditText idInput = this.addInputField(layout, "ID", contact == null ? "" : contact.optString("id"), false);
      EditText nameInput = this.addInputField(layout, "Название", contact != null ? contact.optString("name") : "", false);
      // The ID of an existing contact is fixed. Only a new contact can have its ID entered.
      idInput.setEnabled(contact == null);
      CheckBox favorite = new CheckBox(this);
      favorite.setText("Избранное");
      favorite.setChecked(contact != null && contact.optInt("favorite") == 1);
      layout.addView(favorite);
      new AlertDialog.Builder(this).setTitle("Контакт").setView(layout).setPositiveButton("Сохранить", new ContactDialogListener(this, idInput, nameInput, favorite, contact)).setNegativeButton("Отмена", null).show();
   }

   public final void copyId(String id) {
      ((ClipboardManager) this.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("РуЭкран ID", id));
      Toast.makeText(this, "ID скопирован", Toast.LENGTH_SHORT).show();
   }

   public final void showAccountDeletion() {
      try {
         // If the deletion text cannot be read, the privacy policy is shown instead.
         new AlertDialog.Builder(this).setTitle("Удаление аккаунта").setMessage(LegalDocs.read(this, "account-deletion")).setPositiveButton("Написать заявление", new DeleteRequestListener(this, (byte) 0)).setNegativeButton("Закрыть", null).show();
      } catch (IOException e) {
         this.showDocument("privacy", "Политика конфиденциальности");
      }
   }

   /**
    * Example: "Этот телефон · Устройство · <id> · ожидает применения" for this phone with no name
    * and a pending change.
    */
   public final String describeDevice(JSONObject device) {
      String name = device.optString("name");
      String current = device.optString("current");
      boolean isThis = AppUtils.hashesMatch(this.getThisDeviceKey(), device.optString("key"));
      return new StringBuilder(isThis ? "Этот телефон · " : "").append(name == null || name.isEmpty() ? "Устройство" : name).append(" · ").append(ByteOps.formatId(current)).toString().concat(device.optInt("pending") == 1 ? " · ожидает применения" : "");
   }

   /**
    * Rounds to whole pixels. For example, 16 dp at density 2.75 gives 44 px.
    */
   public final int dp(int value) {
      return Math.round(value * this.getResources().getDisplayMetrics().density);
   }

   public final EditText addInputField(LinearLayout parent, String label, String value, boolean password) {
      TextView labelView = this.newTextView(13, this.hintColor, label);
      labelView.setPadding(0, this.dp(14), 0, this.dp(7));
      parent.addView(labelView);
      FrameLayout frame = new FrameLayout(this);
      EditText input = new EditText(this);
      input.setHint(label);
      input.setText(value);
      input.setTextSize(16.0F);
      input.setTextColor(this.textColor);
      input.setHintTextColor(this.hintColor);
      input.setSingleLine();
      // Password fields are excluded from saved view state, so they come back empty after
      // recreation.
      input.setSaveEnabled(!password);
      input.setSelectAllOnFocus(false);
      // The 54 dp right padding on password fields leaves room for the 48 dp show-password button
      // placed over the field's end.
      input.setPadding(this.dp(14), this.dp(12), this.dp(password ? 54 : 14), this.dp(12));
      input.setMinHeight(this.dp(52));
      // 129 is a masked password field and 1 is plain text. Every field moves to the next one with
      // IME_ACTION_NEXT unless changed later.
      input.setInputType(password ? 129 : 1);
      input.setImeOptions(5);
      FocusFrameStyle focusStyle = new FocusFrameStyle(this, input, (byte) 0);
      // The focus style is applied once before any focus change happens.
      focusStyle.accept(Boolean.FALSE);
      input.setOnFocusChangeListener(new FocusListener(focusStyle));
      input.addTextChangedListener(new ErrorClearWatcher(input, (byte) 0));
      frame.addView(input, new FrameLayout.LayoutParams(-1, -2));
      if (password) {
         frame.addView(this.addIconButton(2, "Показать пароль", new TaskDispatcher2(input, (byte) 0)), new FrameLayout.LayoutParams(this.dp(48), this.dp(52), 8388629));
         input.setAutofillHints("password");
      }
      parent.addView(frame, new LinearLayout.LayoutParams(-1, -2));
      return input;
   }

   /**
    * This returns null when no account is loaded or no entry has this key. The key itself must be
    * non-null.
    */
   public final JSONObject findDeviceByKey(String key) {
      JSONObject account = this.account;
      JSONArray devices = account == null ? null : account.optJSONArray("devices");
      for (int i = 0; devices != null && i < devices.length(); ++i) {
         JSONObject device = devices.optJSONObject(i);
         if (device != null && key.equals(device.optString("key"))) {
            return device;
         }
      }
      return null;
   }

   public final void confirmHideDevice(JSONObject device) {
      String username = this.account.optString("username");
      String key = device.optString("key");
      // The request id and username are taken when the dialog opens. Confirming after the screen
      // has changed can then be recognised as stale.
      int reqId = this.requestId;
      new AlertDialog.Builder(this).setTitle("Удалить из списка?").setMessage("Устройство: " + device.optString("name") + "\nID: " + ByteOps.formatId(device.optString("current")) + "\n\nПри следующем подключении устройство появится снова. Привязка к аккаунту, персональный ID и история сохранятся.").setPositiveButton("Удалить из списка", new RemoveDeviceListener(this, reqId, username, key)).setNegativeButton("Отмена", null).show();
   }

   public final void addNote(String message) {
      TextView noteView = this.newTextView(15, this.textColor, message);
      noteView.setPadding(0, this.dp(8), 0, this.dp(8));
      this.panel.addView(noteView);
   }

   public final void addSection(LinearLayout container, String title, String subtitle) {
      TextView titleView = this.newTextView(16, this.textColor, title);
      titleView.setTypeface(Typeface.create("sans-serif-medium", 0));
      container.addView(titleView);
      if (!subtitle.isEmpty()) {
         TextView subtitleView = this.newTextView(13, this.hintColor, subtitle);
         subtitleView.setPadding(0, this.dp(5), 0, this.dp(3));
         container.addView(subtitleView);
      }

   }

   public final String getThisDeviceKey() {
      JSONObject thisDevice = this.account == null ? null : this.account.optJSONObject("this_device");
      return thisDevice == null ? "" : thisDevice.optString("key");
   }

   /**
    * A device is listed as a restore source only if it runs Android, its key is 64 lowercase hex
    * characters, it is not this phone, and its current ID is an account number assigned to it. The
    * result is empty when the account has no devices.
    */
   public final ArrayList getLinkableDevices() {
	  ArrayList<JSONObject> devices = new ArrayList<>();
      JSONArray devicesArray = this.account.optJSONArray("devices");
      JSONArray numbersArray = this.account.optJSONArray("numbers");
      for (int i = 0; devicesArray != null && i < devicesArray.length(); ++i) {
          JSONObject device = devicesArray.optJSONObject(i);
          if (device == null) {
			  continue;
		  }
          // A device counts only if its current ID is one of the account's numbers assigned to it
          boolean linked = false;
          for (int j = 0; numbersArray != null && j < numbersArray.length(); ++j) {
              JSONObject number = numbersArray.optJSONObject(j);
              if (number != null
                  && device.optString("key").equals(number.optString("device"))
                  && device.optString("current").equals(number.optString("id"))) {
                  linked = true;
                  break;
              }
          }
          String thisKey = this.getThisDeviceKey();
          String deviceKey = device.optString("key");
          boolean isAndroid = "android".equals(device.optString("platform"));
          boolean hashValid = deviceKey != null && deviceKey.matches("[a-f0-9]{64}");
          boolean differs = !AppUtils.hashesMatch(thisKey, deviceKey);
          if (isAndroid && hashValid && differs && linked) {
              devices.add(device);
          }
      }
      return devices;
   }

   public final LinearLayout addCardLayout() {
      LinearLayout card = this.newVerticalLayout();
      card.setBackground(this.roundedBackground(this.surfaceColor, 16));
      card.setPadding(this.dp(16), this.dp(16), this.dp(16), this.dp(16));
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
      lp.bottomMargin = this.dp(12);
      this.panel.addView(card, lp);
      return card;
   }

   public final LinearLayout newVerticalLayout() {
      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.VERTICAL);
      return layout;
   }

   public final LinearLayout createHorizontalRow() {
      LinearLayout row = new LinearLayout(this);
      row.setBaselineAligned(false);
      row.setGravity(16);
      return row;
   }

   public final TextView newTextView(int sizeSp, int color, String content) {
      TextView tv = new TextView(this);
      tv.setText(content);
      tv.setTextSize(sizeSp);
      tv.setTextColor(color);
      return tv;
   }

   public final TextView addErrorView(LinearLayout parent) {
      TextView errorView = this.newTextView(13, this.darkTheme ? -21578 : -6085058, "");
      errorView.setTag("auth.error");
      errorView.setPadding(0, this.dp(10), 0, 0);
      errorView.setVisibility(View.GONE);
      parent.addView(errorView);
      return errorView;
   }

   public final TextView addButton(LinearLayout parent, String text, boolean isPrimary, Runnable action) {
      TextView button = this.newTextView(15, isPrimary ? -1 : this.textColor, text);
      button.setGravity(17);
      button.setTypeface(Typeface.create("sans-serif-medium", 0));
      button.setMinHeight(this.dp(48));
      button.setPadding(this.dp(16), this.dp(12), this.dp(16), this.dp(12));
      GradientDrawable bg = this.roundedBackground(isPrimary ? -4707008 : this.surfaceColor, 12);
      if (!isPrimary) {
         bg.setStroke(this.dp(1), this.colors.border);
      }
      button.setBackground(new RippleDrawable(ColorStateList.valueOf(isPrimary ? 822083583 : 406475627), bg, this.roundedBackground(-1, 12)));
      button.setOnClickListener(new ClickRunnable(action, (byte) 0));
      button.setFocusable(true);
      button.setClickable(true);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(isPrimary ? -1 : -2, -2);
      // Buttons get a top gap only in vertical containers. Primary buttons fill the width, and
      // others wrap their text.
      lp.topMargin = parent.getOrientation() == LinearLayout.VERTICAL ? this.dp(12) : 0;
      parent.addView(button, lp);
      return button;
   }

   public final ImageView addIconButton(int icon, String contentDesc, Runnable action) {
      ImageView iconView = new ImageView(this);
      iconView.setImageDrawable(new IconDrawable(icon, this.accentColor));
      iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      iconView.setPadding(this.dp(13), this.dp(13), this.dp(13), this.dp(13));
      iconView.setContentDescription(contentDesc);
      iconView.setOnClickListener(new ClickRunnable(action, (byte) 2));
      iconView.setFocusable(true);
      return iconView;
   }

   public final void addLinkText(LinearLayout parent, String text, String tag, Runnable action) {
      TextView link = this.newTextView(14, this.accentColor, text);
      link.setTag(tag);
      link.setGravity(16);
      link.setMinHeight(this.dp(44));
      link.setPadding(0, this.dp(8), 0, this.dp(8));
      // Flag 8 underlines the text.
      link.setPaintFlags(link.getPaintFlags() | 8);
      link.setOnClickListener(new ClickRunnable(action, (byte) 1));
      link.setFocusable(true);
      parent.addView(link, new LinearLayout.LayoutParams(-1, -2));
   }

   public final GradientDrawable roundedBackground(int color, int radiusDp) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(color);
      drawable.setCornerRadius(this.dp(radiusDp));
      return drawable;
   }
}
