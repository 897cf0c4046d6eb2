/*
 * Carries out certificate operations on the SCAP store, fetching it from the context on every
 * call. Failures surface as CodeException, which is logged and turned into false or null.
 * getCertBySn does a linear scan by serial number, and both deletion and signing use it. signHash
 * hashes the given text with the algorithm that matches the encoding, then asks SCAP to sign that
 * digest with the found certificate.
 */
package com.mivaro.mobile.paysdk.kernel.scap.service;

import android.content.Context;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.exception.CodeException;
import cfca.mobile.scap.CFCACertificate;
import cfca.mobile.scap.SCAP;

import com.mivaro.mobile.paysdk.kernel.scap.digest.HashUtil;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

import java.util.List;

public class ScapServiceImpl implements SnScapSaveState {
    /**
     * Static and not part of the interface. It returns false only when SCAP raises CodeException.
     */
    public static boolean importDoubleCertificate2(Context ctx, String signPfxInBase64, String encPfxInBase64,
                                                   String password) {
        boolean hasImported = true;
        try {
            SCAP scap = SCAP.getInstance(ctx);
            scap.importDoubleCertificate(signPfxInBase64, encPfxInBase64, password);
        } catch (CodeException e) {
            hasImported = false;
            EpaLog.error2(e);
        }

        return hasImported;
    }

    /**
     * Clears every stored certificate at once. It returns true unless SCAP raises CodeException.
     */
    public boolean deleteAllCertificates(Context ctx) {
        boolean deleteSuccess = true;
        try {
            SCAP scap = SCAP.getInstance(ctx);
            scap.deleteAllCertificate();
        } catch (CodeException e) {
            deleteSuccess = false;
            EpaLog.error2(e);
        }

        return deleteSuccess;
    }

    @Override
    public boolean deleteCertificate2(Context ctx, String certificateSN) {
        boolean deleteSuccess = false;
        // An unknown serial returns false without calling SCAP. So false can mean either "not
        // found" or "delete failed".
        CFCACertificate cert = getCertBySn(ctx, certificateSN);
        if (cert != null) {
            try {
                SCAP scap = SCAP.getInstance(ctx);
                scap.deleteCertificate(cert);
                deleteSuccess = true;
            } catch (CodeException e) {
                EpaLog.error2(e);
            }
        }
        return deleteSuccess;
    }

    @Override
    public String generateCertReq2(Context ctx, String dn, String passwd,
                                   CFCAPublicConstant.CERT_TYPE certType,
                                   CFCAPublicConstant.CERT_SYS isRemote) {
        String certReq = null;
        try {
            SCAP scap = SCAP.getInstance(ctx);
            // passwd is not passed to SCAP. A CodeException yields null.
            certReq = scap.generateCertReq(certType, dn, isRemote);
        } catch (CodeException e) {
            EpaLog.error2(e);
        }
        return certReq;
    }

    @Override
    public List<CFCACertificate> getCertificates2(Context ctx) {
        // No CodeException handling here, so the store's list is returned as is.
        SCAP scap = SCAP.getInstance(ctx);
        return scap.getCertificates();
    }

    @Override
    public CFCACertificate getCertBySn(Context ctx, String sn) {
        SCAP scap = SCAP.getInstance(ctx);
        CFCACertificate result = null;
        long start = System.currentTimeMillis();
        // Scans the full list each time and keeps the first certificate whose serial equals sn. A
        // null sn never matches and gives null. The elapsed time is logged.
        for (CFCACertificate cert : scap.getCertificates()) {
            if (cert.getSerialNumber().equals(sn)) {
                result = cert;
                break;
            }
        }
        long cost = System.currentTimeMillis() - start;
        EpaLog.debug("ScapApiUtil", "getCertBySn>>" + cost + "ms");
        return result;
    }

    @Override
    public boolean importCertificate2(Context ctx, String pfxInBase64) {
        // Start time, used only for the timing log below.
        long date = System.currentTimeMillis();
        boolean isImportSuccess = true;
        try {
            SCAP scap = SCAP.getInstance(ctx);
            scap.importCertificate(pfxInBase64);
        } catch (CodeException e) {
            isImportSuccess = false;
            EpaLog.error2(e);
        }
        long cost = System.currentTimeMillis() - date;
        EpaLog.debug("ScapApiUtil", "importCertificate>>" + cost + "ms");
        return isImportSuccess;
    }

    @Override
    public String signHash(Context ctx, String randomStr, String sn, String hashalg, CFCAPublicConstant.HASH_TYPE encoding, CFCAPublicConstant.SIGN_FORMAT cert) {
        long date = System.currentTimeMillis();
        // May be null when no certificate has this serial. It is still handed to signHashData.
        CFCACertificate certificate = getCertBySn(ctx, sn);
        byte[] hashByte = null;
        // hashalg is the text hashed, not an algorithm name. Any encoding other than SHA1 or
        // SHA256 falls through to SM3.
        if (encoding == CFCAPublicConstant.HASH_TYPE.HASH_SHA1) {//sha1
            hashByte = HashUtil.hash(hashalg, "SHA1");
        } else if (encoding == CFCAPublicConstant.HASH_TYPE.HASH_SHA256) {//sha256
            hashByte = HashUtil.hash(hashalg, "SHA256");
        } else {//sm3
            hashByte = HashUtil.hash(hashalg, "SM3");
        }

        String signValue = null;
        try {
            // randomStr goes to SCAP alongside the digest. A CodeException leaves signValue null.
            signValue = SCAP.getInstance(ctx).signHashData(randomStr, hashByte, encoding, cert, certificate);
        } catch (CodeException e) {
            EpaLog.error2(e);
        }

        long cost = System.currentTimeMillis() - date;
        EpaLog.debug("ScapApiUtil", "signHash>>" + cost + "ms");
        return signValue;
    }
}
