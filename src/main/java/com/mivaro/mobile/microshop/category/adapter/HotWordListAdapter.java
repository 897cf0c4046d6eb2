/*
 * Binds hot search words to reusable text rows, coloring each with its own color and sending a
 * UnionStatisticsUtil impression from getView. Ad words send their click URL and impression id
 * with a one-based rank. Other words send an event only when the hosting context is a
 * CarrefourSearchActivity. Rebinding a row, as after scrolling or a data refresh, sends its event
 * again.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.carrefour.activity.CarrefourSearchActivity;
import com.mivaro.mobile.microshop.category.bean.HotWordModel;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;

public class HotWordListAdapter extends BaseAdapter {
    private List<HotWordModel> hotWords;
    private LayoutInflater inflater;
    /**
     * Only read to check the host activity type when choosing which event to send.
     */
    private Context context;

    public HotWordListAdapter(Context context, List<HotWordModel> hotWords) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.hotWords = hotWords;
    }

    @Override
    public int getCount() {
        return hotWords != null ? hotWords.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getHotWord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the typed model; getItem delegates here.
     */
    public HotWordModel getHotWord(int position) {
        return hotWords.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotWordListViewHolder holder = null;
        if (null == convertView) {
            holder = new HotWordListViewHolder();
            // Inflated only when no recycled row is offered, and the holder then caches the
            // TextView through the tag.
            convertView = inflater.inflate(R.layout.layout_hot_word_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_hot_item);
            convertView.setTag(holder);
        } else {
            holder = (HotWordListViewHolder) convertView.getTag();
        }

        HotWordModel hotWord = hotWords.get(position);
        holder.textView.setText(hotWord.getElementName());
        // Applied on every bind so a recycled row shows the current word's color.
        holder.textView.setTextColor(hotWord.getColor());
        // Example: the ad word at position 0 reports rank "word1" with its click URL as rank and
        // its impression id as remark.
        if (hotWord.isAd2()) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder("tkinputPage",
                    "hotword", "word" + (position + 1))
                    .withBadge(UrlConfig.channelCodeD)
                    .withRank(hotWord.getApsClickUrl())
                    .withRemark(hotWord.getImpresssionId())
                    .build(),false);
        } else if (context instanceof CarrefourSearchActivity) {
            // Subtitle numbering is one-based, so position 1 sends "rsc2". Words that are neither
            // ads nor hosted in that activity send nothing.
            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                    .withPrimaryKey("An533EaAaA")
                    .withTitle("rmss")
                    .withSubtitle("rsc" + (position + 1))
                    .build(),false);
        }

        return convertView;
    }

    static class HotWordListViewHolder {
        TextView textView;
    }
}
