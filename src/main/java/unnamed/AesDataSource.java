/*
 * Decrypts an upstream DataSource on the fly with AES in CBC mode with PKCS7 padding, using the
 * key and IV given at construction. open builds a fresh Cipher, wraps the upstream first in a
 * DataSourceInputStream and then in a CipherInputStream, and opens it. read then pulls plaintext
 * from that stream until it reports the end. The cipher stream field is the shared state: it is
 * set by open and cleared by close, which also closes the upstream. The Uri, headers and transfer
 * listeners pass straight through to the upstream.
 */
package unnamed;

import android.net.Uri;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDataSource implements DataSource {
    /**
     * Non-null only between open and close; read dereferences it, so read works only after open.
     */
    public CipherInputStream cipherStream;
    public final byte[] iv;
    public final byte[] key;
    public final DataSource upstream;

    public AesDataSource(DataSource dataSource, byte[] key, byte[] iv) {
        this.upstream = dataSource;
        this.key = key;
        this.iv = iv;
    }

    @Override // unnamed.DataSource
    public final long open(DataSpec dataSpec) throws java.io.IOException {
        try {
            // A new Cipher is made on each open, so every opening starts CBC decryption again from
            // the stored IV.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec keySpec = new SecretKeySpec(this.key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(this.iv);
            try {
                // Key or IV errors are rethrown unchecked.
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                DataSourceInputStream inputStream = new DataSourceInputStream(this.upstream, dataSpec);
                this.cipherStream = new CipherInputStream(inputStream, cipher);
                inputStream.open();
                // -1 means the length is unknown: PKCS7 padding makes the plaintext shorter than
                // the ciphertext the upstream reports.
                return -1L;
            } catch (InvalidAlgorithmParameterException | InvalidKeyException e) {
                throw new RuntimeException(e);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e2) {
            throw new RuntimeException(e2);
        }
    }

    @Override // unnamed.DataSource
    public final void close() throws java.io.IOException {
        // The null check turns a second close, or a close without an open, into a no-op for the
        // upstream.
        if (this.cipherStream != null) {
            this.cipherStream = null;
            this.upstream.close();
        }
    }

    @Override // unnamed.DataSource
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override // unnamed.DataSource
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override // unnamed.DataSource
    public final void addTransferListener(TransferListener transferListener) {
        // getClass() works as a null check: a null listener throws NullPointerException before it
        // reaches the upstream.
        transferListener.getClass();
        this.upstream.addTransferListener(transferListener);
    }

    @Override // unnamed.DataSource
    public final int read(byte[] buffer, int offset, int length) {
        try {
            CipherInputStream cipherInputStream = this.cipherStream;
            cipherInputStream.getClass();
            int read = cipherInputStream.read(buffer, offset, length);
            // Any negative count from the cipher stream becomes -1, the end-of-input signal.
            return read < 0 ? -1 : read;
        } catch (Throwable thrown) {
            // Checked IOExceptions from the cipher stream reach callers with their original type
            // even though read declares none.
            throw sneakyRethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
