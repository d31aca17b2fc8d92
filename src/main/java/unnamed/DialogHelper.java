/*
 * Static helpers that share no state: X25519 key agreement wrappers, account display text, and
 * views for the account screens. The views are an error line, the authenticator key card with its
 * QR code, and the recovery codes dialog.
 */
package unnamed;

import org.bouncycastle.math.ec.rfc7748.X25519;

/**
 * Crypto part: X25519 (RFC 7748) for KeyExchange, handed on to Bouncy Castle.
 */
public class DialogHelper {
    public static void scalarMultBase(byte[] privateKey, byte[] publicKey) {
        // Writes the public key for privateKey into publicKey; both arrays are read and written
        // from offset 0.
        X25519.scalarMultBase(privateKey, 0, publicKey, 0);
    }

    /** Returns false when the shared secret is all zeros (a low-order peer point). */
    public static boolean scalarMult(byte[] privateKey, byte[] peerKey, byte[] shared) {
        return X25519.calculateAgreement(privateKey, 0, peerKey, 0, shared, 0);
    }

    /** Account part: the name shown for an account, its e-mail when it has one. */
    public static String displayName(String email, String username) {
        // An empty e-mail falls back to the username.
        return email.isEmpty() ? username : email;
    }

    /** The e-mail kept for display: first letter of the name, then "***@" and the domain. */
    public static String maskEmail(String email, String owner) {
        int at = email.indexOf('@');
        // Only the first character and the text from '@' onward are kept. With no '@', or with '@'
        // as the first character, the result is empty.
        return at < 1 ? "" : email.charAt(0) + "***" + email.substring(at);
    }

    public static void showError(android.app.Activity activity, android.widget.TextView view, String message) {
        // Colour, text and visibility are all set, so a view that was hidden or showing other text
        // becomes a visible error.
        view.setTextColor(0xffa32b3e);
        view.setText(message);
        view.setVisibility(android.view.View.VISIBLE);
    }

    /** The authenticator key: the otpauth address as a QR code to scan, the secret to copy and a button that opens the otpauth address in an authenticator app. */
    public static void addAuthenticatorKey(ru.belmerix.connect.AccountActivity activity, android.widget.LinearLayout card, String uri, String secret) {
        // Anything outside the otpauth scheme, or an empty secret, is refused before any view is
        // added.
        if (!uri.startsWith("otpauth://") || secret.isEmpty()) throw new IllegalArgumentException("key");
        // The address as a QR code: dark modules on a light ground, with its quiet zone, in either theme.
        int size = activity.dp(200);
        com.google.zxing.common.BitMatrix matrix;
        try {
            // The writer is asked for exactly size by size pixels, so each matrix cell maps to one
            // bitmap pixel.
            matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(uri, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[size * size];
        // Pixels run row by row: i % size is the column and i / size is the row. With size 400, i
        // = 401 is column 1, row 1.
        for (int i = 0; i < pixels.length; i++) pixels[i] = matrix.get(i % size, i / size) ? 0xFF000000 : 0xFFFFFFFF;
        android.widget.ImageView code = new android.widget.ImageView(activity);
        code.setImageBitmap(android.graphics.Bitmap.createBitmap(pixels, size, size, android.graphics.Bitmap.Config.ARGB_8888));
        code.setTag("auth.factor.qr");
        card.addView(code, new android.widget.LinearLayout.LayoutParams(size, size));
        // The regex puts a space after every four characters except at the end, so ABCDEFGHIJ
        // shows as ABCD EFGH IJ and ABCDEFGH as ABCD EFGH. The copy button still copies the secret
        // without spaces.
        android.widget.TextView key = activity.newTextView(18, activity.textColor, secret.replaceAll("(.{4})(?!$)", "$1 "));
        key.setTextIsSelectable(true);
        key.setTag("auth.factor.secret");
        card.addView(key);
        android.widget.TextView address = activity.newTextView(12, activity.hintColor, uri);
        address.setTextIsSelectable(true);
        card.addView(address);
        activity.addButton(card, "Копировать ключ", false, () -> activity.copyId(secret));
        activity.addButton(card, "Открыть в аутентификаторе", false, () -> {
            try {
                activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri)));
            } catch (android.content.ActivityNotFoundException e) {
                // When no app handles the otpauth scheme, a toast is shown instead of the
                // exception escaping.
                android.widget.Toast.makeText(activity, "Приложение-аутентификатор не найдено", android.widget.Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The ten recovery codes, shown once, with a copy button. */
    public static void showRecoveryCodes(android.app.Activity activity, String[] codes) {
        String text = String.join("\n", codes);
        // The dialog is not cancelable, so it closes only through a button. Copy, like any
        // AlertDialog button, also closes it after putting the codes on the clipboard.
        new android.app.AlertDialog.Builder(activity).setTitle("Резервные коды").setMessage("Сохраните коды: каждый заменяет код из приложения один раз.\n\n" + text)
                .setCancelable(false).setNegativeButton("Копировать", (d, w) -> ((android.content.ClipboardManager) activity.getSystemService("clipboard"))
                        .setPrimaryClip(android.content.ClipData.newPlainText("Резервные коды", text)))
                .setPositiveButton("Я сохранил", null).show();
    }
}
