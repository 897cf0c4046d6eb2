package com.mivaro.mobile.paysdk.kernel.scap.service;

import android.content.Context;

import cfca.mobile.constant.CFCAPublicConstant;

/**
 * 双证书（签名证书 + 加密证书）操作（H5 证书桥接使用）.
 */
public class DualCertService {

    private final ScapServiceImpl scapService = new ScapServiceImpl();

    public String generateP10(Context context, String passwd, String dn,
                              CFCAPublicConstant.CERT_TYPE certType, CFCAPublicConstant.CERT_SYS sys) {
        return scapService.generateCertReq2(context, dn, passwd, certType, sys);
    }

    public static boolean importCertificate(Context context, String signPfxInBase64, String encPfxInBase64,
                                            String password) {
        return ScapServiceImpl.importDoubleCertificate2(context, signPfxInBase64, encPfxInBase64, password);
    }

    public boolean deleteAllCertificate(Context context) {
        return scapService.deleteAllCertificates(context);
    }
}
