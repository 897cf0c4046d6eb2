/*
 * Supplies tab labels to an AdapterView menu, one row per tab bean. The selected tab is drawn with
 * the color_ff4c42 text color and the selected background shape; every other tab uses color_222222
 * and the unselected shape. Row views are recycled, and each view carries its holder in its tag.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesBean;

import java.util.List;

public class HomeAdTabMenuAdapter extends BaseAdapter {

    private SuningActivity activity;

    private List<HomeAdCommoditiesBean.HomeAdCommoditiesTabBean> tabs;

    /**
     * Shared field that getView overwrites on every call; it only points at the holder of the row
     * currently being bound.
     */
    TabMenuViewHolder viewHolder;

    public HomeAdTabMenuAdapter(SuningActivity activity, List<HomeAdCommoditiesBean.HomeAdCommoditiesTabBean> tabs) {
        this.tabs = tabs;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list was given; the position is not range-checked, so an index
        // outside the list throws.
        return tabs != null ? tabs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder stored in the tag, while a recycled row reads that
        // holder back, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_ad_select_menu_item, parent, false);
            viewHolder = new TabMenuViewHolder();
            viewHolder.titleText = convertView.findViewById(R.id.tv_select_menu_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TabMenuViewHolder) convertView.getTag();
        }
        if (tabs != null && tabs.size() > 0) {
            HomeAdCommoditiesBean.HomeAdCommoditiesTabBean bean = tabs.get(position);
            // A null bean returns the row untouched, so a recycled row keeps the text and style of
            // the tab it showed before.
            if (bean == null) {
                return convertView;
            }
            // The text and the selection style are both applied only when the name is non-empty,
            // so an empty name also leaves the recycled row's previous look.
            if (!TextUtils.isEmpty(bean.getName())) {
                viewHolder.titleText.setText(bean.getName());
                if (bean.isSelect()) {
                    viewHolder.titleText.setTextColor(activity.getResources().getColor(R.color.color_ff4c42));
                    viewHolder.titleText.setBackgroundResource(R.drawable.shape_homead_item_type_selected);
                } else {
                    viewHolder.titleText.setTextColor(activity.getResources().getColor(R.color.color_222222));
                    viewHolder.titleText.setBackgroundResource(R.drawable.shape_homead_item_type_noselect);
                }
            }
        }
        return convertView;
    }

    public class TabMenuViewHolder {

        public TextView titleText;

    }

}
