package com.mivaro.service.ebuy.config;

import android.text.TextUtils;

/**
 * Hosts of the server interfaces, each with its scheme and a closing slash, for the current
 * environment. initEnvironment points every host at one environment: "prd" (also any unknown
 * value), "pre", "prexg" or "sit". A null or empty value changes nothing. The fields are not
 * final: an app may point single hosts elsewhere after initEnvironment (SuningUrlConfig).
 */
public class SuningUrl {

    private static final String DOMAIN_PRD = ".shop.example/";
    private static final String DOMAIN_TEST = ".shoptest.example/";

    /**
     * The environment of the hosts: prd, pre, prexg or sit.
     */
    public static String ENVIRONMENT = "prd";

    /**
     * Where the device risk detection sends its token.
     */
    public static String mDetectUrl = "https://detect.shop.example/detect/dt/mobileToken.json";

    public static String ACT_SUNING_COM = "https://act.shop.example/";
    public static String AIS_SUNING_COM = "https://ais.shop.example/";
    public static String API_M_SUNING_COM = "https://api-m.shop.example/";
    public static String APPAPI_SUNING_COM = "https://appapi.shop.example/";
    public static String AQ_SUNING_COM = "https://aq.shop.example/";
    public static String ASSSS_SUNING_COM = "https://assss.shop.example/";
    public static String AUTO_SUNING_COM = "https://auto.shop.example/";
    public static String CCFSSIT_CNSUNING_COM = "https://ccfssit.shop.example/";
    public static String CDOSS_SUNING_COM = "https://cdoss.shop.example/";
    public static String CMSPRE_API_CNSUNING_COM = "https://cmspre-api.shop.example/";
    public static String CMS_API_SUNING_COM = "https://cms-api.shop.example/";
    public static String CONTACTS_SUNING_COM = "https://contacts.shop.example/";
    public static String CPSS_SUNING_COM = "https://cpss.shop.example/";
    public static String CUXIAO_SUNING_COM = "https://cuxiao.shop.example/";
    public static String C_M_SUNING_COM = "https://c-m.shop.example/";
    public static String DS_SUNING_CN = "https://ds.shop.example/";
    public static String EBUY_SUNING_COM = "https://ebuy.shop.example/";
    public static String FAST_SUNING_COM = "https://fast.shop.example/";
    public static String FAVORITE_SUNING_COM = "https://favorite.shop.example/";
    public static String FCT_SUNING_COM = "https://fct.shop.example/";
    public static String FIAPP_SUNING_COM = "https://fiapp.shop.example/";
    public static String F_M_SUNING_COM = "https://f-m.shop.example/";
    public static String GUANG_SUNING_COM = "https://guang.shop.example/";
    public static String GWSMEM_SUNING_COM = "https://gwsmem.shop.example/";
    public static String HBH5_SUNING_COM = "https://hbh5.shop.example/";
    public static String HQ_SUNING_COM = "https://hq.shop.example/";
    public static String HTTP_VFAST_SUNING_COM = "https://http-vfast.shop.example/";
    public static String HX_SUNING_COM = "https://hx.shop.example/";
    public static String ICPS_SUNING_COM = "https://icps.shop.example/";
    public static String IMAGE_SUNING_CN = "https://image.shop.example/";
    public static String IMAGE_SUNING_CN_EVA = "https://image.shop.example/";
    public static String IPSERVICE_SUNING_COM = "https://ipservice.shop.example/";
    public static String ISSM_SUNING_COM = "https://issm.shop.example/";
    public static String JUA_SUNING_COM = "https://jua.shop.example/";
    public static String JU_M_SUNING_COM = "https://ju-m.shop.example/";
    public static String JU_SUNING_COM = "https://ju.shop.example/";
    public static String KA_M_SUNING_COM = "https://ka-m.shop.example/";
    public static String LIB_SUNING_COM = "https://lib.shop.example/";
    public static String LSMMAPI_SUNING_COM = "https://lsmmapi.shop.example/";
    public static String LSSNXD_SUNING_COM = "https://lssnxd.shop.example/";
    public static String LUCKY_SUNING_COM = "https://lucky.shop.example/";
    public static String LVC_SUNING_COM = "https://lvc.shop.example/";
    public static String LV_SUNING_COM = "https://lv.shop.example/";
    public static String M1_SUNING_COM = "https://m1.shop.example/";
    public static String MESSAGE_SUNING_COM = "https://message.shop.example/";
    public static String MFS_SUNING_COM = "https://mfs.shop.example/";
    public static String MOIS_SUNING_COM = "https://mois.shop.example/";
    public static String MPAY_SUNING_COM = "https://mpay.shop.example/";
    public static String MPAY_SUNING_COM_HTTPS = "https://mpay.shop.example/";
    public static String MPAY_SUNING_COM_PRD_HTTPS = "https://mpay.shop.example/";
    public static String MPCS_SUNING_COM = "https://mpcs.shop.example/";
    public static String MRS_SUNING_COM = "https://mrs.shop.example/";
    public static String MY_API_SUNING_COM = "https://my-api.shop.example/";
    public static String MY_SUNING_COM = "https://my.shop.example/";
    public static String MZFS_SUNING_COM = "https://mzfs.shop.example/";
    public static String M_PAI_SUNING_COM = "https://m-pai.shop.example/";
    public static String M_SUNING_COM = "https://m.shop.example/";
    public static String M_ZC_SUNING_COM = "https://m-zc.shop.example/";
    public static String NEWMEM_SUNING_COM = "https://newmem.shop.example/";
    public static String NMQS_SUNING_COM = "https://nmqs.shop.example/";
    public static String ORDER_SUNING_COM = "https://order.shop.example/";
    public static String PAI_SUNING_COM = "https://pai.shop.example/";
    public static String PASSPORT_SUNING_COM = "https://passport.shop.example/";
    public static String PAS_SUNING_COM = "https://pas.shop.example/";
    public static String PAYPASSPORT_SUNING_COM = "https://paypassport.shop.example/";
    public static String PCSS_LABELSUNING_CN = "https://pcss.shop.example/";
    public static String PGUA_SUNING_COM = "https://pgua.shop.example/";
    public static String PIC_SUNING_COM = "https://pic.shop.example/";
    public static String PIN_M_SUNING_COM = "https://pin-m.shop.example/";
    public static String PRESSLRES_SUNING_COM = "https://presslres.shop.example/";
    public static String PRODUCT_M_SUNING_COM = "https://product-m.shop.example/";
    public static String PRODUCT_SUNING_COM = "https://product.shop.example/";
    public static String QUAN_SUNING_COM = "https://quan.shop.example/";
    public static String REC_SUNING_COM = "https://rec.shop.example/";
    public static String REG_SUNING_COM = "https://reg.shop.example/";
    public static String RES_M_SUNING_COM = "https://res-m.shop.example/";
    public static String RES_SUNING_CN = "https://res.shop.example/";
    public static String REVIEW_LOADIMAGE_SUNING_COM = "https://review-loadimage.shop.example/";
    public static String REVIEW_SUNING_COM = "https://review.shop.example/";
    public static String RXF_SUNING_COM = "https://rxf.shop.example/";
    public static String SALE_M_SUNING_COM = "https://sale-m.shop.example/";
    public static String SALE_SUNING_COM = "https://sale.shop.example/";
    public static String SEARCH_SUNING_COM = "https://search.shop.example/";
    public static String SERVE_M_SUNING_COM = "https://serve-m.shop.example/";
    public static String SHOPPING_SNXD_SUNING_COM = "https://shopping-snxd.shop.example/";
    public static String SHOPPING_SUNING_COM = "https://shopping.shop.example/";
    public static String SHOPSEARCH_SUNING_COM = "https://shopsearch.shop.example/";
    public static String SHOP_M_SUNING_COM = "https://shop-m.shop.example/";
    public static String SHOW_M_SUNING_COM = "https://show-m.shop.example/";
    public static String SHP_SUNING_COM = "https://shp.shop.example/";
    public static String SIGN_SUNING_COM = "https://sign.shop.example/";
    public static String SLDES_SUNING_COM = "https://sldes.shop.example/";
    public static String SLV_SUNING_COM = "https://slv.shop.example/";
    public static String SMA_SUNING_COM = "https://sma.shop.example/";
    public static String SNBOOK_SUNING_COM = "https://snbook.shop.example/";
    public static String SNCFC_SUNING_COM = "https://sncfc.shop.example/";
    public static String SNTM_M_SUNING_COM = "https://sntm-m.shop.example/";
    public static String SNTM_SUNING_COM = "https://sntm.shop.example/";
    public static String SNXD_SUNING_COM = "https://snxd.shop.example/";
    public static String SOLP_SUNING_COM = "https://solp.shop.example/";
    public static String SUGS_SUNING_COM = "https://sugs.shop.example/";
    public static String SUMFS_SUNING_COM = "https://sumfs.shop.example/";
    public static String S_SUNING_COM = "https://s.shop.example/";
    public static String TEMAI_M_SUNING_COM = "https://temai-m.shop.example/";
    public static String TH_SUNING_COM = "https://th.shop.example/";
    public static String TRACE_SUNING_COM = "https://trace.shop.example/";
    public static String TRY_M_SUNING_COM = "https://try-m.shop.example/";
    public static String TSS_SUNING_COM = "https://tss.shop.example/";
    public static String TUIJIAN_SUNING_COM = "https://tuijian.shop.example/";
    public static String T_SUNING_CN = "https://t.shop.example/";
    public static String UNION_SUNING_COM = "https://union.shop.example/";
    public static String VCS_SUNING_COM = "https://vcs.shop.example/";
    public static String VFAST_SUNING_COM = "https://vfast.shop.example/";
    public static String VIDEO_SUNING_COM = "https://video.shop.example/";
    public static String VIP_SUNING_COM = "https://vip.shop.example/";
    public static String VR_SUNING_COM = "https://vr.shop.example/";
    public static String WWW_SUNING_COM = "https://www.shop.example/";
    public static String YUSHOU_SUNING_COM = "https://yushou.shop.example/";
    public static String YXGATHER_SUNING_COM = "https://yxgather.shop.example/";
    public static String YZDH_SUNING_COM = "https://yzdh.shop.example/";
    public static String ZC_M_SUNING_COM = "https://zc-m.shop.example/";
    public static String PIN_BUY_URL = "https://pin.shop.example/";
    public static String PRODUCT_SUNING_COM_RXG = PRODUCT_M_SUNING_COM;

