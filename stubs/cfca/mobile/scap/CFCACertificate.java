/*
 * Stand-in for the certificate SDK's certificate (cfca.mobile): an X.509 certificate with the private key it was
 * imported with, read through the getters the payment SDK calls.
 */
package cfca.mobile.scap;

import android.util.Base64;

import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Date;

import cfca.mobile.constant.CFCAPublicConstant;

public class CFCACertificate {

    private final X509Certificate certificate;
    private final PrivateKey privateKey;

    CFCACertificate(X509Certificate certificate, PrivateKey privateKey) {
        this.certificate = certificate;
        this.privateKey = privateKey;
    }

    PrivateKey getPrivateKey() {
        return privateKey;
    }

    /**
     * Serial number in upper-case hex.
     */
    public String getSerialNumber() {
        return certificate.getSerialNumber().toString(16).toUpperCase();
    }

    /**
     * DER encoding in Base64 (no line breaks).
     */
    public String getCertEncode() {
        try {
            return Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP);
        } catch (CertificateEncodingException e) {
            return "";
        }
    }

    public String getIssuerDN() {
        return certificate.getIssuerX500Principal().getName();
    }

    public String getSubjectDN() {
        return certificate.getSubjectX500Principal().getName();
    }

    public String getSubjectCN() {
        for (String part : getSubjectDN().split(",")) {
            String p = part.trim();
            if (p.startsWith("CN=")) {
                return p.substring(3);
            }
        }
        return "";
    }

    public Date getNotBefore() {
        return certificate.getNotBefore();
    }

    public Date getNotAfter() {
        return certificate.getNotAfter();
    }

    public CFCAPublicConstant.CERT_TYPE getCert() {
        return "EC".equals(certificate.getPublicKey().getAlgorithm())
                ? CFCAPublicConstant.CERT_TYPE.SM2_CERT : CFCAPublicConstant.CERT_TYPE.RSA_CERT;
    }

    public CFCAPublicConstant.KEY_USAGE getKeyUsage() {
        boolean[] usage = certificate.getKeyUsage();
        if (usage == null) {
            return CFCAPublicConstant.KEY_USAGE.SIGN_AND_ENCRYPT;
        }
        boolean sign = usage[0] || usage[1];
        boolean encrypt = usage.length > 3 && (usage[2] || usage[3]);
        if (sign && encrypt) {
            return CFCAPublicConstant.KEY_USAGE.SIGN_AND_ENCRYPT;
        }
        return encrypt ? CFCAPublicConstant.KEY_USAGE.ENCRYPT : CFCAPublicConstant.KEY_USAGE.SIGN;
    }
}
