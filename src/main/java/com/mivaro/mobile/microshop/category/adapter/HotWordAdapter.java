/*
 * Shows hot search words as text rows, each in the word's own color, and reports an impression
 * through UnionStatisticsUtil as each row is bound. Ad words report with their click URL and
 * impression id. Non-ad words report only when the adapter's context is a CarrefourSearchActivity.
 * Rows reuse an inflated layout through a holder kept in the tag. Because reporting happens inside
 * getView, a word is reported again each time its row is rebound, for example after scrolling back
 * into view.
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

public class HotWordAdapter extends BaseAdapter {
    private List<HotWordModel> hotWords;
    private LayoutInflater inflater;
    /**
     * Used only at bind time, to test which screen hosts the list.
     */
    private Context context;

    public HotWordAdapter(Context context, List<HotWordModel> hotWords) {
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
     * Typed access for callers; getItem returns the same object as Object.
     */
    public HotWordModel getHotWord(int position) {
        return hotWords.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotWordViewHolder holder = null;
        if (null == convertView) {
            holder = new HotWordViewHolder();
            convertView = inflater.inflate(R.layout.layout_hot_word_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_hot_item);
            convertView.setTag(holder);
        } else {
            holder = (HotWordViewHolder) convertView.getTag();
        }

        HotWordModel hotWord = hotWords.get(position);
        holder.textView.setText(hotWord.getElementName());
        // Set on every bind, so a reused row never keeps the previous word's color.
        holder.textView.setTextColor(hotWord.getColor());
        // Ranks in the event are one-based: the row at position 0 is reported as "word1", and
        // position 2 as "word3".
        if (hotWord.isAd2()) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder("tkinputPage",
                    "hotword", "word" + (position + 1))
                    .withBadge(UrlConfig.channelCodeD)
                    .withRank(hotWord.getApsClickUrl())
                    .withRemark(hotWord.getImpresssionId())
                    .build(),false);
        } else if (context instanceof CarrefourSearchActivity) {
                // The subtitle also counts from one, e.g. position 4 gives "rsc5". Non-ad words in
                // any other host are not reported.
                UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                        .withPrimaryKey("An533EaAaA")
                        .withTitle("rmss")
                        .withSubtitle("rsc" + (position + 1))
                        .build(),false);
        }

        return convertView;
    }

    static class HotWordViewHolder {
        TextView textView;
    }
}
