package com.mivaro.plugin.res;

public final class R {

    private R() {

    }

    public static final class string {
        public static final int app_name = 2131755335;

        private string() {

        }
    }

    public static final class drawable {

        public static final int base_cpt_iv_add_white = 2131230838;
        public static final int base_cpt_iv_back_white = 2131230841;
        public static final int base_cpt_iv_big_pic_white = 2131230844;
        public static final int base_cpt_iv_close_white = 2131230847;
        public static final int base_cpt_iv_delete_white = 2131230850;
        public static final int base_cpt_iv_favourite_white = 2131230853;
        public static final int base_cpt_iv_fdback_white = 2131230856;
        public static final int base_cpt_iv_home_white = 2131230859;
        public static final int base_cpt_iv_list_white = 2131230862;
        public static final int base_cpt_iv_more_white = 2131230865;
        public static final int base_cpt_iv_msg_white = 2131230868;
        public static final int base_cpt_iv_personal_white = 2131230871;
        public static final int base_cpt_iv_refresh_white = 2131230875;
        public static final int base_cpt_iv_search_white = 2131230878;
        public static final int base_cpt_iv_setting_white = 2131230881;
        public static final int base_cpt_iv_share_white = 2131230886;
        public static final int base_cpt_iv_shopcart_white = 2131230889;
        public static final int base_cpt_iv_track_white = 2131230892;

        public static final int com_res_empty_404 = 2131231391;
        public static final int com_res_empty_404_m = 2131231392;
        public static final int com_res_empty_all = 2131231393;
        public static final int com_res_empty_all_m = 2131231394;
        public static final int com_res_empty_favorites = 2131231395;
        public static final int com_res_empty_favorites_m = 2131231396;
        public static final int com_res_empty_happy = 2131231397;
        public static final int com_res_empty_happy_m = 2131231398;
        public static final int com_res_empty_history = 2131231399;
        public static final int com_res_empty_history_m = 2131231400;
        public static final int com_res_empty_information = 2131231401;
        public static final int com_res_empty_information_m = 2131231402;
        public static final int com_res_empty_network = 2131231403;
        public static final int com_res_empty_network_m = 2131231404;
        public static final int com_res_empty_order = 2131231405;
        public static final int com_res_empty_order_m = 2131231406;
        public static final int com_res_empty_position = 2131231407;
        public static final int com_res_empty_position_m = 2131231408;
        public static final int com_res_empty_search = 2131231409;
        public static final int com_res_empty_search_m = 2131231410;
        public static final int com_res_empty_sensitivewords = 2131231411;
        public static final int com_res_empty_sensitivewords_m = 2131231412;
        public static final int com_res_empty_shoppingcart = 2131231413;
        public static final int com_res_empty_shoppingcart_m = 2131231414;

