/*
 * Deprecated layout that, on click, sends a click statistic built from its good and source tag,
 * then opens that good's detail page. Nothing in this class sets goodBean or fromSource, so
 * onClick does nothing while they stay null.
 */
package com.mivaro.mobile.microshop.found.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.found.utils.CommodityLauncher;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

@Deprecated
public class LiveGoodView extends ConstraintLayout implements View.OnClickListener {
    private FloorItemGoodBean goodBean;
    private Context context;
    private String fromSource;

    public LiveGoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context mContext) {
        this.context = mContext;
    }


    @Override
    public void onClick(View view) {
        // Both the good and the context are needed below, so a missing one ends the click with no
        // statistic and no navigation.
        if (goodBean == null || context == null) {
            return;
        }

        // Supplier code fills both shop id and shop name, the commodity code goes in as category,
        // and fromSource may be null.
        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                .withPrimaryKey("AMRjeIaaaa")
                .withTitle("list")
                .withSubtitle("fxz")
                .withTagText(fromSource)
                .withCategory(goodBean.getCommodityCode())
                .withShopId(goodBean.getSupplierCode())
                .withShopName(goodBean.getSupplierCode())
                .build());


        // A null or empty pg action id opens the normal detail page, and any other value opens the
        // pg detail page, both with 0 and false.
        if (TextUtils.isEmpty(goodBean.getPgActionId())) {
            CommodityLauncher.openCommodityDetail(context, 0, goodBean, false);
        } else {
            CommodityLauncher.openPgCommodityDetail(context, 0, goodBean, false);
        }

    }


}
