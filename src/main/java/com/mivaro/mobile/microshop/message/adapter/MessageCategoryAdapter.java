/*
 * Binds the message-category list: each UnionMessage row shows an unread dot, a category icon, the
 * category name, the latest message title and its time, while a special row bound through
 * convertSpecial shows the talkNum badge. Tapping the special row (view type 10011) logs an event,
 * prepares chat and opens the chat screen after a delay. Tapping any other row opens the message
 * list for that row's category id and name. Rows 0 and 1 also log an event and pass a mark string.
 */
package com.mivaro.mobile.microshop.message.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.message.bean.UnionMessage;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

public class MessageCategoryAdapter extends BaseRecyclerAdapter<UnionMessage> {

    /**
     * Badge text for the special row. setTalkNum only stores it, so the badge changes the next
     * time convertSpecial binds that row.
     */
    private String talkNum;

    public void setTalkNum(String talkNum) {
        this.talkNum = talkNum;
    }

    public MessageCategoryAdapter(List<UnionMessage> data) {
        super(data, R.layout.item_message);
        showLoadingFooter();
    }

    /**
     * Unread rows show the dot. Read rows use INVISIBLE rather than GONE, so the dot keeps its
     * space and the text does not shift. Only category ids "0" and "2" get an icon here; other ids
     * set none.
     */
    @Override
    protected void convert(BaseViewHolder holder, UnionMessage data) {
        ImageView messageImg = (ImageView) holder.findView(R.id.miv_item_message);
        //判断是否小红点显示
        if (data.isReadStatus()) {
            holder.findView(R.id.message_read_status).setVisibility(View.INVISIBLE);
        } else {
            holder.findView(R.id.message_read_status).setVisibility(View.VISIBLE);
        }
        if ("0".equals(data.getCategoryId())) {
            messageImg.setImageResource(R.mipmap.icon_message_notice);
        } else if ("2".equals(data.getCategoryId())) {
            messageImg.setImageResource(R.mipmap.icon_message_rule);
        }
        holder.setText2(R.id.tv_item_message_msg, data.getLastMessageTitle())
                .setText2(R.id.tv_item_message_title, data.getCategoryName())
                .setText2(R.id.tv_item_message_time, data.getLastMessageTime());
    }

    @Override
    protected void convertSpecial(BaseViewHolder holder) {
        super.convertSpecial(holder);
        // A null or empty talkNum hides the badge with GONE; any other text, such as "3", is shown
        // as it is.
        TextView tipsNum = (TextView) holder.itemView.findViewById(R.id.tv_yx_talk_num);
        if (!TextUtils.isEmpty(talkNum)) {
            tipsNum.setVisibility(View.VISIBLE);
            tipsNum.setText(talkNum);
        } else {
            tipsNum.setVisibility(View.GONE);
        }
    }

    /**
     * The chat branch returns early, so only normal rows reach the data lookup below, which
     * indexes the data list by adapter position. Rows past position 1 pass a null mark.
     */
    @Override
    protected void onItemClick(final RecyclerView.ViewHolder holder) {
        String customMark = null;
        if (10011 == holder.getItemViewType()) {
            StatisticsTools.setClickEvent("900001003");
            Meteor.get().init(true, R.mipmap.icon_default_img);
            Utils.prepareChat();
            // Chat opens 500 ms after prepareChat() is called. The Handler posts to the looper of
            // the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YunXinUtils.launchChatActivityByChannelId(holder.itemView.getContext());
                }
            }, 500);
            return;
        } else if (holder.getAdapterPosition() == 0) {
            StatisticsTools.setClickEvent("900001001");
            customMark = "mark_union_notice";
        } else if (holder.getAdapterPosition() == 1) {
            StatisticsTools.setClickEvent("900001002");
            customMark = "mark_union_rule";
        }
        IntentNavigator pagerRouter = new IntentNavigator(holder.itemView.getContext());
        pagerRouter.goToMessageList(getData().get(holder.getAdapterPosition()).getCategoryId(), getData().get(holder.getAdapterPosition()).getCategoryName(), customMark);
    }
}
