/*
 * Supplies list rows for a menu of FloorItemBean entries: each row shows the item's image, title
 * and subtitle. When a row is tapped and its item has a non-empty URL, the adapter reports a click
 * statistic and then forwards to that URL. getView inflates a row once, caches its three child
 * views in a holder stored as the view tag, and reuses them for recycled rows. The list is held by
 * reference and read on each call, so changes to it show on the next redraw.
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

public class EnjoymentMenuAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call to the holder of the row being bound; the click listener
     * does not read it, so it only carries state within one call.
     */
    EnjoymentMenuViewHolder holder;
    private List<FloorItemBean> items;
    private SuningActivity activity;

    public EnjoymentMenuAdapter(SuningActivity activity, List<FloorItemBean> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view shows nothing instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list returns null; an out-of-range position on a non-null list throws from
        // List.get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // First use inflates the row and stores the holder as its tag; a recycled row gets its
        // holder back from the tag, which skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mine_enjoyment_menu_item, parent, false);
            holder = new EnjoymentMenuViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_mine_enjoyment_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_mine_enjoyment_title);
            holder.subTitleText = (TextView) convertView.findViewById(R.id.tv_mine_enjoyment_sub_title);
            convertView.setTag(holder);
        } else {
            holder = (EnjoymentMenuViewHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0) {
            final FloorItemBean item = items.get(position);
            // A null entry leaves the row unbound and returns it as it is.
            if (item == null) {
                return convertView;
            }
            // An empty image, title or subtitle skips the matching setter, so that view keeps its
            // current content.
            if (!TextUtils.isEmpty(item.getImg())) {
                Meteor.with(activity).loadImage(item.getImg(), holder.icon);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.titleText.setText(item.getTitle());
            }
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                holder.subTitleText.setText(item.getSubtitle());
            }
            // The listener captures this row's item and position, so a recycled row gets a new
            // listener bound to its new entry.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = item.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // Position is 1-based in the statistic: the first row (position 0) reports
                        // subtitle "1".
                        int num = position + 1;
                        //推客专享，点击统计
                        CommodityDetail2 commodityInfo = new CommodityDetail2();
                        commodityInfo.setPrimaryKey("Ah49XgaAAA");
                        commodityInfo.setTitle("tuikezhuanxiang");
                        commodityInfo.setSubtitle(num + "");
                        // The item title is sent in the image-URL slot of the statistic record.
                        commodityInfo.setImageUrl(item.getTitle());
                        UnionStatisticsUtil.trackClick(commodityInfo);

                        // Navigation happens after the click is tracked, and only when the URL is
                        // non-empty.
                        PageRouterUtils.homeBtnForward(url);
                    }
                }
            });

        }

        return convertView;
    }


    /**
     * Plain holder kept in each row's tag, one instance per inflated row.
     */
    public class EnjoymentMenuViewHolder {
        public ImageView icon;
        public TextView titleText;
        public TextView subTitleText;
    }
}
