package com.mivaro.mobile.paysdk.kernel.scap.service;

import android.content.Context;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.scap.CFCACertificate;

import java.util.List;

/**
 * 单证书操作（H5 证书桥接使用），经 CertService 完成.
 */
public class SingleCertService {
    private static SingleCertService instance;

    public static synchronized SingleCertService getInstance() {
        if (instance == null) {
            instance = new SingleCertService();
        }
        return instance;
    }

    public String generateP10(Context context, String passwd, String dn,
                              CFCAPublicConstant.CERT_TYPE certType, CFCAPublicConstant.CERT_SYS sys) {
        return CertService.getInstance().generateCertReq(context, dn, passwd, certType, sys);
    }

    public boolean importCertificate(Context context, String pfxInBase64) {
        return CertService.getInstance().importCertificate(context, pfxInBase64);
    }

    public List<CFCACertificate> getCertificateList(Context context) {
        return CertService.getInstance().getCertificates(context);
    }

    public boolean deleteCertificateBySn(Context context, String certSn) {
        return CertService.getInstance().deleteCertificate(context, certSn);
    }
}
