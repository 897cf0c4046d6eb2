package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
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

    @Test
    public void aShareFillsThePictureWithoutACrash() throws Exception {
        NewPGShareActivity page = Robolectric.buildActivity(NewPGShareActivity.class).setup().get();
        ShareInfoBean link = new ShareInfoBean();
        link.linkUrl = "http://m.shop.example/s/1";
        Field shareInfo = NewPGShareActivity.class.getDeclaredField("shareInfo");
        shareInfo.setAccessible(true);
        shareInfo.set(page, link); // the picture the user picked, with the page's link
        PgShareBean bean = new PgShareBean();
        bean.setCommodityName("Green Tea");
        bean.setCommodityPrice("88.00");
        bean.setPgCommodityPrice("66.00");
        PgShareImageController controller = new PgShareImageController(page, new ImageLoader(page));
        controller.setShareType(2); // the picture tab
        controller.setShareData(page, bean, false, "");

        controller.prepareShareData(); // what a share started from the page runs first

        Field coupon = PgShareImageController.class.getDeclaredField("couponLayout");
        coupon.setAccessible(true);
        assertEquals(View.GONE, ((View) coupon.get(controller)).getVisibility());
    }
}
