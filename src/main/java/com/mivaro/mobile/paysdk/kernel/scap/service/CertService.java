/*
 * Serves as the entry point for certificate work: signing, lookup, import, request generation,
 * listing and deletion. Each of these calls useDefault first, which swaps in a fresh
 * ScapServiceImpl, and then forwards to it, so the delegate never carries over between calls. A
 * single instance is shared through getInstance. buildQueryParams is separate and builds a query
 * string from server time and an order id.
 */
package com.mivaro.mobile.paysdk.kernel.scap.service;

import android.content.Context;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.scap.CFCACertificate;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.net.ServerTimeUtil;

import java.util.List;

public class CertService {
    /**
     * Created on the first getInstance call, with no locking around the check and the assignment.
     */
    private static CertService instance;
    /**
     * Delegate that every operation forwards to. It is replaced before each forwarded call.
     */
    private SnScapSaveState scapState;

    public CertService() {
        // Runs here so scapState is never null, even for callers that construct the class
        // directly.
        useDefault();
    }

    public static CertService getInstance() {
        if (instance == null){
            instance = new CertService();
        }
        return instance;
    }

    private void setScapState(SnScapSaveState recoverState) {
        EpaLog.debug("SnScapController", "setScapState: " + recoverState);
        this.scapState = recoverState;
    }

    public void useDefault() {
        EpaLog.debug("SnScapController", "useDefault");
        setScapState(new ScapServiceImpl());
    }

    /**
     * 签名
     */
    public String signHash(Context context, String digestAlgorithm,
                           String certificateSN, String hashalg,
                           CFCAPublicConstant.HASH_TYPE encoding,
                           CFCAPublicConstant.SIGN_FORMAT certType){
        // digestAlgorithm is passed in the delegate's randomStr position. hashalg is the text that
        // actually gets hashed.
        useDefault();
        return scapState.signHash(context,digestAlgorithm,certificateSN,hashalg,encoding,certType);
    }

    public CFCACertificate findCertificate(Context ctx, String[] sns) {
        CFCACertificate result = null;
        // Both branches run the same search, so the host check does not change the result.
        if (PayKernelApplication.isEpaHost()) {
            // Serial numbers are tried in array order, and the first match stops the search. An
            // empty array or no match returns null.
            for (String sn : sns) {
                useDefault();
                if ((result = scapState.getCertBySn(ctx, sn)) != null) {
                    break;
                }
            }
        } else {
            for (String sn : sns) {
                useDefault();
                if ((result = scapState.getCertBySn(ctx, sn)) != null) {
                    break;
                }
            }
        }
        return result;

    }

    public boolean importCertificate(Context ctx, String pfxInBase64) {
        useDefault();
        return scapState.importCertificate2(ctx, pfxInBase64);
    }

    public String generateCertReq(Context ctx, String dn, String passwd,
                                  CFCAPublicConstant.CERT_TYPE certType,
                                  CFCAPublicConstant.CERT_SYS isRemote) {
        useDefault();
        return scapState.generateCertReq2(ctx, dn, passwd, certType, isRemote);
    }

    public List<CFCACertificate> getCertificates(Context ctx) {
        useDefault();
        return scapState.getCertificates2(ctx);
    }

    public boolean deleteCertificate(Context ctx, String certificateSN) {
        useDefault();
        return scapState.deleteCertificate2(ctx, certificateSN);
    }

    public String buildQueryParams(String payOrderId) {
        // Values are joined without URL encoding. For example, time 123 and id "A1" give
        // "date=123&payOrderId=A1".
        String params = joinKeyValue("date", ServerTimeUtil.getServerTime().getTime() + "");
        return params + "&" + joinKeyValue("payOrderId", payOrderId);
    }

    private String joinKeyValue(String key, String value) {
        return key + "=" + value;
    }
}
