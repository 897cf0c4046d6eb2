package com.mivaro.mobile.microshop.base.pageroute;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;

/**
 * The app's page router (MicroshopRouter) with one hook a page of PageConstants. route() keeps the
 * page parameter in mParam and hands the code to its hook: a hook that opens its page itself ends
 * the route; a hook that only puts extras on the intent leaves the page to the app's router, which
 * opens it with those extras.
 */
public abstract class BasePageRouter extends MicroshopRouter {

    /**
     * The context the router was made with (an Activity, or the application).
     */
    protected Context mContext;

    /**
     * The page parameter of the current route.
     */
    protected String mParam;

    public BasePageRouter(Context context) {
        super((Application) context.getApplicationContext());
        mContext = context;
    }

    @Override
    protected boolean routeByCode(int code) {
        mParam = pageParam;
        DLIntent intent = new DLIntent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        switch (code) {
            case PageConstants.PAGE_WAP:
                routeWap(intent);
                return true;
            case PageConstants.PAGE_PINGGOU_SHARE:
                routePinggouShare();
                return true;
            case PageConstants.PAGE_CATEGORY:
                routeCategory(intent);
                return true;
            case PageConstants.PAGE_GOOD_DETAIL:
            case PageConstants.PAGE_FB_GOOD_DETAIL:
                routeGoodDetail(intent);
                return true;
            case PageConstants.PAGE_UPGRADE:
                routeUpgrade(intent);
                return true;
            case PageConstants.PAGE_LOGON:
                routeLogon(intent);
                return true;
            case PageConstants.PAGE_REGISTER:
                routeRegister(intent);
                return true;
            case PageConstants.PAGE_WEEX:
                routeWeex(intent);
                return true;
            // The ad pages read the ad id, and the commodities page its ad type as an int, as the
            // app's router hands them on.
            case PageConstants.PAGE_AD_ACTIVITY:
                intent.putExtra(PageConstants.AD_ID, pageParam);
                routeAdActivity(intent.getExtras());
                return true;
            case PageConstants.PAGE_AD_COMMODITY:
                intent.putExtra(PageConstants.AD_ID, pageParam);
                intent.putExtra(PageConstants.AD_TYPE_CODE, code);
                routeAdCommodity(intent.getExtras());
                return true;
            case PageConstants.PAGE_COUPON_COMMODITY:
                routeCouponCommodity();
                return true;
            case PageConstants.PAGE_POSTER_SHARE:
                routePosterShare();
                return true;
            case PageConstants.PAGE_HOME:
                routeHome(intent);
                break;
            case PageConstants.PAGE_EIGHT_ADVS:
                routeEightAdvs(intent);
                break;
            case PageConstants.PAGE_CATEGORY_RESULT:
                routeCategoryResult(intent);
                break;
            case PageConstants.PAGE_NEWS:
                routeNews(intent);
                break;
            case PageConstants.PAGE_SEARCH_RESULT:
                routeSearchResult(intent);
                break;
            case PageConstants.PAGE_ORDER_ALL:
                routeOrderAll(intent);
                break;
            case PageConstants.PAGE_SETTING:
                routeSetting(intent);
                break;
            case PageConstants.PAGE_MEMBER_INFORMATION:
                routeMemberInformation(intent);
                break;
            default:
                break;
        }
        extras = intent.getExtras();
        return super.routeByCode(code);
    }

    protected abstract void routeHome(Intent intent);

    protected abstract void routeWap(DLIntent dlIntent);

    protected abstract void routeEightAdvs(Intent intent);

    protected abstract void routePinggouShare();

    protected abstract void routeCategory(Intent intent);

    protected abstract void routeGoodDetail(Intent intent);

    protected abstract void routeCategoryResult(Intent intent);

    protected abstract void routeSearchResult(Intent intent);

    protected abstract void routeAdCommodity(Bundle bundle);

    protected abstract void routeAdActivity(Bundle bundle);

    protected abstract void routeCouponCommodity();

    protected abstract void routePosterShare();

    protected abstract void routeNews(Intent intent);

    protected abstract void routeUpgrade(Intent intent);

    protected abstract void routeOrderAll(Intent intent);

    protected abstract void routeSetting(Intent intent);

    protected abstract void routeLogon(Intent i);

    protected abstract void routeRegister(Intent i);

    protected abstract void routeMemberInformation(Intent intent);

    protected abstract void routeWeex(Intent i);

    /**
     * Opens the activity page whose id is the page parameter.
     */
    public abstract void routeActivity(Intent intent);

    /**
     * Opens the shop activity page whose id is the page parameter.
     */
    public abstract void routeShopActivity(Intent intent);
}
