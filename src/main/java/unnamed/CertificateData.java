/*
 * Binder stub for certificate data under the ICertData descriptor. The constructor accepts exactly
 * 25 bytes and caches their array hash. Subclasses supply the bytes through getBytes. equals
 * compares the cached hashes first and only then the byte contents. onTransact serves transaction
 * code 1 with the wrapped bytes and code 2 with the hash.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateData extends BinderStub implements IInterface {
    public final int hash;

    public CertificateData(byte[] bArr) {
        super("com.google.android.gms.common.internal.ICertData");
        // Any length other than 25 fails the precondition check, so no instance holds data of
        // another length.
        if (bArr.length != 25) {
            com.google.android.gms.common.internal.Preconditions.checkArgument(false);
            throw null;
        }
        // Computed once from the constructor's array and returned by hashCode. Arrays with the
        // same content give the same value.
        this.hash = Arrays.hashCode(bArr);
    }

    /**
     * ISO-8859-1 turns each char from 0 to 255 into exactly one byte. The charset is required on
     * every Java platform, so the catch branch signals an impossible state.
     */
    public static byte[] getBytesLatin1(String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public abstract byte[] getBytes();

    @Override
    public final boolean equals(Object obj) {
        boolean isCertificate = obj instanceof CertificateData;
        try {
            // keeps the RemoteException handler below legal for the compiler
            if (false) {
                throw (RemoteException) null;
            }
            if (isCertificate) {
                CertificateData other = (CertificateData) obj;
                // Different cached hashes mean the contents differ, so the byte comparison runs
                // only when the hashes match.
                if (other.hash == this.hash) {
                    byte[] otherBytes = other.getBytes();
                    byte[] unwrapped = (byte[]) new ObjectHolder(otherBytes).value;
                    return Arrays.equals(getBytes(), unwrapped);
                }
            }
            return false;
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        // Codes other than 1 and 2 return false, meaning the transaction is not handled here.
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            parcel2.writeNoException();
            parcel2.writeInt(this.hash);
            return true;
        }
        // Code 1 wraps the bytes as an object wrapper and writes its binder after the no-exception
        // header.
        byte[] bytes = getBytes();
        com.google.android.gms.dynamic.IObjectWrapper holder = com.google.android.gms.dynamic.ObjectWrapper.wrap(bytes);
        parcel2.writeNoException();
        parcel2.writeStrongBinder(holder.asBinder());
        return true;
    }
}