        public static final int yx_baoquan_sn = 2131233362;
        public static final int yx_bizui_sn = 2131233370;
        public static final int yx_ciya_sn = 2131233374;
        public static final int yx_daku_sn = 2131233375;
        public static final int yx_deyi_sn = 2131233376;
        public static final int yx_emotion_del_normal = 2131233378;
        public static final int yx_fadai_sn = 2131233379;
        public static final int yx_fanu_sn = 2131233380;
        public static final int yx_fendou_sn = 2131233381;
        public static final int yx_g_aixin_sn = 2131233382;
        public static final int yx_g_baituo_sn = 2131233383;
        public static final int yx_g_bishi_sn = 2131233384;
        public static final int yx_g_bizui_sn = 2131233385;
        public static final int yx_g_chengzan_sn = 2131233386;
        public static final int yx_g_daji_sn = 2131233387;
        public static final int yx_g_daku_sn = 2131233388;
        public static final int yx_g_dangao_sn = 2131233389;
        public static final int yx_g_daxiao_sn = 2131233390;
        public static final int yx_g_emo_sn = 2131233391;
        public static final int yx_g_fankun_sn = 2131233392;
        public static final int yx_g_feiwen_sn = 2131233393;
        public static final int yx_g_fendou_sn = 2131233394;
        public static final int yx_g_fennu_sn = 2131233395;
        public static final int yx_g_ganbei_sn = 2131233396;
        public static final int yx_g_goushou_sn = 2131233397;
        public static final int yx_g_gouwuche_sn = 2131233398;
        public static final int yx_g_guilian_sn = 2131233399;
        public static final int yx_g_guzhang_sn = 2131233400;
        public static final int yx_g_haixiu_sn = 2131233401;
        public static final int yx_g_hanxiao_sn = 2131233402;
        public static final int yx_g_heixian_sn = 2131233403;
        public static final int yx_g_hongbao_sn = 2131233404;
        public static final int yx_g_huimie_sn = 2131233405;
        public static final int yx_g_huishou_sn = 2131233406;
        public static final int yx_g_huizhang_sn = 2131233407;
        public static final int yx_g_jizhang_sn = 2131233408;
        public static final int yx_g_kongju_sn = 2131233409;
        public static final int yx_g_koushui_sn = 2131233410;
        public static final int yx_g_lazhu_sn = 2131233411;
        public static final int yx_g_liwu_sn = 2131233412;
        public static final int yx_g_maohan_sn = 2131233413;
        public static final int yx_g_meiwei_sn = 2131233414;
        public static final int yx_g_mimang_sn = 2131233415;
        public static final int yx_g_nanguo_sn = 2131233416;
        public static final int yx_g_ok_sn = 2131233417;
        public static final int yx_g_outu_sn = 2131233418;
        public static final int yx_g_qingzhu_sn = 2131233419;
        public static final int yx_g_shangxin_sn = 2131233420;
        public static final int yx_g_shengbing_sn = 2131233421;
        public static final int yx_g_shengqi_sn = 2131233422;
        public static final int yx_g_shihua_sn = 2131233423;
        public static final int yx_g_shiluo_sn = 2131233424;
        public static final int yx_g_shuaiku_sn = 2131233425;
        public static final int yx_g_shuijiao_sn = 2131233426;
        public static final int yx_g_taiyang_sn = 2131233427;
        public static final int yx_g_weixiao_sn = 2131233428;
        public static final int yx_g_woquan_sn = 2131233429;
        public static final int yx_g_woshou_sn = 2131233430;
        public static final int yx_g_wuzui_sn = 2131233431;
        public static final int yx_g_xianhua_sn = 2131233432;
        public static final int yx_g_xiaoku_sn = 2131233433;
        public static final int yx_g_xuanyun_sn = 2131233434;
        public static final int yx_g_ye_sn = 2131233435;
        public static final int yx_g_yiwen_sn = 2131233436;
        public static final int yx_g_zaijian_sn = 2131233437;
        public static final int yx_g_zhaocai_sn = 2131233438;
        public static final int yx_g_zhishang_sn = 2131233439;
        public static final int yx_g_zhiyou_sn = 2131233440;
        public static final int yx_g_zhuanye_sn = 2131233441;
        public static final int yx_guzhang_sn = 2131233442;
        public static final int yx_haixiu_sn = 2131233443;
        public static final int yx_hanxiao_sn = 2131233444;
        public static final int yx_huaixiao_sn = 2131233445;
        public static final int yx_jingya_sn = 2131233468;
        public static final int yx_jiong_sn = 2131233469;
        public static final int yx_jiongkong_sn = 2131233470;
        public static final int yx_keai_sn = 2131233471;
        public static final int yx_ku_sn = 2131233472;
        public static final int yx_lenghan_sn = 2131233473;
        public static final int yx_liuhan_sn = 2131233475;
        public static final int yx_liulei_sn = 2131233476;
        public static final int yx_nanguo_sn = 2131233479;
        public static final int yx_ok_sn = 2131233480;
        public static final int yx_piezui_sn = 2131233481;
        public static final int yx_qiang_sn = 2131233482;
        public static final int yx_qinqin_sn = 2131233483;
        public static final int yx_s_aixin_sn = 2131233484;
        public static final int yx_s_baituo_sn = 2131233485;
        public static final int yx_s_bishi_sn = 2131233486;
        public static final int yx_s_bizui_sn = 2131233487;
        public static final int yx_s_chengzan_sn = 2131233488;
        public static final int yx_s_daji_sn = 2131233489;
        public static final int yx_s_daku_sn = 2131233490;
        public static final int yx_s_dangao_sn = 2131233491;
        public static final int yx_s_daxiao_sn = 2131233492;
        public static final int yx_s_emo_sn = 2131233493;
        public static final int yx_s_fankun_sn = 2131233494;
        public static final int yx_s_feiwen_sn = 2131233495;
        public static final int yx_s_fendou_sn = 2131233496;
        public static final int yx_s_fennu_sn = 2131233497;
        public static final int yx_s_ganbei_sn = 2131233498;
        public static final int yx_s_goushou_sn = 2131233499;
        public static final int yx_s_gouwuche_sn = 2131233500;
        public static final int yx_s_guilian_sn = 2131233501;
        public static final int yx_s_guzhang_sn = 2131233502;
        public static final int yx_s_haixiu_sn = 2131233503;
        public static final int yx_s_hanxiao_sn = 2131233504;
        public static final int yx_s_heixian_sn = 2131233505;
        public static final int yx_s_hongbao_sn = 2131233506;
        public static final int yx_s_huimie_sn = 2131233507;
        public static final int yx_s_huishou_sn = 2131233508;
        public static final int yx_s_huizhang_sn = 2131233509;
        public static final int yx_s_jizhang_sn = 2131233510;
        public static final int yx_s_kongju_sn = 2131233511;
        public static final int yx_s_koushui_sn = 2131233512;
        public static final int yx_s_lazhu_sn = 2131233513;
        public static final int yx_s_liwu_sn = 2131233514;
        public static final int yx_s_maohan_sn = 2131233515;
        public static final int yx_s_meiwei_sn = 2131233516;
        public static final int yx_s_mimang_sn = 2131233517;
        public static final int yx_s_nanguo_sn = 2131233518;
        public static final int yx_s_ok_sn = 2131233519;
        public static final int yx_s_outu_sn = 2131233520;
        public static final int yx_s_qingzhu_sn = 2131233521;
        public static final int yx_s_shangxin_sn = 2131233522;
        public static final int yx_s_shengbing_sn = 2131233523;
        public static final int yx_s_shengqi_sn = 2131233524;
        public static final int yx_s_shihua_sn = 2131233525;
        public static final int yx_s_shiluo_sn = 2131233526;
        public static final int yx_s_shuaiku_sn = 2131233527;
        public static final int yx_s_shuijiao_sn = 2131233528;
        public static final int yx_s_taiyang_sn = 2131233529;
        public static final int yx_s_weixiao_sn = 2131233530;
        public static final int yx_s_woquan_sn = 2131233531;
        public static final int yx_s_woshou_sn = 2131233532;
        public static final int yx_s_wuzui_sn = 2131233533;
        public static final int yx_s_xianhua_sn = 2131233534;
        public static final int yx_s_xiaoku_sn = 2131233535;
        public static final int yx_s_xuanyun_sn = 2131233536;
        public static final int yx_s_ye_sn = 2131233537;
        public static final int yx_s_yiwen_sn = 2131233538;
        public static final int yx_s_zaijian_sn = 2131233539;
        public static final int yx_s_zhaocai_sn = 2131233540;
        public static final int yx_s_zhishang_sn = 2131233541;
        public static final int yx_s_zhiyou_sn = 2131233542;
        public static final int yx_s_zhuanye_sn = 2131233543;
        public static final int yx_se_sn = 2131233544;
        public static final int yx_shengli_sn = 2131233545;
        public static final int yx_shuijiao_sn = 2131233546;
        public static final int yx_tiaopi_sn = 2131233548;
        public static final int yx_touxiao_sn = 2131233549;
        public static final int yx_weiqu_sn = 2131233550;
        public static final int yx_weixiao_sn = 2131233551;
        public static final int yx_woshou_sn = 2131233552;
        public static final int yx_xu_sn = 2131233553;
        public static final int yx_yiwen_sn = 2131233554;
        public static final int yx_youhengheng_sn = 2131233555;
        public static final int yx_yun_sn = 2131233556;
        public static final int yx_zaijian_sn = 2131233557;
        public static final int yx_zhuakuang_sn = 2131233558;
        public static final int yx_zuohengheng_sn = 2131233559;
        public static final int zaijian_sn = 2131233560;
        public static final int zhuakuang_sn = 2131233561;
        public static final int zuohengheng_sn = 2131233562;


        private drawable() {

        }
    }
}
