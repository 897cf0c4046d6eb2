/*
 * Routes ad configuration to app pages in two ways. The public route overloads build a query URL
 * from an ad type code and an optional Bundle, then pass it to the inherited homeBtnForward, the
 * same place a plain URL goes. The routeByCode override instead dispatches a numeric code to a
 * page-opening call, reading the inherited source, extras and pageParam state. Targets are either
 * the abstract hooks declared at the bottom, which a concrete subclass must implement, or
 * inherited methods. After any dispatch it calls finishIfNeeded and reports the code as handled.
 */
package com.mivaro.mobile.base.router;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.pageroute.BasePageRouter;

public abstract class AdRouter extends BasePageRouter {

    public AdRouter(Application application) {
        super(application);
    }

    /**
     * The app's router, when it is an AdRouter; else null.
     */
    public static AdRouter getRouter() {
        // instanceof is false for null, so an unset router and a router of another type both give
        // null; callers must check the result.
        BasePageRouter router = BasePageRouter.getInstance();
        return router instanceof AdRouter ? (AdRouter) router : null;
    }

    /**
     * 页面跳转
     *
     * @param url URL地址
     */
    @Override
    public void route(String url) {
        // Plain URLs skip the code switch in routeByCode and go straight to homeBtnForward, the
        // same sink the code overloads use.
        homeBtnForward(url);
    }

    /**
     * 根据广告配置的code跳转
     *
     * @param code 广告配置的code
     */
    @Override
    public void route(int code) {
        // Delegates with no parameters, so the URL carries only adTypeCode.
        route(code, null);
    }

