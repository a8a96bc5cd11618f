/*
 * Gives fresh JCA instances for a JKS keystore, an RSA key factory, SHA256withRSA signing and
 * X.509 parsing, plus two steps that use them. addCertificates parses a stream into keystore
 * entries, and sign produces a signature over a byte array.
 */
package unnamed;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public final class CryptoHelper {

    public static KeyStore getKeyStore() throws KeyStoreException {
        // The keystore is returned unloaded; it must be loaded before addCertificates can set
        // entries on it.
        return KeyStore.getInstance("JKS");
    }

    public static KeyFactory getRsaKeyFactory() throws NoSuchAlgorithmException {
        return KeyFactory.getInstance("RSA");
    }

    public static Signature getSha256RsaSignature() throws NoSuchAlgorithmException {
        return Signature.getInstance("SHA256withRSA");
    }

    public static CertificateFactory getX509Factory() throws CertificateException {
        return CertificateFactory.getInstance("X.509");
    }

    public static void addCertificates(KeyStore keyStore, CertificateFactory certificateFactory, InputStream inputStream) throws GeneralSecurityException {
        int i = 0;
        for (Certificate certificate : certificateFactory.generateCertificates(inputStream)) {
            // Aliases are "0", "1" and so on, in stream order. A second call on the same keystore
            // reuses them and replaces the earlier entries.
            keyStore.setCertificateEntry(String.valueOf(i), certificate);
            i++;
        }
    }

    public static byte[] sign(Signature signature, PrivateKey privateKey, byte[] bArr) throws InvalidKeyException, SignatureException {
        // initSign resets the Signature, so one instance can be reused across calls, but not by
        // two threads at once.
        signature.initSign(privateKey);
        signature.update(bArr);
        return signature.sign();
    }
}
