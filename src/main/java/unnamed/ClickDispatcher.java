/*
 * Checks the purchase dialog's promo code, ID and device choice, then marks the helper busy and
 * queues a kind 3 AccountTask5 on the helper's executor. Nothing is sent while any of the three is
 * empty.
 */
package unnamed;

import android.view.View;

/** Kind 1: the purchase dialog's "apply" asks the server to quote the typed promo code for the entered ID and device. */
public final class ClickDispatcher implements View.OnClickListener {
    public final PromoCodeHelper helper;
    public final byte kind;

    public ClickDispatcher(PromoCodeHelper helper, byte kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PromoCodeHelper h = helper;
        // Every non-digit is stripped, so "12-34" becomes "1234". Input with no digits at all ends
        // up empty and fails the check below.
        String number = h.accountInput.getText().toString().replaceAll("[^0-9]", "");
        String device = h.getSelectedOption();
        String code = h.promoInput.getText().toString().trim();
        if (code.isEmpty() || number.isEmpty() || device.isEmpty()) {
            h.hintView.setText("Введите промокод, желаемый ID и выберите устройство.");
            return;
        }
        // The busy flag is set and the buttons refreshed before the task is queued. The task also
        // gets changeCount as read at this moment.
        h.busy = true;
        h.updateButtons();
        h.executor.execute(new AccountTask5(h, number, device, code, h.changeCount, (byte) 3));
    }
}
