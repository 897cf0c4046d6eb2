/*
 * Provides toggleable search filter entries for a RecyclerView, built from a fixed list of names
 * whose length depends on an A/B group: three entries in group B, two otherwise. Each entry's
 * selected flag lives in its SSearvice. A click flips that flag and redraws the item, and convert
 * paints selected entries in the highlight color. When groupBuyOnly is set, the "星河拼购" entry
 * starts selected and is hidden, so it stays applied and cannot be toggled off. resetSelection
 * rebuilds the entries from scratch.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.category.bean.SSearvice;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

public class SearchConditionAdapter2 extends BaseRecyclerAdapter<SSearvice> {
    private String keyword;
    /**
     * Fixed at construction. Both initServices and convert read it, so resetSelection restores the
     * same preselection.
     */
    private boolean groupBuyOnly;

    public SearchConditionAdapter2(String keyword,boolean groupBuyOnly) {
        // The adapter starts without data, and initServices then fills it through
        // getData().addAll, which relies on getData() returning a list it can modify.
        super(null, R.layout.item_search_condition);
        this.keyword = keyword;
        this.groupBuyOnly = groupBuyOnly;
        initServices();
    }

    private void initServices() {
        List<SSearvice> services = new ArrayList<>();

        String[] serviceArray;
        // Group B inserts "优惠券" in the middle, which moves "星河拼购" from index 1 to index 2.
        if (AbTestManager.getInstance().isQsxGroupB()) {
            serviceArray = new String[]{"星河服务", "优惠券", "星河拼购"};
        } else {
            serviceArray = new String[]{"星河服务", "星河拼购"};
        }

        for (String str : serviceArray) {
            SSearvice service = new SSearvice();
            service.setName(str);
            // Only the named entry is preselected, and only when groupBuyOnly is true.
            if (groupBuyOnly &&  TextUtils.equals("星河拼购",str)) {
                service.setSelect(true);
            } else {
                service.setSelect(false);
            }
            services.add(service);
        }

        getData().addAll(services);
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder) {
        // Tracking events are chosen by position, not by name. Position 0 sends the first pair of
        // events and position 1 the second. With three entries, position 2 sends none.
        int pos = holder.getAdapterPosition();
        if (pos == 0) {
            StatisticsTools.setClickEvent("600003002");
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().
                    withPrimaryKey("tksearchPage").withTitle("sx").withSubtitle("snfw").build());
        } else if (pos == 1) {
            StatisticsTools.setClickEvent("600003001");
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().
                    withPrimaryKey("tksearchPage").withTitle("sx").withSubtitle("snpg").build());
        }

        SSearvice service = getData().get(pos);
        // Each click flips only the clicked entry, so several entries can be selected at once.
        service.setSelect(!service.isSelect());

        // Only the clicked item is rebound, which runs convert with the new flag.
        notifyItemChanged(pos);
    }

    @Override
    protected void convert(BaseViewHolder holder, SSearvice item) {
        TextView tv = (TextView) holder.itemView.findViewById(R.id.tv_item_search_condition);
        tv.setText(item.getName());
        if (groupBuyOnly && TextUtils.equals("星河拼购",item.getName())) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
        // Color and selected state are both set on every bind, so a recycled view never keeps
        // another entry's look.
        tv.setTextColor(item.isSelect() ? ActivityCompat.getColor(holder.getContext(), R.color.color_fa163d)
                : ActivityCompat.getColor(holder.getContext(), R.color.color_333333));
        tv.setSelected(item.isSelect());
    }

    public void resetSelection() {
        // Clearing and then calling initServices creates fresh SSearvice objects with default
        // flags. notifyDataSetChanged redraws everything because every item was replaced.
        getData().clear();
        initServices();
        notifyDataSetChanged();
    }
}
