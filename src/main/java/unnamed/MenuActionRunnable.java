/*
 * Runs one action against MainActivity, chosen by the actionId given at construction. Most cases
 * set activity fields and call its methods. Others build AlertDialogs or choice dialogs whose
 * preselected index comes from the current activity settings, and they pass the result to
 * PrefChoiceListener, MainDialogListener, DialogActionListener or ApiSession together with a byte
 * code. Case 7 updates the account through AccountClient and then posts a MainActivityTask with
 * code 9 to the UI thread. Any id not handled by a case shows the generic actions dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ru.belmerix.connect.MainActivity;

public final class MenuActionRunnable implements Runnable {
	/**
	 * Selects the switch case. Because a byte is signed, negative values and values above 28 reach
	 * the default branch.
	 */
	public final byte actionId;
	public final MainActivity activity;

	public MenuActionRunnable(MainActivity activity, byte actionId) {
		this.actionId = actionId;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (actionId) {
			case 0:
				activity.idInput.setText("");
				return;
			case 1:
				Toast.makeText(activity, activity.localize("Не удалось выбрать монитор. Повторите попытку."), Toast.LENGTH_LONG).show();
				return;
			case 2:
				Dialog dialog = activity.activeDialog;
				if (dialog != null) {
					dialog.dismiss();
				}

				return;
			case 3:
				// Both mode flags are set before refreshPeerList is called, so it runs with at
				// most one of them true. Cases 4 and 5 follow the same order.
				activity.favoritesMode = false;
				activity.cloudMode = false;
				activity.refreshPeerList();
				return;
			case 4:
				activity.favoritesMode = true;
				activity.cloudMode = false;
				activity.refreshPeerList();
				return;
			case 5:
				activity.favoritesMode = false;
				activity.cloudMode = true;
				activity.refreshPeerList();
				return;
			case 6:
				// Prefilled with the current searchQuery. The positive button gets this view
				// through DialogActionListener, and the neutral button uses MainDialogListener
				// code 3.
				TextView searchInput = new EditText(activity);
				searchInput.setText(activity.searchQuery);
				searchInput.setHint(activity.localize("ID или название"));
				(new AlertDialog.Builder(activity)).setTitle(activity.localize("Поиск")).setView(searchInput).setPositiveButton(activity.localize("Найти"), new DialogActionListener(activity, searchInput, (byte)2)).setNeutralButton(activity.localize("Сбросить"), new MainDialogListener(activity, (byte)3)).show();
				return;
			case 7:

				try {
					AccountClient client = new AccountClient(activity);
					client.changePhoneId();
					// The sync runs while holding the AccountClient class lock, so it never
					// overlaps another block that locks the same class. The UI task is posted only
					// if changePhoneId and the sync both complete.
					synchronized (AccountClient.class){client.syncAccountState();}
					activity.runOnUiThread(new MainActivityTask(activity, (byte)9));
				} catch (Exception e) {
					// failures are ignored; the UI is only refreshed on success
				}

				return;
			case 8:
				activity.startPresence();
				return;
			case 9:
				// Nothing changes unless connected and the toolbar exists.
				if (activity.connected) {
					View toolbar = activity.toolbar;
					if (toolbar != null) {
						toolbar.setVisibility(View.GONE);
						activity.panelToggle.setVisibility(View.VISIBLE);
					}
				}

				return;
			case 10:
				String relayTitle = activity.localize("Реле");
				String[] relayNames = new String[]{activity.localize("Автоматически"), activity.localize("Томск"), activity.localize("Москва 1"), activity.localize("Москва 2"), activity.localize("Томск 2")};
				byte relayIndex;
				// Any relay value other than these four preselects index 0, the automatic choice.
				if (activity.relay.equals("tomsk")) {
					relayIndex = 1;
				} else if (activity.relay.equals("moscow")) {
					relayIndex = 2;
				} else if (activity.relay.equals("moscow2")) {
					relayIndex = 3;
				} else if (activity.relay.equals("tomsk2")) {
					relayIndex = 4;
				} else {
					relayIndex = 0;
				}

				activity.showChoiceDialog(relayTitle, relayNames, relayIndex, new PrefChoiceListener(activity, (byte)9));
				return;
			case 11:
				activity.showLegalDocument(activity.localize("Политика конфиденциальности"), "privacy.txt");
				return;
			case 12:
				activity.showLegalDocument(activity.localize("Условия использования"), "terms.txt");
				return;
			case 13:
				activity.showLegalDocument(activity.localize("Лицензии"), "components.txt");
				return;
			case 14:
				activity.showQualityDialog(false);
				return;
			case 15:
				String fpsTitle = activity.localize("Частота кадров");
				String[] fpsOptions = new String[]{"10", "20", "30", "60"};
				byte fpsIndex = 1;
				// Any maxFps other than 10, 30 or 60 leaves index 1, the "20" option, preselected.
				if (activity.maxFps == 10) {
					fpsIndex = 0;
				} else if (activity.maxFps == 30) {
					fpsIndex = 2;
				} else if (activity.maxFps == 60) {
					fpsIndex = 3;
				}

				activity.showChoiceDialog(fpsTitle, fpsOptions, fpsIndex, new PrefChoiceListener(activity, (byte)6));
				return;
			case 16:
				String mouseTitle = activity.localize("Режим мыши");
				String[] mouseOptions = new String[]{activity.localize("Касания"), activity.localize("Мышь (тачпад)")};
				byte mouseIndex = 0;
				// touchMode true preselects the touch option at index 0, and false preselects the
				// touchpad option.
				if (!activity.touchMode) {
					mouseIndex = 1;
				}

				activity.showChoiceDialog(mouseTitle, mouseOptions, mouseIndex, new PrefChoiceListener(activity, (byte)7));
				return;
			case 17:
				String scaleTitle = activity.localize("Масштаб");
				String[] scaleOptions = new String[]{activity.localize("Вписать весь рабочий стол"), activity.localize("По ширине экрана"), activity.localize("100% (пиксель в пиксель)")};
				byte scaleIndex = 0;
				// Any scaleMode other than "width" or "native" preselects the fit-to-desktop
				// option.
				if (activity.scaleMode.equals("width")) {
					scaleIndex = 1;
				} else if (activity.scaleMode.equals("native")) {
					scaleIndex = 2;
				}

				activity.showChoiceDialog(scaleTitle, scaleOptions, scaleIndex, new PrefChoiceListener(activity, (byte)11));
				return;
			case 18:
				String speedTitle = activity.localize("Скорость указателя");
				String[] speedOptions = new String[]{activity.localize("Медленно"), activity.localize("Обычно"), activity.localize("Быстро")};
				byte speedIndex;
				// Exactly 1.0 counts as normal, so 0.5 gives index 0 and 1.5 gives index 2.
				if (activity.sensitivity < 1.0F) {
					speedIndex = 0;
				} else if (activity.sensitivity > 1.0F) {
					speedIndex = 2;
				} else {
					speedIndex = 1;
				}

				activity.showChoiceDialog(speedTitle, speedOptions, speedIndex, new PrefChoiceListener(activity, (byte)8));
				return;
			case 19:
				String themeTitle = activity.localize("Тема оформления");
				String[] themeOptions = new String[]{activity.localize("Как на телефоне"), activity.localize("Светлая"), activity.localize("Тёмная")};
				byte themeIndex = 0;
				// Any theme other than "light" or "dark" preselects the follow-phone option.
				if (activity.theme.equals("light")) {
					themeIndex = 1;
				} else if (activity.theme.equals("dark")) {
					themeIndex = 2;
				}

				activity.showChoiceDialog(themeTitle, themeOptions, themeIndex, new PrefChoiceListener(activity, (byte)10));
				return;
			case 20:
				String[] languageCodes = new String[]{"system", "ru", "en", "kk", "be"};
				byte languageIndex = 0;

				// All five codes are checked. No match leaves index 0, "system". The option labels
				// are listed in the same order as languageCodes, so choice n corresponds to code
				// n.
				for (byte index = 0; index < 5; ++index) {
					if (languageCodes[index].equals(activity.language)) {
						languageIndex = index;
					}
				}

				activity.showChoiceDialog(activity.localize("Язык"), new String[]{activity.localize("Как на телефоне"), activity.localize("Русский"), "English", activity.localize("Қазақша"), activity.localize("Беларуская")}, languageIndex, new ApiSession(activity, languageCodes, (byte)5));
				return;
			case 21:
				// Refreshes only while the activity is alive and showing the plain list, with
				// neither favorites nor cloud mode on.
				if (!activity.destroyed && !activity.favoritesMode && !activity.cloudMode) {
					activity.refreshPeerList();
					return;
				}

				return;
			case 22:
				activity.confirmDisconnect();
				return;
			case 23:
				activity.showToolbar();
				return;
			case 24:
				// Does nothing without an active session. Otherwise the pending cursor is sent
				// before the view resets and the ready status is shown.
				if (activity.sessionActive) {
					activity.sendPendingCursor();
					activity.resetToHome(true);
					activity.showReadyStatus();
				}

				return;
			case 25:
				(new AlertDialog.Builder(activity)).setTitle(activity.localize("Параметры сеанса")).setItems(new String[]{activity.localize("Режим мыши"), activity.localize("Масштаб и поворот"), activity.localize("Справка по жестам"), activity.localize("Сведения о соединении"), activity.localize("Качество изображения"), activity.localize("Клавиши"), activity.localize("Мониторы"), activity.localize("Завершить сеанс")}, new MainDialogListener(activity, (byte)7)).show();
				return;
			case 26:
				activity.showControlModeDialog();
				return;
			case 27:
				// Keyboard input is refused in view-only mode. keyboardRequested is cleared even
				// when the source is not ready.
				if (activity.connected && !activity.viewOnly) {
					activity.keyboardRequested = false;
					TextInputView inputView = activity.keyInput;
					if (((ObjectHolder) inputView.source).isReady()) {
						inputView.requestFocus();
						// Posting queues TaskDispatcher code 2 on the view's message queue, so it
						// runs after requestFocus has returned.
						inputView.post(new TaskDispatcher(inputView, (byte)2));
					}
				}

				return;
			case 28:
				activity.showScaleDialog();
				return;
			default:
				(new AlertDialog.Builder(activity)).setTitle(activity.localize("Действия")).setItems(new String[]{activity.localize("Левый щелчок"), activity.localize("Правый щелчок"), activity.localize("Прокрутить вверх"), activity.localize("Прокрутить вниз"), activity.localize("Сбросить масштаб"), activity.localize("Жесты")}, new MainDialogListener(activity, (byte)4)).show();
		}
	}
}
