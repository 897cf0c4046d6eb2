/*
 * Binds ranking entries into rows of the item_super_packet_rank layout for the competition
 * screen's list. Position 0 is a header row whose texts are taken straight from its entry. Every
 * other row shows a medal icon for ranks 1 to 3, a number for other positive ranks and "-" for the
 * rest, with "-" also standing in for an empty member number, give-out count or reward. The
 * activity inserts RankingEntry.DEFAULT at index 0 before handing over the list, and that entry
 * fills the header row.
 */
package com.mivaro.mobile.microshop.superredpacket.competition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.adapter.AbsBaseAdapter1;
import com.mivaro.mobile.microshop.home.holder.SparseViewHolder;
import com.mivaro.mobile.microshop.superredpacket.competition.a.RankingEntry;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;

import java.util.Locale;

public class RankAdapter extends AbsBaseAdapter1 {
    /**
     * All rows share one layout, so viewType is not used.
     */
    @Override
    public SparseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public RankAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        RankingEntry item = (RankingEntry) getItem(position);
        TextView rankText = (TextView) holder.getCachedView(R.id.rank_text);
        ImageView rankIcon = (ImageView) holder.getCachedView(R.id.rank_icon);
        // The header row clears the rank text and icon because a recycled holder can still carry a
        // previous row's rank.
        if (position == 0) {
            rankText.setText("");
            rankIcon.setImageDrawable(null);
            holder.setText(R.id.userId, item.getCustNum());
            holder.setText(R.id.give_out, item.getGivenOutCount());
            holder.setText(R.id.reward, item.getReward());
        } else {
            // Example: a ranking of "2" shows the second medal icon, "7" shows the text 7, and 0
            // or a negative value shows "-".
            int ranking = Utils.parseIntSafe(item.getRanking());
            if (ranking == 1 || ranking == 2 || ranking == 3) {
                rankText.setVisibility(View.GONE);
                rankIcon.setVisibility(View.VISIBLE);
                if (ranking == 1) {
                    rankIcon.setImageResource(R.drawable.super_red_packet1);
                } else if (ranking == 2) {
                    rankIcon.setImageResource(R.drawable.super_red_packet2);
                } else {
                    rankIcon.setImageResource(R.drawable.super_red_packet3);
                }
            } else {
                rankText.setVisibility(View.VISIBLE);
                rankIcon.setVisibility(View.GONE);
                if (ranking > 0) {
                    rankText.setText(String.format(Locale.getDefault(), "%d", ranking));
                } else {
                    rankText.setText("-");
                }
            }

            holder.setText(R.id.userId, TextUtils.isEmpty(item.getCustNum()) ? "-" : item.getCustNum());
            holder.setText(R.id.give_out, TextUtils.isEmpty(item.getGivenOutCount()) ? "-" : item.getGivenOutCount());
            if (TextUtils.isEmpty(item.getReward())) {
                holder.setText(R.id.reward, "-");
            } else {
                // A non-empty reward goes through Utils.formatStringNumber and is shown in a yuan
                // span at the 11sp text size.
                holder.setText(R.id.reward, CommodityLabelSpans.buildYuanSpanWithSize("", Utils.formatStringNumber(item.getReward(), 0, false), R.dimen.public_text_size_11sp));
            }
        }
    }

    public SparseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_packet_rank, parent, false);
        return new SparseViewHolder(view);
    }
}
