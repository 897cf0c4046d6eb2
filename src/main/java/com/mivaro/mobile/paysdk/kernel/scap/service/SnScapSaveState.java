/*
 * Defines the certificate-store operations that CertService forwards to: signing, serial lookup,
 * certificate request generation, listing, deletion and import. ScapServiceImpl implements it by
 * logging SCAP failures and returning null or false.
 */
package com.mivaro.mobile.paysdk.kernel.scap.service;

import android.content.Context;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.scap.CFCACertificate;

import java.util.List;

public interface SnScapSaveState {
    /**
     * 签名
     */
    String signHash(Context context, String randomStr, String sn, String hashalg,
                    CFCAPublicConstant.HASH_TYPE encoding, CFCAPublicConstant.SIGN_FORMAT cert);

    /**
     * In ScapServiceImpl, returns null when no stored certificate has this serial number.
     */
    CFCACertificate getCertBySn(Context context, String sn);

    String generateCertReq2(Context context, String dn, String passwd,
                            CFCAPublicConstant.CERT_TYPE certType, CFCAPublicConstant.CERT_SYS isRemote);

    List<CFCACertificate> getCertificates2(Context context);

    boolean deleteCertificate2(Context context, String certificateSN);
    boolean importCertificate2(Context context, String pfxInBase64);
}
