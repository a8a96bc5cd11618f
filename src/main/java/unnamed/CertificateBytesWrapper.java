/*
 * Wraps a fixed-length byte array as a CertificateInfo whose equality depends on content. The
 * array's hash is computed once in the constructor and returned by both hashCode and
 * getHashCodeValue. equals compares that hash first, then compares getBytes with the bytes
 * unwrapped from the other object's getWrapper. Subclasses supply getBytes, and getWrapper wraps
 * whatever it returns.
 */
package unnamed;

import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateBytesWrapper extends CertificateInfoStub {

    public final int hash;

    public CertificateBytesWrapper(byte[] certificateBytes) {
        qs3.a(certificateBytes.length == 25);
        // hashCode and equals only agree while getBytes returns the same content as this
        // constructor argument.
        hash = Arrays.hashCode(certificateBytes);
    }

    public static byte[] toLatin1Bytes(String string) {
        try {
            // ISO-8859-1 maps each char up to U+00FF to one byte, so the byte count equals the
            // string length.
            return string.getBytes("ISO-8859-1");
        } catch (final UnsupportedEncodingException x) {
            // Every Java platform must support ISO-8859-1, so this branch is not expected to run.
            throw new AssertionError(x);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CertificateInfo)) {
            return false;
        }

        try {
            final CertificateInfo other = (CertificateInfo) obj;
            // The cheap hash check turns away most mismatches before the remote getWrapper call.
            if (other.getHashCodeValue() != hash) {
                return false;
            }
            final InfoWindowContent wrapper = other.getWrapper();
            if (wrapper == null) {
                return false;
            }
            return Arrays.equals(getBytes(), (byte[]) WrapperConverter.fromWrapper(wrapper));
        } catch (final RemoteException e) {
            // A failed remote call counts as not equal instead of propagating.
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    public abstract byte[] getBytes();

    @Override
    public final InfoWindowContent getWrapper() {
        return WrapperConverter.toWrapper(getBytes());
    }

    @Override
    public final int getHashCodeValue() {
        return hash;
    }
}
