package com.mivaro.mobile.microshop.limitsale.cell;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.ViewDrawableTarget;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleCommodity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A limit-sale row of a commodity that comes without a picture address. */
@RunWith(RobolectricTestRunner.class)
public class LimitSaleAdapterTest {

    @Test
    public void aCommodityWithoutPictureLoadsTheImageBuiltFromItsCodes() throws Exception {
        // the request is read from Glide's target: an earlier page may have chosen the SDK image loader
        Meteor.get().init(true, -1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LimitSaleCommodity commodity = new LimitSaleCommodity(
                new JSONObject("{\"commodityCode\":\"000000000123456789\",\"supplierCode\":\"0070123456\"}"));
        LimitSaleAdapter cell = new LimitSaleAdapter(activity, commodity, null, null, "1", 1);
        FloorViewHolder holder = cell.createViewHolder(new FrameLayout(activity), cell.getViewType());
        cell.bindViewHolder(holder, 0);
        // The image is asked for: its request sits on the picture view.
        assertNotNull(new ViewDrawableTarget(holder.itemView.findViewById(R.id.iv_limit_sale_good)).getRequest());
    }
}
