/*
 * Adds a promo code field and an apply button to a purchase dialog, and tracks which service ID
 * and device a promo was resolved for. One watcher is attached to both the promo and account
 * fields, and a click dispatcher is attached to the apply button, both built around this object.
 * resolvedPromo, lastServiceId and lastDeviceId form the shared state; reset clears all three and
 * restores the title. updateButtons reflects the busy, disabled and promo state on the apply
 * button and the dialog's positive button.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.Executor;

public final class PromoCodeHelper {

    public final Activity activity;

    public final AlertDialog dialog;

    public final EditText accountInput;

    public final Spinner optionSpinner;

    public final String[] options;

    public final TextView titleView;

    public final EditText promoInput;

    public final Button applyButton;

    public final Executor executor;

    public final ApiSession apiSession;

    public final PurchaseCallback purchaseCallback;

    /**
     * An empty string means no promo is applied; resolvePromo returns this value only while both
     * recorded IDs match the request.
     */
    public String resolvedPromo = "";

    public String lastServiceId = "";

    public String lastDeviceId = "";

    /**
     * If either busy or disabled is set, updateButtons disables both the apply button and the
     * positive button.
     */
    public boolean busy;

    public boolean disabled;
    public final TextView hintView;
    /**
     * Incremented by every reset.
     */
    public int changeCount;
    /**
     * Captured at construction so that reset can put the title back.
     */
    public final String originalTitle;
    public String selectedOption = "";

    public PromoCodeHelper(Activity context, LinearLayout parent, AlertDialog dialog, EditText accountText,
                    Spinner spinner, String[] options, TextView titleView, TextView hintView,
                    boolean inCard, Executor executor, ApiSession apiSession, PurchaseCallback purchaseCallback) {
        this.activity = context;
        this.dialog = dialog;
        this.accountInput = accountText;
        this.optionSpinner = spinner;
        this.options = options;
        this.titleView = titleView;
        this.hintView = hintView;
        this.executor = executor;
        this.apiSession = apiSession;
        this.purchaseCallback = purchaseCallback;
        this.originalTitle = titleView.getText().toString();
        // Spinner position 0 maps to an empty string here.
        this.selectedOption = getSelectedOption();

        promoInput = new EditText(context);
        promoInput.setSingleLine(true);
        promoInput.setHint("Промокод");
        promoInput.setTag("account.purchase.promo");
        // Caps the promo input at 64 characters.
        promoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});

        applyButton = new Button(context);
        applyButton.setText("Применить");
        applyButton.setContentDescription("Применить промокод");
        applyButton.setTag("account.purchase.apply-promo");

        if (inCard) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);

            row.addView(promoInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // An 8dp margin converted to pixels; for example, density 2.0 gives 16px.
            buttonLp.leftMargin = (int) (8 * activity.getResources().getDisplayMetrics().density);
            row.addView(applyButton, buttonLp);
            parent.addView(row);
        } else {
            // Outside a card, both views are created but hidden and never added to parent.
            promoInput.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
        }

        // One watcher instance serves both fields, so editing either field reaches the same
        // handler.
        TextWatcher watcher = new ErrorClearWatcher(this, (byte) 1);
        promoInput.addTextChangedListener(watcher);
        accountInput.addTextChangedListener(watcher);
        applyButton.setOnClickListener(new ClickDispatcher(this, (byte) 1));
    }

    // Returns null when the entered promo code has not been applied for this ID and device.
    public final String resolvePromo(String serviceId, String deviceId) {
        // A blank code after trimming returns an empty string, which differs from the null
        // returned for an unapplied code.
        if (promoInput.getText().toString().trim().isEmpty()) {
            return "";
        } else if (!resolvedPromo.isEmpty()
                && serviceId.equals(lastServiceId)
                && deviceId.equals(lastDeviceId)) {
            // The code is reused only when both IDs equal the recorded ones; a change to either
            // one falls through to the error.
            return resolvedPromo;
        } else {
            // Shows the error and returns null so the caller can tell this apart from the empty
            // no-promo result.
            ErrorReporter.showError("Нажмите «Применить» рядом с промокодом для выбранного ID и устройства.");
            return null;
        }
    }

    public final void updateButtons() {
        boolean enabled = !disabled && !busy;
        applyButton.setEnabled(enabled);
        // The positive button is updated only while the dialog is showing.
        if (dialog.isShowing()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(
                    (resolvedPromo.isEmpty() ? "Перейти к оплате" : "Получить ID бесплатно"));
            // A real option must be selected, because spinner position 0 counts as no choice.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!disabled
                    && !busy
                    && optionSpinner.getSelectedItemPosition() > 0);
        }
    }

    public final void reset() {
        changeCount++;
        lastDeviceId = "";
        lastServiceId = "";
        resolvedPromo = "";
        titleView.setText(originalTitle);
        updateButtons();
    }

    public final String getSelectedOption() {
        int position = optionSpinner.getSelectedItemPosition();
        // Position 0 and any index outside options give an empty string; for example, position 2
        // with three options returns options[2].
        return position > 0 && position < options.length ? options[position] : "";
    }
}
