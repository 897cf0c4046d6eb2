/*
 * Repoints the static base-address fields of SuningUrl at test-environment hosts by plain
 * assignment. This changes global state that every reader of those fields shares.
 * useTestEnvironment must run before requests are built: a field read earlier, or a value already
 * copied elsewhere, keeps its old string. Some fields are set by copying another field, so those
 * lines depend on the order of the assignments. Most values are a scheme, a host and a trailing
 * slash, and a few carry a path or are full URLs.
 */
package com.mivaro.mobile.microshop.base.config;

import com.mivaro.service.ebuy.config.SuningUrl;

/*
 * 修改SuningUrl类域名
 */

public class SuningUrlConfig {
    /**
     * Each target must be a non-final static field of SuningUrl for these assignments to compile.
     * No method here restores the earlier values, so after this call the process uses these hosts
     * until the fields are reassigned elsewhere.
     */
    public static void useTestEnvironment() {
        SuningUrl.HX_SUNING_COM = "http://ecsprexg.test.example/";
        SuningUrl.SERVE_M_SUNING_COM = "http://serveprexg.m.test.example/";
        SuningUrl.PAYPASSPORT_SUNING_COM = "http://xgprepaypassport.test.example/";
        SuningUrl.PASSPORT_SUNING_COM = "https://passportprexg.test.example/";
        SuningUrl.AQ_SUNING_COM = "https://aqprexg.test.example/";
        SuningUrl.API_M_SUNING_COM = "http://mxgpre.test.example/";
        SuningUrl.VCS_SUNING_COM = "http://vcspre.test.example/";
        SuningUrl.PRODUCT_M_SUNING_COM = "http://product.mxgpre.test.example/";
        // Copies the value just assigned to PRODUCT_M_SUNING_COM, so it must stay after that line;
        // if it were moved earlier, it would copy the previous value.
        SuningUrl.PRODUCT_SUNING_COM_RXG = SuningUrl.PRODUCT_M_SUNING_COM;
        SuningUrl.YUSHOU_SUNING_COM = "http://yushouprexg.test.example/";
        SuningUrl.TUIJIAN_SUNING_COM = "http://tuijianxgpre.test.example/";
        SuningUrl.WWW_SUNING_COM = "http://b2cprexg.test.example/";
        SuningUrl.SNCFC_SUNING_COM = "http://sncfcprexg.test.example/";
        SuningUrl.CDOSS_SUNING_COM = "http://cdossxgpre.test.example/";
        SuningUrl.REVIEW_SUNING_COM = "http://reviewxgpre.test.example/";
        // Same dependency: M_SUNING_COM gets the test value of API_M_SUNING_COM only because that
        // field was assigned above.
        SuningUrl.M_SUNING_COM = SuningUrl.API_M_SUNING_COM;
        SuningUrl.MOIS_SUNING_COM = "http://moisprexg.test.example/";
        // Unlike most entries, this base includes an app/ path segment, so anything appended to it
        // lands under that path.
        SuningUrl.SHOP_M_SUNING_COM = "http://shopxgmpre.test.example/app/";
        SuningUrl.FAVORITE_SUNING_COM = "http://favoritexgpre.test.example/";
        SuningUrl.SMA_SUNING_COM = "http://smaprexg.test.example/";
        SuningUrl.SEARCH_SUNING_COM = "http://searchxg.test.example/";
        SuningUrl.DS_SUNING_CN = "http://dsxg.test.example/";
        SuningUrl.TH_SUNING_COM = "http://apscoreprexg.test.example/";
        SuningUrl.SALE_M_SUNING_COM = "http://sale.mpre.test.example/";
        SuningUrl.CMS_API_SUNING_COM = "http://libprexg.test.example/";
        SuningUrl.LIB_SUNING_COM = "http://libprexg.test.example/";
        SuningUrl.SHOPPING_SUNING_COM = "http://shoppingprexg.test.example/";
        SuningUrl.RES_M_SUNING_COM = "http://res.mprexg.test.example/";
        SuningUrl.ASSSS_SUNING_COM = "http://assssprexg.test.example/";
        SuningUrl.M_PAI_SUNING_COM = "http://paiprexg.m.test.example/";
        SuningUrl.SHP_SUNING_COM = "http://shpprexg.test.example/";

        SuningUrl.SHOW_M_SUNING_COM = "http://show.mprexg.test.example/";
        SuningUrl.ICPS_SUNING_COM = "http://icpsxgpre.test.example/";
        SuningUrl.JU_M_SUNING_COM = "http://juprexg.m.test.example/";
        SuningUrl.MPAY_SUNING_COM = "http://mpayprexg.test.example/";

        SuningUrl.VIP_SUNING_COM = "http://vipprexg.test.example/";
        // IMAGE_SUNING_CN, IMAGE_SUNING_CN_EVA and PIC_SUNING_COM all get the same image host, but
        // each through its own assignment, so editing one leaves the others unchanged.
        SuningUrl.IMAGE_SUNING_CN = "http://uimgxgpre.test.example/";
        SuningUrl.SNBOOK_SUNING_COM = "http://mebookxgpre.test.example/";
        SuningUrl.TRACE_SUNING_COM = "http://traceprexg.test.example/";
        SuningUrl.IMAGE_SUNING_CN_EVA = "http://uimgxgpre.test.example/";

        // The scheme is chosen per entry: this one and a few others use https, while most use
        // http.
        SuningUrl.REG_SUNING_COM = "https://regprexg.test.example/";
        SuningUrl.T_SUNING_CN = "http://actprexg.test.example/";
        SuningUrl.QUAN_SUNING_COM = "http://quanprexg.test.example/";
        SuningUrl.REVIEW_LOADIMAGE_SUNING_COM = "http://reviewimgxgpre.test.example/";

        // Reaches the same host as MPAY_SUNING_COM above, over https.
        SuningUrl.MPAY_SUNING_COM_HTTPS = "https://mpayprexg.test.example/";
        SuningUrl.MPAY_SUNING_COM_PRD_HTTPS = "http://mpayprexg.test.example/";

        SuningUrl.S_SUNING_COM = "http://sprexg.test.example/";

        SuningUrl.MFS_SUNING_COM = "http://mfsxgpre.test.example/";

        SuningUrl.RXF_SUNING_COM = "https://rxfprexg.test.example/";
        SuningUrl.REC_SUNING_COM = "http://recprexg.test.example/";
        SuningUrl.CPSS_SUNING_COM = "http://cpssxgpre.test.example/";
        SuningUrl.MY_SUNING_COM = "http://myprexg.test.example/";
        // MY_SUNING_COM and MY_API_SUNING_COM get identical but independent literals.
        SuningUrl.MY_API_SUNING_COM = "http://myprexg.test.example/";

        // Unlike the bases, this is a complete endpoint URL addressed by a numeric IP instead of a
        // host name.
        SuningUrl.mDetectUrl = "http://203.0.113.10/detect/dt/mobileToken.json";


        SuningUrl.MESSAGE_SUNING_COM = "http://messagepre.test.example/";
        SuningUrl.F_M_SUNING_COM = "http://fprexg.m.test.example/";

        SuningUrl.PAS_SUNING_COM = "http://puaxgpre.test.example/";
        SuningUrl.IPSERVICE_SUNING_COM = "http://ipservicexgpre.test.example/";
        // VFAST_SUNING_COM and HTTP_VFAST_SUNING_COM reach the same host as API_M_SUNING_COM, over
        // https and http respectively.
        SuningUrl.VFAST_SUNING_COM = "https://mxgpre.test.example/";
        SuningUrl.HTTP_VFAST_SUNING_COM = "http://mxgpre.test.example/";

        SuningUrl.ORDER_SUNING_COM = "http://orderprexg.test.example/";

        // Apart from the numeric detect URL, this is the only host here outside the test.example
        // domain.
        SuningUrl.PCSS_LABELSUNING_CN = "http://plmslabelxgpre.cn.example/";

        SuningUrl.LUCKY_SUNING_COM = "http://luckyprexg.test.example/";

        SuningUrl.C_M_SUNING_COM = "http://cprexg.m.test.example/";

        SuningUrl.PRODUCT_SUNING_COM = "http://productxgpre.test.example/";
        SuningUrl.FCT_SUNING_COM = "http://fctprexg.test.example/";
        SuningUrl.ACT_SUNING_COM = "http://actprexg.test.example/";

        SuningUrl.M_ZC_SUNING_COM = "http://m.zcpre.test.example/";
        SuningUrl.SHOPSEARCH_SUNING_COM = "http://shopsearchxgpre.test.example/";
        SuningUrl.MPCS_SUNING_COM = "http://mpcsxgpre.test.example/";
        SuningUrl.NMQS_SUNING_COM = "http://nmqsprexg.test.example/";
        SuningUrl.JUA_SUNING_COM = "http://juaprexg.test.example/";
        SuningUrl.ZC_M_SUNING_COM = "https://mzcprexg.test.example";
        SuningUrl.CONTACTS_SUNING_COM = "https://contactspre.test.example/";
        SuningUrl.HBH5_SUNING_COM = "https://hbh5pre.test.example/";
        SuningUrl.FIAPP_SUNING_COM = "http://fiappprexg.test.example/";
        SuningUrl.PIN_BUY_URL = "http://pinxgpre.m.test.example/";
        SuningUrl.AIS_SUNING_COM = "http://aisprexg.test.example/" ;

        SuningUrl.SIGN_SUNING_COM = "https://signprexg.test.example/";
        // Holds the same string as M_PAI_SUNING_COM, but through its own literal, so the two can
        // drift apart if only one is edited.
        SuningUrl.PAI_SUNING_COM  = "http://paiprexg.m.test.example/";
        SuningUrl.HQ_SUNING_COM = "https://hqxgpre.test.example/";
        SuningUrl.APPAPI_SUNING_COM = "https://appapiprexg.test.example/";
         SuningUrl.MRS_SUNING_COM = "http://mrsprexg.test.example/";
         SuningUrl.SALE_SUNING_COM = "http://prexgmodules.test.example/";
         // SALE_SUNING_COM and RES_SUNING_CN share this host through separate literals.
         SuningUrl.RES_SUNING_CN = "http://prexgmodules.test.example/";
         SuningUrl.PIC_SUNING_COM = "http://uimgxgpre.test.example/";
        // JU_SUNING_COM and PIN_M_SUNING_COM repeat the values given to JU_M_SUNING_COM and
        // PIN_BUY_URL above, again as separate literals.
        SuningUrl.JU_SUNING_COM = "http://juprexg.m.test.example/";
        SuningUrl.PIN_M_SUNING_COM = "http://pinxgpre.m.test.example/";
        SuningUrl.TEMAI_M_SUNING_COM = "http://temaiprexg.m.test.example/";
        SuningUrl.YZDH_SUNING_COM = "http://yzdhprexg.test.example/";

        // Copies VFAST_SUNING_COM as set above, so FAST_SUNING_COM takes the https form; it must
        // stay below that assignment.
        SuningUrl.FAST_SUNING_COM = SuningUrl.VFAST_SUNING_COM;

        SuningUrl.SOLP_SUNING_COM = "http://solpxgpre.test.example/";
        SuningUrl.TSS_SUNING_COM = "http://tssxg.test.example/";
        SuningUrl.SLV_SUNING_COM = "http://slvxgpre.test.example/";
        SuningUrl.EBUY_SUNING_COM = "http://ebuyxg.test.example/";
        SuningUrl.GWSMEM_SUNING_COM = "http://gwsxgpre.test.example/";
        SuningUrl.KA_M_SUNING_COM = "https://kamprexg.test.example/";
        SuningUrl.CUXIAO_SUNING_COM = "http://cuxiaoprexg.test.example/";
        SuningUrl.GUANG_SUNING_COM = "http://guangprexg.test.example/";
        SuningUrl.SLDES_SUNING_COM = "http://sldesxgpre.test.example/";
        SuningUrl.SNTM_SUNING_COM = "http://sntmprexg.test.example/";
        SuningUrl.SNTM_M_SUNING_COM = "http://sntmprexg.m.test.example/";
        // Carries a device/ path segment after the host.
        SuningUrl.YXGATHER_SUNING_COM = "http://yxgatherprexg.test.example/device/";

        SuningUrl.UNION_SUNING_COM = "http://sumsprexg.test.example/";
        SuningUrl.MZFS_SUNING_COM = "http://mzfsprexg.test.example/";

        SuningUrl.SNXD_SUNING_COM = "https://snxdpre.test.example/";

        SuningUrl.ISSM_SUNING_COM = "http://issmprexg.test.example/";

        SuningUrl.VR_SUNING_COM = "http://vrpre.test.example/";
        // Same host as SHOPPING_SNXD_SUNING_COM below, but over https.
        SuningUrl.LSSNXD_SUNING_COM = "https://shoppingprexg-snxd.test.example/";
        SuningUrl.TRY_M_SUNING_COM = "http://tryxgpre.m.test.example/";
        SuningUrl.NEWMEM_SUNING_COM = "http://newmemprexg.test.example/";
        SuningUrl.AUTO_SUNING_COM = "http://autoxgpre.test.example/";
        SuningUrl.PGUA_SUNING_COM = "http://pguaxgpre.test.example/";

        SuningUrl.SUGS_SUNING_COM = "https://sugsprexg.test.example/";

        SuningUrl.PRESSLRES_SUNING_COM = "";

        SuningUrl.LVC_SUNING_COM = "http://lvcxgpre.test.example/";
        SuningUrl.VIDEO_SUNING_COM = "http://videoprexg.test.example/";
        SuningUrl.CCFSSIT_CNSUNING_COM="http://ccfsxgpre.test.example/";
        SuningUrl.SHOPPING_SNXD_SUNING_COM="http://shoppingprexg-snxd.test.example/";
        SuningUrl.CMSPRE_API_CNSUNING_COM = "http://cmsprexg.api.test.example/";
        SuningUrl.LSMMAPI_SUNING_COM = "http://lsmmapiprexg.test.example/";
        SuningUrl.SUMFS_SUNING_COM = "http://sumfsprexg.test.example/";
        SuningUrl.LV_SUNING_COM = "http://slvpre.test.example/";
        // Fields of SuningUrl that this method does not assign keep whatever value they held
        // before the call.
        SuningUrl.M1_SUNING_COM = "https://m1pre.test.example/";
     }
}
