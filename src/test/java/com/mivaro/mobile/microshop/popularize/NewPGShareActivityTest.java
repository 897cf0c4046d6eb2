package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.PgShareImageController;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group-buy share page's picture poster: a share fills it with the commodity before the picture is taken. */
@RunWith(RobolectricTestRunner.class)
public class NewPGShareActivityTest {

    private static Object field(Object owner, String name) throws Exception {
        Field field = PgShareImageController.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The picture tab's poster, filled as a share started from the page fills it first. */
    private static PgShareImageController fill(PgShareBean bean) throws Exception {
        NewPGShareActivity page = Robolectric.buildActivity(NewPGShareActivity.class).setup().get();
        ShareInfoBean link = new ShareInfoBean();
        link.linkUrl = "http://m.shop.example/s/1";
        Field shareInfo = NewPGShareActivity.class.getDeclaredField("shareInfo");
        shareInfo.setAccessible(true);
        shareInfo.set(page, link); // the picture the user picked, with the page's link
        bean.setCommodityName("Green Tea");
        bean.setCommodityPrice("88.00");
        bean.setPgCommodityPrice("66.00");
        PgShareImageController controller = new PgShareImageController(page, new ImageLoader(page));
        controller.setShareType(2);
        controller.setShareData(page, bean, false, "");
        controller.prepareShareData();
        return controller;
    }

    @Test
    public void aShareFillsThePictureWithoutACrash() throws Exception {
        assertEquals(View.GONE, ((View) field(fill(new PgShareBean()), "couponLayout")).getVisibility());
    }

    @Test
    public void aCouponsPriceIsLabelledOnThePicture() throws Exception {
        PgShareBean bean = new PgShareBean();
        bean.setCouponShowType("1");
        bean.setCouponText("5");
        View poster = ((View) field(fill(bean), "couponLayout")).getRootView();
        String label = ((TextView) poster.findViewById(R.id.tv_special_price_text)).getText().toString();
        assertEquals(poster.getResources().getString(R.string.price_after_coupon), label);
    }

    @Test
    public void theAfterCouponPriceShowsOnThePicture() throws Exception {
        PgShareBean bean = new PgShareBean();
        bean.setCouponShowType("1");
        bean.setCouponText("5");
        bean.setCouponspecialprice("61.00"); // what the page works out: 66.00 less the 5 coupon
        View poster = ((View) field(fill(bean), "couponLayout")).getRootView();
        String price = ((TextView) poster.findViewById(R.id.tv_special_price_value)).getText().toString();
        assertEquals(poster.getResources().getString(R.string.home_global_yuan) + "61.00", price);
    }
}
