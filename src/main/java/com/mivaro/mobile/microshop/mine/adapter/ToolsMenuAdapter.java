/*
 * Supplies rows for a tools menu built from FloorItemBean entries, each row showing an icon and a
 * title. When a row is tapped and its item has a URL, the adapter reports a click statistic and
 * then forwards to that URL. getView inflates a row once, keeps its two child views in a holder
 * stored as the view tag, and reuses them for recycled rows. The list is held by reference, so the
 * adapter shows it as it stands at each call.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

public class ToolsMenuAdapter extends BaseAdapter {
    /**
     * Overwritten on each getView call with the current row's holder; the click listener does not
     * use it.
     */
    ToolsMenuViewHolder holder;
    private List<FloorItemBean> items;
    private SuningActivity activity;

    public ToolsMenuAdapter(SuningActivity activity, List<FloorItemBean> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups happen only for a new row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mine_tools_menu_item, parent, false);
            holder = new ToolsMenuViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_mine_tools_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_mine_tools_title);

            convertView.setTag(holder);
        } else {
            holder = (ToolsMenuViewHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0) {
            final FloorItemBean item = items.get(position);
            // A null entry returns the row without binding it.
            if (item == null) {
                return convertView;
            }
            // An empty image or title skips the setter, leaving that view as it was.
            if (!TextUtils.isEmpty(item.getImg())) {
                Meteor.with(activity).loadImage(item.getImg(), holder.icon);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.titleText.setText(item.getTitle());
            }

            // The listener captures this row's item and position and replaces any listener left
            // from an earlier binding of the recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = item.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // The reported position is 1-based: position 4 is sent as subtitle "5".
                        int num = position + 1;
                        //我的工具区域，点击统计
                        CommodityDetail2 commodityInfo = new CommodityDetail2();
                        commodityInfo.setPrimaryKey("Ah49XgaAAA");
                        commodityInfo.setTitle("wodegongju");
                        commodityInfo.setSubtitle(num + "");
                        // The title goes into the image-URL field of the statistic record; the
                        // primary key is the same fixed value that EnjoymentMenuAdapter uses.
                        commodityInfo.setImageUrl(item.getTitle());
                        UnionStatisticsUtil.trackClick(commodityInfo);
                        // Forwarding follows the tracking call and happens only for a non-empty
                        // URL.
                        PageRouterUtils.homeBtnForward(url);
                    }
                }
            });
        }

        return convertView;
    }


    /**
     * Holder for the icon and title of one inflated row, stored in its tag.
     */
    public class ToolsMenuViewHolder {
        public ImageView icon;
        public TextView titleText;
    }
}