    public static void initEnvironment(String environment) {
        if (TextUtils.isEmpty(environment)) {
            return;
        }
        String suffix;
        String domain;
        if ("pre".equals(environment) || "prexg".equals(environment) || "sit".equals(environment)) {
            ENVIRONMENT = environment;
            suffix = environment;
            domain = DOMAIN_TEST;
        } else {
            ENVIRONMENT = "prd";
            suffix = "";
            domain = DOMAIN_PRD;
        }
        mDetectUrl = url("https", "detect", suffix, domain) + "detect/dt/mobileToken.json";
        ACT_SUNING_COM = url("https", "act", suffix, domain);
        AIS_SUNING_COM = url("https", "ais", suffix, domain);
        API_M_SUNING_COM = url("https", "api-m", suffix, domain);
        APPAPI_SUNING_COM = url("https", "appapi", suffix, domain);
        AQ_SUNING_COM = url("https", "aq", suffix, domain);
        ASSSS_SUNING_COM = url("https", "assss", suffix, domain);
        AUTO_SUNING_COM = url("https", "auto", suffix, domain);
        CCFSSIT_CNSUNING_COM = url("https", "ccfssit", suffix, domain);
        CDOSS_SUNING_COM = url("https", "cdoss", suffix, domain);
        CMSPRE_API_CNSUNING_COM = url("https", "cmspre-api", suffix, domain);
        CMS_API_SUNING_COM = url("https", "cms-api", suffix, domain);
        CONTACTS_SUNING_COM = url("https", "contacts", suffix, domain);
        CPSS_SUNING_COM = url("https", "cpss", suffix, domain);
        CUXIAO_SUNING_COM = url("https", "cuxiao", suffix, domain);
        C_M_SUNING_COM = url("https", "c-m", suffix, domain);
        DS_SUNING_CN = url("https", "ds", suffix, domain);
        EBUY_SUNING_COM = url("https", "ebuy", suffix, domain);
        FAST_SUNING_COM = url("https", "fast", suffix, domain);
        FAVORITE_SUNING_COM = url("https", "favorite", suffix, domain);
        FCT_SUNING_COM = url("https", "fct", suffix, domain);
        FIAPP_SUNING_COM = url("https", "fiapp", suffix, domain);
        F_M_SUNING_COM = url("https", "f-m", suffix, domain);
        GUANG_SUNING_COM = url("https", "guang", suffix, domain);
        GWSMEM_SUNING_COM = url("https", "gwsmem", suffix, domain);
        HBH5_SUNING_COM = url("https", "hbh5", suffix, domain);
        HQ_SUNING_COM = url("https", "hq", suffix, domain);
        HTTP_VFAST_SUNING_COM = url("https", "http-vfast", suffix, domain);
        HX_SUNING_COM = url("https", "hx", suffix, domain);
        ICPS_SUNING_COM = url("https", "icps", suffix, domain);
        IMAGE_SUNING_CN = url("https", "image", suffix, domain);
        IMAGE_SUNING_CN_EVA = url("https", "image", suffix, domain);
        IPSERVICE_SUNING_COM = url("https", "ipservice", suffix, domain);
        ISSM_SUNING_COM = url("https", "issm", suffix, domain);
        JUA_SUNING_COM = url("https", "jua", suffix, domain);
        JU_M_SUNING_COM = url("https", "ju-m", suffix, domain);
        JU_SUNING_COM = url("https", "ju", suffix, domain);
        KA_M_SUNING_COM = url("https", "ka-m", suffix, domain);
        LIB_SUNING_COM = url("https", "lib", suffix, domain);
        LSMMAPI_SUNING_COM = url("https", "lsmmapi", suffix, domain);
        LSSNXD_SUNING_COM = url("https", "lssnxd", suffix, domain);
        LUCKY_SUNING_COM = url("https", "lucky", suffix, domain);
        LVC_SUNING_COM = url("https", "lvc", suffix, domain);
        LV_SUNING_COM = url("https", "lv", suffix, domain);
        M1_SUNING_COM = url("https", "m1", suffix, domain);
        MESSAGE_SUNING_COM = url("https", "message", suffix, domain);
        MFS_SUNING_COM = url("https", "mfs", suffix, domain);
        MOIS_SUNING_COM = url("https", "mois", suffix, domain);
        MPAY_SUNING_COM = url("https", "mpay", suffix, domain);
        MPAY_SUNING_COM_HTTPS = url("https", "mpay", suffix, domain);
        MPAY_SUNING_COM_PRD_HTTPS = url("https", "mpay", suffix, domain);
        MPCS_SUNING_COM = url("https", "mpcs", suffix, domain);
        MRS_SUNING_COM = url("https", "mrs", suffix, domain);
        MY_API_SUNING_COM = url("https", "my-api", suffix, domain);
        MY_SUNING_COM = url("https", "my", suffix, domain);
        MZFS_SUNING_COM = url("https", "mzfs", suffix, domain);
        M_PAI_SUNING_COM = url("https", "m-pai", suffix, domain);
        M_SUNING_COM = url("https", "m", suffix, domain);
        M_ZC_SUNING_COM = url("https", "m-zc", suffix, domain);
        NEWMEM_SUNING_COM = url("https", "newmem", suffix, domain);
        NMQS_SUNING_COM = url("https", "nmqs", suffix, domain);
        ORDER_SUNING_COM = url("https", "order", suffix, domain);
        PAI_SUNING_COM = url("https", "pai", suffix, domain);
        PASSPORT_SUNING_COM = url("https", "passport", suffix, domain);
        PAS_SUNING_COM = url("https", "pas", suffix, domain);
        PAYPASSPORT_SUNING_COM = url("https", "paypassport", suffix, domain);
        PCSS_LABELSUNING_CN = url("https", "pcss", suffix, domain);
        PGUA_SUNING_COM = url("https", "pgua", suffix, domain);
        PIC_SUNING_COM = url("https", "pic", suffix, domain);
        PIN_M_SUNING_COM = url("https", "pin-m", suffix, domain);
        PRESSLRES_SUNING_COM = url("https", "presslres", suffix, domain);
        PRODUCT_M_SUNING_COM = url("https", "product-m", suffix, domain);
        PRODUCT_SUNING_COM = url("https", "product", suffix, domain);
        QUAN_SUNING_COM = url("https", "quan", suffix, domain);
        REC_SUNING_COM = url("https", "rec", suffix, domain);
        REG_SUNING_COM = url("https", "reg", suffix, domain);
        RES_M_SUNING_COM = url("https", "res-m", suffix, domain);
        RES_SUNING_CN = url("https", "res", suffix, domain);
        REVIEW_LOADIMAGE_SUNING_COM = url("https", "review-loadimage", suffix, domain);
        REVIEW_SUNING_COM = url("https", "review", suffix, domain);
        RXF_SUNING_COM = url("https", "rxf", suffix, domain);
        SALE_M_SUNING_COM = url("https", "sale-m", suffix, domain);
        SALE_SUNING_COM = url("https", "sale", suffix, domain);
        SEARCH_SUNING_COM = url("https", "search", suffix, domain);
        SERVE_M_SUNING_COM = url("https", "serve-m", suffix, domain);
        SHOPPING_SNXD_SUNING_COM = url("https", "shopping-snxd", suffix, domain);
        SHOPPING_SUNING_COM = url("https", "shopping", suffix, domain);
        SHOPSEARCH_SUNING_COM = url("https", "shopsearch", suffix, domain);
        SHOP_M_SUNING_COM = url("https", "shop-m", suffix, domain);
        SHOW_M_SUNING_COM = url("https", "show-m", suffix, domain);
        SHP_SUNING_COM = url("https", "shp", suffix, domain);
        SIGN_SUNING_COM = url("https", "sign", suffix, domain);
        SLDES_SUNING_COM = url("https", "sldes", suffix, domain);
        SLV_SUNING_COM = url("https", "slv", suffix, domain);
        SMA_SUNING_COM = url("https", "sma", suffix, domain);
        SNBOOK_SUNING_COM = url("https", "snbook", suffix, domain);
        SNCFC_SUNING_COM = url("https", "sncfc", suffix, domain);
        SNTM_M_SUNING_COM = url("https", "sntm-m", suffix, domain);
        SNTM_SUNING_COM = url("https", "sntm", suffix, domain);
        SNXD_SUNING_COM = url("https", "snxd", suffix, domain);
        SOLP_SUNING_COM = url("https", "solp", suffix, domain);
        SUGS_SUNING_COM = url("https", "sugs", suffix, domain);
        SUMFS_SUNING_COM = url("https", "sumfs", suffix, domain);
        S_SUNING_COM = url("https", "s", suffix, domain);
        TEMAI_M_SUNING_COM = url("https", "temai-m", suffix, domain);
        TH_SUNING_COM = url("https", "th", suffix, domain);
        TRACE_SUNING_COM = url("https", "trace", suffix, domain);
        TRY_M_SUNING_COM = url("https", "try-m", suffix, domain);
        TSS_SUNING_COM = url("https", "tss", suffix, domain);
        TUIJIAN_SUNING_COM = url("https", "tuijian", suffix, domain);
        T_SUNING_CN = url("https", "t", suffix, domain);
        UNION_SUNING_COM = url("https", "union", suffix, domain);
        VCS_SUNING_COM = url("https", "vcs", suffix, domain);
        VFAST_SUNING_COM = url("https", "vfast", suffix, domain);
        VIDEO_SUNING_COM = url("https", "video", suffix, domain);
        VIP_SUNING_COM = url("https", "vip", suffix, domain);
        VR_SUNING_COM = url("https", "vr", suffix, domain);
        WWW_SUNING_COM = url("https", "www", suffix, domain);
        YUSHOU_SUNING_COM = url("https", "yushou", suffix, domain);
        YXGATHER_SUNING_COM = url("https", "yxgather", suffix, domain);
        YZDH_SUNING_COM = url("https", "yzdh", suffix, domain);
        ZC_M_SUNING_COM = url("https", "zc-m", suffix, domain);
        PIN_BUY_URL = url("https", "pin", suffix, domain);
        PRODUCT_SUNING_COM_RXG = PRODUCT_M_SUNING_COM;
    }

    /**
     * For example ("https", "aq", "pre", ".shoptest.example/") gives "https://aqpre.shoptest.example/".
     */
    private static String url(String scheme, String host, String suffix, String domain) {
        return scheme + "://" + host + suffix + domain;
    }
}
