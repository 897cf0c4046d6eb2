/*
 * Stand-in for the certificate SDK's store and signer (cfca.mobile). The real SDK keeps keys in its own secure
 * storage and can create key pairs and certificate requests; that store is not rebuilt. This one keeps the
 * certificates imported from PKCS#12 (Base64) in memory for the process and signs a given hash with the
 * imported private key (PKCS#1 v1.5, RSA). Creating a certificate request is not supported and fails with a
 * CodeException, which the callers treat as "not generated".
 */
package cfca.mobile.scap;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.exception.CodeException;

public class SCAP {

    private static final int ERROR_IMPORT = 0x1001;
    private static final int ERROR_NOT_FOUND = 0x1002;
    private static final int ERROR_SIGN = 0x1003;
    private static final int ERROR_UNSUPPORTED = 0x1004;

    private static SCAP instance;

    private final List<CFCACertificate> certificates = new ArrayList<>();

    private SCAP() {
    }

    public static synchronized SCAP getInstance(Context context) {
        if (instance == null) {
            instance = new SCAP();
        }
        return instance;
    }

    public synchronized List<CFCACertificate> getCertificates() {
        return new ArrayList<>(certificates);
    }

    public void importCertificate(String pfxInBase64) throws CodeException {
        importPfx(pfxInBase64, "");
    }

    public void importDoubleCertificate(String signPfxInBase64, String encPfxInBase64, String password)
            throws CodeException {
        importPfx(signPfxInBase64, password);
        importPfx(encPfxInBase64, password);
    }

    private synchronized void importPfx(String pfxInBase64, String password) throws CodeException {
        try {
            char[] pwd = password == null ? new char[0] : password.toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(Base64.decode(pfxInBase64, Base64.DEFAULT)), pwd);
            Enumeration<String> aliases = store.aliases();
            boolean found = false;
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate cert = store.getCertificate(alias);
                if (cert instanceof X509Certificate && store.isKeyEntry(alias)) {
                    PrivateKey key = (PrivateKey) store.getKey(alias, pwd);
                    CFCACertificate imported = new CFCACertificate((X509Certificate) cert, key);
                    removeBySerial(imported.getSerialNumber());
                    certificates.add(imported);
                    found = true;
                }
            }
            if (!found) {
                throw new CodeException(ERROR_IMPORT, "no certificate with a private key in the PKCS#12 data");
            }
        } catch (CodeException e) {
            throw e;
        } catch (Exception e) {
            throw new CodeException(ERROR_IMPORT, "import failed: " + e.getMessage(), e);
        }
    }

    private void removeBySerial(String serial) {
        for (int i = certificates.size() - 1; i >= 0; i--) {
            if (certificates.get(i).getSerialNumber().equals(serial)) {
                certificates.remove(i);
            }
        }
    }

    public synchronized void deleteCertificate(CFCACertificate certificate) throws CodeException {
        if (certificate == null || !certificates.remove(certificate)) {
            throw new CodeException(ERROR_NOT_FOUND, "certificate not found");
        }
    }

    public synchronized void deleteAllCertificate() throws CodeException {
        certificates.clear();
    }

    public String generateCertReq(CFCAPublicConstant.CERT_TYPE certType, String dn, CFCAPublicConstant.CERT_SYS sys)
            throws CodeException {
        throw new CodeException(ERROR_UNSUPPORTED, "certificate requests are not supported by this stand-in");
    }

    /**
     * Signs hash (already digested with hashType) with the certificate's private key and returns the signature
     * in Base64.
     */
    public String signHashData(String pin, byte[] hash, CFCAPublicConstant.HASH_TYPE hashType,
                               CFCAPublicConstant.SIGN_FORMAT format, CFCACertificate certificate)
            throws CodeException {
        if (certificate == null || certificate.getPrivateKey() == null || hash == null) {
            throw new CodeException(ERROR_NOT_FOUND, "no certificate or hash to sign");
        }
        if (hashType == CFCAPublicConstant.HASH_TYPE.HASH_SM3) {
            throw new CodeException(ERROR_UNSUPPORTED, "SM3/SM2 signing is not supported by this stand-in");
        }
        try {
            ByteArrayOutputStream info = new ByteArrayOutputStream();
            info.write(hashType == CFCAPublicConstant.HASH_TYPE.HASH_SHA1 ? SHA1_PREFIX : SHA256_PREFIX);
            info.write(hash);
            Signature signature = Signature.getInstance("NONEwithRSA");
            signature.initSign(certificate.getPrivateKey());
            signature.update(info.toByteArray());
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new CodeException(ERROR_SIGN, "sign failed: " + e.getMessage(), e);
        }
    }

    /** DER DigestInfo prefixes (PKCS#1 v1.5). */
    private static final byte[] SHA1_PREFIX = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a,
            0x05, 0x00, 0x04, 0x14};
    private static final byte[] SHA256_PREFIX = {0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01,
            0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20};
}
