package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.popularize.widget.ShopShareBatchGoodsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Batch share of shelf goods: the shelf's selection opens the share page, whose poster shows the shop and each chosen good. */
@RunWith(RobolectricTestRunner.class)
public class ShopBatchShareActivityTest {

    @Test
    public void theChosenGoodsAreOnTheShopsPoster() {
        Application app = RuntimeEnvironment.getApplication();
        ShopInfoBean shop = new ShopInfoBean();
        shop.shopName = "Anna's shop";
        shop.landingPageUrl = "https://m.shop.example/shop/1";
        ShopBatchShareActivity.launch(app, shop,
                "[{\"commodityCode\":\"000000000101\",\"commodityName\":\"Cup\",\"commodityPrice\":\"9.90\"},"
                        + "{\"commodityCode\":\"000000000102\",\"commodityName\":\"Pot\",\"commodityPrice\":\"29.00\"}]", 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        ShopBatchShareActivity page = Robolectric.buildActivity(ShopBatchShareActivity.class, opened).setup().get();

        assertEquals("Anna's shop", ((TextView) page.findViewById(R.id.tv_shop_name)).getText().toString());
        LinearLayout goods = (LinearLayout) page.findViewById(R.id.goods_layout);
        assertEquals(2, goods.getChildCount());
        assertTrue(goods.getChildAt(1) instanceof ShopShareBatchGoodsView);
    }
}
