/*
 * Starts app startup work from onStart on every service start: a location-service city update, a
 * remote switch query, DmInfoTask, a device-session cookie on a separate thread, a device-info
 * report, and a plugin-check config fetch when its local value is empty. The switch query's
 * listener walks the returned items in list order and copies each recognized key's value into
 * SwitchManager, often under a different local key. A flag shared across that loop records whether
 * a deviceIdswitch item matched the app's version code and channel; it blocks copying later
 * sn_tk_ADSwitch items and forces sn_tk_ADSwitch to "0" after the loop.
 */
package com.mivaro.mobile.microshop.base.initial;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.detect.service.Detect;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.initial.switches.SwitchItem;
import com.mivaro.mobile.microshop.base.initial.switches.SwitchResult;
import com.mivaro.mobile.microshop.base.version.request.SwitchConfigFetchTask;
import com.mivaro.mobile.microshop.base.version.utils.AppUtils2;
import com.mivaro.mobile.microshop.home.request.DmInfoTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchConfigManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

/**
 * Each start repeats all the work in onStart, so a second start sends a second switch query and
 * starts a second device-session thread; onHandleIntent carries none of that work.
 */
public class InitialService extends IntentService {
    public InitialService() {
        // IntentService uses this name for its worker thread, which is where onHandleIntent runs.
        super("InitialService");
    }