    /**
     * 根据广告配置的code，传入参数拼接跳转
     *
     * @param code       广告配置的code
     * @param parameters 广告配置的参数
     */
    @Override
    public void route(int code, Bundle parameters) {
        // The query is built by hand. Each Bundle entry becomes &key=value in keySet order, and
        // the value is rendered by StringBuilder.append(Object), so a null value appears as the
        // text null. Example: code 1004 with a Bundle holding a=1 gives ...?adTypeCode=1004&a=1.
        StringBuilder sb = new StringBuilder();
        sb.append("https://www.mall.example?adTypeCode=").append(code);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                sb.append("&").append(key)
                        .append("=").append(parameters.get(key));
            }
        }
        homeBtnForward(sb.toString());
    }

    @Override
    protected boolean routeByCode(int code) {
        // The intent is filled before the switch, so later writes to extras in cases 3001 and 3032
        // do not reach it.
        DLIntent intent = new DLIntent();
        intent.putExtra("source", source);
        if (extras != null) {
            // adTypeCode and adId are removed from the extras field itself, not from a copy,
            // before its remaining entries are passed to the intent. Those two keys are therefore
            // not among the entries passed on, and the field stays changed after routing.
            extras.remove("adTypeCode");
            extras.remove("adId");
            intent.putExtras(extras);
        }
        // Guarantees a non-null extras for cases 3001, 3030 and 3032, which write to it or pass it
        // on; a Bundle created here is not in the intent built above.
        if (extras == null) {
            extras = new Bundle();
        }
        // 按广告类型码分发跳转
        switch (code) {
            case 1001:
                startHome();
                break;
            case 1002:
                openDynamicPlugin(intent);
                break;
            case 1004:
                openPage1004(intent);
                break;
            case 1005:
                openPage1005(intent);
                break;
            case 1008:
                openPage1008();
                break;
            case 1013:
            case 1180:
                // 1013 and 1180 share one handler by fall-through.
                openPage1013Or1180(intent);
                break;
            case 1022:
                openPage1022(intent);
                break;
            case 1023:
                openPage1023(intent);
                break;
            case 1031:
                // 1031, 1043 and 1130 do not open directly: the opening lambda and the intent go
                // to invokeAfterLogin as a callback.
                invokeAfterLogin(intent1 -> openPage1031(intent1), intent);
                break;
            case 1043:
                invokeAfterLogin(intent1 -> openPage1043(intent1), intent);
                break;
            case 1044:
                openPage1044(intent);
                break;
            case 1045:
                openPage1045(intent);
                break;
            case 1052:
                openPage1052(intent);
                break;
            case 1053:
                openPage1053(intent);
                break;
            case 1130:
                invokeAfterLogin(intent1 -> openPage1130(intent1), intent);
                break;
            case 1137:
                openPage1137(intent);
                break;
            case 1227:
                openPage1227(intent);
                break;
            case 1254:
                openPage1254(intent);
                break;
            case 2001:
                // Cases such as 2001, 3009, 3010 and 3014 pass only the raw pageParam string, so
                // source and extras do not reach them through the call.
                openPage2001(pageParam);
                break;
            case 3001:
                // pageParam becomes the adId that was removed above. The whole remaining extras
                // Bundle goes to the target, not the intent.
                extras.putString("adId", pageParam);
                openPage3001(extras);
                break;
            case 3002: {
                // Cases 3002, 3003 and 100097 build a fresh Bundle instead of using extras,
                // carrying only the code and pageParam as adId; 3020 carries only the code, and
                // 3021 only adId.
                Bundle bundle = new Bundle();
                bundle.putInt("adTypeCode", 3002);
                bundle.putString("adId", pageParam);
                openAdTypeCodePage(bundle);
                break;
            }
            case 3003: {
                Bundle bundle = new Bundle();
                bundle.putInt("adTypeCode", 3003);
                bundle.putString("adId", pageParam);
                openAdTypeCodePage(bundle);
                break;
            }
            case 3004:
                openPage3004();
                break;
            case 3005:
                openPage3005();
                break;
            case 3006:
                openPage3006();
                break;
            case 3007:
                openPage3007();
                break;
            case 3009:
                openPage3009(pageParam);
                break;
            case 3010:
                openPage3010(pageParam);
                break;
            case 3011:
                openPage3011();
                break;
            case 3012:
                openPage3012();
                break;
            case 3013:
                openPage3013();
                break;
            case 3014:
                openPage3014(pageParam);
                break;
            case 3015:
                openPage3015();
                break;
            case 3016:
                openPage3016();
                break;
            case 3017:
                openPage3017(intent);
                break;
            case 3018:
                openPage3018(intent);
                break;
            case 3020: {
                Bundle bundle = new Bundle();
                bundle.putInt("adTypeCode", 3020);
                openAdTypeCodePage(bundle);
                break;
            }
            case 3021: {
                Bundle bundle = new Bundle();
                bundle.putString("adId", pageParam);
                openPage3021(bundle);
                break;
            }
            case 3022:
                openPage3022();
                break;
            case 3023:
                openPage3023();
                break;
            case 3024:
                openPage3024();
                break;
            case 3025:
                openPage3025();
                break;
            case 3026:
                openPage3026();
                break;
            case 3027:
                openPage3027();
                break;
            case 3028:
                openPage3028();
                break;
            case 3029:
                openPage3029();
                break;
            case 3030:
                openPage3030(extras);
                break;
            case 3031:
                openPage3031();
                break;
            case 3032:
                extras.putString("adId", pageParam);
                openPage3032(extras);
                break;
            case 3033:
                openPage3033();
                break;
            case 3034:
                openPage3034();
                break;
            case 3035:
                openCouponPage();
                break;
            case 3036:
                openRedPacket();
                break;
            case 3037:
                openShoppingCart();
                break;
            case 3038:
                openMyOrders();
                break;
            case 3039:
                openCouponList();
                break;
            case 3040:
                openFlashSale2();
                break;
            case 3041:
                openWallet();
                break;
            case 3042:
                openMemberCenter();
                break;
            case 3043:
                openAccount();
                break;
            case 3044:
                openSettings();
                break;
            case 3045:
                openNotice2();
                break;
            case 3046:
                openMessages();
                break;
            case 3047:
                openHelp2();
                break;
            case 3048:
                openAbout();
                break;
            case 3049:
                openMyOrdersWith(intent);
                break;
            case 3050:
                openShoppingCartWith(intent);
                break;
            case 3051:
                openCouponListWith(intent);
                break;
            case 3052:
                openCategoryWith(intent);
                break;
            case 3053:
                openSearchWith(intent);
                break;
            case 3054:
                openRedPacketWith(intent);
                break;
            case 3055:
                openCouponPageWith(intent);
                break;
            case 100013:
                openPage100013();
                break;
            case 100088:
                openFeedback2();
                break;
            case 100093:
                openFlashSaleWith(intent);
                break;
            case 100094:
                openActivityWith(intent);
                break;
            case 100095:
                openCategory2();
                break;
            case 100096:
                openActivity();
                break;
            case 100097: {
                Bundle bundle = new Bundle();
                bundle.putInt("adTypeCode", 100097);
                bundle.putString("adId", pageParam);
                openAdTypeCodePage(bundle);
                break;
            }
            case 100098:
                openLiveRoomWith(intent);
                break;
            case 100099:
                openMemberCenterWith(intent);
                break;
            case 100195:
                openSearch2();
                break;
            case 100196:
                openLiveRoom();
                break;
            // Unknown codes open nothing, yet still reach finishIfNeeded and return true, so the
            // result does not tell a matched code from an unmatched one.
            default:
                break;
        }
        finishIfNeeded();
        return true;
    }

    //<editor-fold desc="实际跳转的方法">

    protected abstract void openCouponPage();

    /**
     * The no-argument hooks receive nothing from routeByCode, so source and extras reach them only
     * through the router's fields.
     */
    protected abstract void openRedPacket();

    protected abstract void openShoppingCart();

    protected abstract void openMyOrders();

    /**
     * Each hook ending in With receives the DLIntent built in routeByCode: source plus the
     * caller's extras, minus adTypeCode and adId.
     */
    protected abstract void openCouponPageWith(Intent intent);

    protected abstract void openRedPacketWith(Intent intent);

    protected abstract void openShoppingCartWith(Intent intent);

    protected abstract void openMyOrdersWith(Intent intent);

    protected abstract void openCouponListWith(Intent intent);

    protected abstract void openCategoryWith(Intent intent);

    protected abstract void openSearchWith(Intent intent);

    protected abstract void openCouponList();

    protected abstract void openCategory2();

    protected abstract void openSearch2();

    protected abstract void openFlashSale2();

    protected abstract void openFlashSaleWith(Intent intent);

    protected abstract void openActivity();

    protected abstract void openActivityWith(Intent intent);

    protected abstract void openLiveRoom();

    protected abstract void openLiveRoomWith(Intent intent);

    protected abstract void openMemberCenter();

    protected abstract void openMemberCenterWith(Intent intent);

    protected abstract void openWallet();

    protected abstract void openAccount();

    protected abstract void openSettings();

    protected abstract void openNotice2();

    protected abstract void openMessages();

    protected abstract void openFeedback2();

    protected abstract void openHelp2();

    protected abstract void openAbout();
    //</editor-fold>
}
