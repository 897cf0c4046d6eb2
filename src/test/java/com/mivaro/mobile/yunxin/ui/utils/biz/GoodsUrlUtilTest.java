package com.mivaro.mobile.yunxin.ui.utils.biz;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat: a product link in a message is read for its product id, as group chats and goods shadows do. */
@RunWith(RobolectricTestRunner.class)
public class GoodsUrlUtilTest {

    @Test
    public void aProductLinkWithAQueryGivesItsProductId() {
        assertEquals(Arrays.asList("1", "10001"),
                GoodsUrlUtil.pcOrWapDetailUrl("https://product.shop.example/detail_10001.html?utm_source=app"));
    }
}