    /**
     * 启动Service
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // IntentService's onStart queues the intent so onHandleIntent runs on the worker thread
        // and the service calls stopSelf after handling it; everything after this call still runs
        // on the main thread.
        super.onStart(intent, startId);
        SuningLog.i(this, "start Service");
        SuningLog.e("InitialService onStart");
        // Runs synchronously on the main thread before the switch query is built or sent.
        SuningApplication.getInstance().getLocationService().updateAllCity("47");
        // Only the listener attached below reads this query's response; the query object is a
        // local and is not kept after onStart returns.
        SwitchQuery switchQuery = new SwitchQuery();
        switchQuery.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // On a failed result, null data or a null switch list the listener returns without
                // writing, so this run leaves SwitchManager untouched in those cases.
                if (result.isSuccess() && result.getData() != null) {
                    // The cast assumes the query delivers a SwitchResult as its data; any other
                    // type throws ClassCastException inside the listener.
                    SwitchResult swResult = (SwitchResult) result.getData();
                    if (swResult.getSwitches() != null) {
                        // Declared outside the loop so one match stays recorded for the rest of
                        // the items and for the sn_tk_ADSwitch override after the loop.
                        boolean deviceIdSwitchVaild = false;
                        // Each item is checked against every key below with separate if
                        // statements, not else-if. A null key matches none of them, since both
                        // TextUtils.equals and a literal's equals return false for null. When the
                        // same key arrives twice, the later item is written last.
                        for (SwitchItem item : swResult.getSwitches()) {
                            if (TextUtils.equals("deviceIdswitch", item.getKey())) {
                                // Only the exact string "1" opens the switch; "true", " 1" or null
                                // all count as closed.
                                boolean isSwitchOpen = TextUtils.equals(item.getValue(), "1");
                                boolean vcodeMatched = false;
                                boolean channelMatched = false;
                                String desc = item.getDesc();
                                // desc 格式: 渠道列表(逗号分隔)_versionCode
                                if (!TextUtils.isEmpty(desc) && desc.split("_").length > 1) {
                                    // Example: desc "c1,c2_215" gives channel string "c1,c2" and
                                    // remote version "215"; with "c1,c2_215_x" the third part is
                                    // ignored. A desc with no underscore fails the length check,
                                    // leaving both matches false so the item counts as a mismatch.
                                    String channelString = desc.split("_")[0];
                                    // 远程配置的versionCode
                                    String znVcode = desc.split("_")[1];
                                    // 当前的versionCode
                                    String cuVcode = AppUtils2.getVersionCode(InitialService.this.getApplicationContext()) + "";
                                    // Plain string equality after turning the current version code
                                    // into text: remote "215" matches version 215, while "0215" or
                                    // "215 " do not.
                                    vcodeMatched = TextUtils.equals(znVcode, cuVcode);
                                    // Looked up from the application each time; when the service
                                    // is null the channel cannot be checked, so channelMatched
                                    // stays false and the item is treated as not matching.
                                    DeviceInfoService deviceInfoService = (DeviceInfoService) SuningApplication.getInstance().getService("device_info");
                                    if (deviceInfoService == null) {
                                        channelMatched = false;
                                    } else {
                                        // A comma means a list; the channel must equal one entry
                                        // exactly, and entries are not trimmed, so "c1, c2" never
                                        // matches channel "c2".
                                        if (channelString.contains(",")) {
                                            String[] channelc = channelString.split(",");
                                            for (String channel : channelc) {
                                                // Each pass overwrites channelMatched, so the break
                                                // below is what keeps a true result; without it a
                                                // later non-matching entry would reset it to false.
                                                channelMatched = TextUtils.equals(deviceInfoService.channelID, channel);
                                                if (channelMatched) {
                                                    break;
                                                }
                                            }
                                        } else {
                                            // With no comma the whole string must equal channelID;
                                            // a trailing comma such as "c1," takes the list branch
                                            // instead and splits to just "c1".
                                            channelMatched = TextUtils.equals(deviceInfoService.channelID, channelString);
                                        }
                                    }
                                }
                                // 开关开启 && 版本匹配成功 && 渠道监测成功
                                boolean temp = isSwitchOpen && vcodeMatched && channelMatched;
                                // A full match stores "1". A mismatch stores "0" unless an earlier
                                // item matched, so if several deviceIdswitch items arrive, any
                                // one match sets the flag.
                                if (temp) {
                                    // Once set, the flag also stops later sn_tk_ADSwitch items
                                    // from being copied and triggers the post-loop override that
                                    // stores sn_tk_ADSwitch as "0".
                                    deviceIdSwitchVaild = true;
                                    SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_DEVICEIDSwitch", "1");
                                    SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                                } else if (!deviceIdSwitchVaild) {
                                    SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_DEVICEIDSwitch", "0");
                                    SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                                }
                            }
                            // From here on most keys copy item.getValue() as is, with no parsing
                            // or checks; this one is stored under sn_tk_FirstGuildSwitch, so
                            // readers must use that local name, not the remote key.
                            if (TextUtils.equals("firstGuideswitch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_FirstGuildSwitch", item.getValue());
                                // saveSwitchPreference follows every put, so each matched item is
                                // saved before the loop moves to the next item.
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // Remote key selfBuyCashback is stored as sn_tk_SelfBuyCashbackSwitch.
                            if (TextUtils.equals("selfBuyCashback", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_SelfBuyCashbackSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // Remote key logoffTkService is stored with an sn_tk_ prefix as
                            // sn_tk_logoffTkService.
                            if (TextUtils.equals("logoffTkService", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_logoffTkService", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            // For this key and the next several, the local key is the same as the
                            // remote key, so no mapping is needed when reading them back.
                            if ("tk_pushpic_previewdetails".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("tk_pushpic_previewdetails", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("invite_switch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("invite_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("brand_switch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("brand_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("AIPopupSwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("AIPopupSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("smallShop_VegetablesEBuySwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("smallShop_VegetablesEBuySwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("snEbuyJoinLogin".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("snEbuyJoinLogin", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            // Stored under a different name: readers look up isShowWxCircle, not
                            // pgShareByFriendCircle.
                            if ("pgShareByFriendCircle".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("isShowWxCircle", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // The remote key's spelling, including the _Andriod suffix, must match
                            // exactly; the value is stored without the suffix as pgSpSwitch.
                            if ("pgSpSwitch_Andriod".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("pgSpSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            // Same mapping pattern: eBuySpSwitch_Andriod arrives remotely and is
                            // stored as eBuySpSwitch.
                            if ("eBuySpSwitch_Andriod".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("eBuySpSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("SNEbuyShareTextSwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("SNEbuyShareTextSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("PinGouShareTextSwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("PinGouShareTextSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("SNEbuyShareImageSwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("SNEbuyShareImageSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("PinGouShareImageSwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("PinGouShareImageSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            // pgSpQRSwitch_Andriod is stored without its suffix as pgSpQRSwitch.
                            if ("pgSpQRSwitch_Andriod".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("pgSpQRSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            // The remote key carries New and a lowercase _android suffix, yet the
                            // local key is plain eBuySpQRSwitch.
                            if ("eBuySpQRSwitchNew_android".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("eBuySpQRSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            // The page size arrives as a string and is stored as a string under
                            // couponPageSize, with a lowercase c; no number check is done here.
                            if ("CouponPageSize".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("couponPageSize", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            // pinGouHTMLDetail_Android is stored as pingou_htmldetail.
                            if ("pinGouHTMLDetail_Android".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("pingou_htmldetail", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // Two values come from one item: the value goes to isShowPrivacyDialog
                            // and the desc to privacyDialogDesc, both put before the single save
                            // below.
                            if ("privacySwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("isShowPrivacyDialog", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("privacyDialogDesc", item.getDesc());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // Unlike the other keys, only the desc is kept, under
                            // activitiesListAdId; the item's value is ignored.
                            if ("ActivityAdvertisementID".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("activitiesListAdId", item.getDesc());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("needPreSale".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("needPreSale", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // appUserLabel is stored as tagOpenState.
                            if ("appUserLabel".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("tagOpenState", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // 远程开关 - 苏小铺Tab
                            if ("snSmallShopSwitch_New".equals(item.getKey())) {
                                // snSmallShopSwitch_New is stored as isShowSuxiaopuNew.
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("isShowSuxiaopuNew", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // The tk_ keys from here through tk_sxp_SpQRSwitch keep their remote
                            // names locally.
                            if ("tk_redpackage_xcx".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("tk_redpackage_xcx", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("tk_redpackage_other".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("tk_redpackage_other", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("tk_sxp_ebuy_xcx".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("tk_sxp_ebuy_xcx", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("tk_sxp_ebuy_text".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("tk_sxp_ebuy_text", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("tk_sxp_ebuy_pic".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("tk_sxp_ebuy_pic", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("tk_sxp_SpQRSwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("tk_sxp_SpQRSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }


                            // Keys from here through sn_tk_NoCommisionTabSwitch keep their remote
                            // names.
                            if ("isDirectServicesSwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("isDirectServicesSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("TK_recommend".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("TK_recommend", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("sn_tk_liveSwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_liveSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("vegetableMarketSwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("vegetableMarketSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if ("sn_tk_NoCommisionTabSwitch".equals(item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_NoCommisionTabSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            //举报开关
                            if (TextUtils.equals("report_cash_switch", item.getKey())) {
                                // The report and live-broadcast keys from here through
                                // liveBroadcastShareXc are stored under their remote names.
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("report_cash_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            //直播开关
                            if (TextUtils.equals("liveBroadcastEntrance", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("liveBroadcastEntrance", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if (TextUtils.equals("liveBroadcastShareWx", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("liveBroadcastShareWx", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if (TextUtils.equals("liveBroadcastSharePyq", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("liveBroadcastSharePyq", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if (TextUtils.equals("liveBroadcastShareXc", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("liveBroadcastShareXc", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            // newCouponSwitch is stored in snake case as new_coupon_switch; the
                            // following keys through weiboSwitch get the same camel-to-snake
                            // renaming.
                            if (TextUtils.equals("newCouponSwitch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("new_coupon_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if (TextUtils.equals("internalCSwitch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("internal_c_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            //信息
                            if (TextUtils.equals("messageSwitch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("message_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            //微博开关
                            if (TextUtils.equals("weiboSwitch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("weibo_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            // suningInternationalSign and the two tuike_ keys after it keep their
                            // remote names.
                            if (TextUtils.equals("suningInternationalSign", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("suningInternationalSign", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            if (TextUtils.equals("tuike_complain_switch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("tuike_complain_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if (TextUtils.equals("tuike_arbitrary_payment_switch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("tuike_arbitrary_payment_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // OldForNewService is stored as old_for_new_service.
                            if (TextUtils.equals("OldForNewService", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("old_for_new_service", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            // TK_LogisticsDetail_Switch keeps its remote name.
                            if (TextUtils.equals("TK_LogisticsDetail_Switch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("TK_LogisticsDetail_Switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // sn_tk_ADSwitch is copied only while no deviceIdswitch match has been
                            // seen. Trace: items [sn_tk_ADSwitch=1, matching deviceIdswitch] store
                            // "1" first, then the post-loop override replaces it with "0"; with
                            // the order reversed the copy is skipped. Either way a match leaves
                            // "0".
                            if (!deviceIdSwitchVaild && TextUtils.equals("sn_tk_ADSwitch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_ADSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if (!deviceIdSwitchVaild && TextUtils.equals("sn_tk_ADSwitch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_ADSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if (!deviceIdSwitchVaild && TextUtils.equals("sn_tk_ADSwitch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_ADSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if (!deviceIdSwitchVaild && TextUtils.equals("sn_tk_ADSwitch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_ADSwitch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            //首页置灰
                            if (TextUtils.equals("sn_tk_homepagegraying", item.getKey())) {
                                // The remaining keys from sn_tk_homepagegraying through
                                // shop_switch keep their remote names.
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_homepagegraying", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }

                            //推客推送
                            if (TextUtils.equals("sn_tk_push_message", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_push_message", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            //about页
                            if (TextUtils.equals("sn_tk_about_show", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_about_show", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if (TextUtils.equals("sn_tk_push_loading_async", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_push_loading_async", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            //首页接口缓存开关
                            if (TextUtils.equals("sn_tk_home_cache_switch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_home_cache_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            //发现
                            if (TextUtils.equals("found_switch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("found_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // Last key handled; an item whose key matches none of the checks above
                            // is skipped without any write.
                            if (TextUtils.equals("shop_switch", item.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance()).putString("shop_switch", item.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                        }
                        // Runs once per successful result with a switch list, after every item has
                        // been stored, and only when getCookie returns null for ids_r_me.
                        if (SuningCaller.getInstance().getCookie("ids_r_me") == null) {
                            SuningApplication.getInstance().initAbTest();
                        }
                        boolean adSwitch = deviceIdSwitchVaild;
                        // After the loop, a deviceIdswitch match forces sn_tk_ADSwitch to "0" and
                        // saves once, overriding any value an earlier sn_tk_ADSwitch item wrote;
                        // without a match, whatever the items wrote for sn_tk_ADSwitch is left as
                        // is.
                        if (adSwitch) {
                            SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_ADSwitch", "0");
                            // 远程开关 广告
                            SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_ADSwitch", "0");
                            // 远程开关 广告
                            SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_ADSwitch", "0");
                            // 远程开关 广告
                            SwitchManager.getInstance(SuningApplication.getInstance()).putString("sn_tk_ADSwitch", "0");
                            // 远程开关 广告
                            SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                        }
                    }
                }
            }
        });
        // The listener is attached above before execute(), so it is in place whenever the response
        // comes back.
        switchQuery.execute();
        // Started with no listener here, so its result is not handled in this class.
        new DmInfoTask().execute();
        // DeviceSessionHelper runs on its own unnamed thread so it stays off the main thread;
        // onStart does not wait for it before moving on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceSessionHelper.initDeviceSession();
            }
        }).start();
        // Sent with this service as context to the detect URL held in SuningUrl, after the other
        // requests have been started.
        Detect.sendDeviceInfo(this, SuningUrl.mDetectUrl);

        // Fetches config only when the pluginCheckMaxTimes value is null or empty, so once it is
        // non-empty locally this request is skipped on later starts.
        if (TextUtils.isEmpty(SwitchConfigManager.getInstance(SuningApplication.getInstance().getApplicationContext()).
                getSwitchValue("pluginCheckMaxTimes"))) {
            new SwitchConfigFetchTask("checkPluginMD5Times").execute();
        }
    }

    /**
     * 销毁Service
     */
    @Override
    public void onDestroy() {
        // Logs only; it does not cancel the tasks or the thread started in onStart.
        super.onDestroy();
        SuningLog.i(this, "destroy Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread for each queued intent; both calls discard their results, and
        // any exception is logged instead of thrown.
        try {
            getApplicationContext();
            System.currentTimeMillis();
        } catch (Exception e) {
            SuningLog.e("InitialService", e);
        }

    }

}
