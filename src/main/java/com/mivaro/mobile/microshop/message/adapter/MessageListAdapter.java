/*
 * Binds message-list rows with a title, a date and a background image whose height keeps a 300:640
 * ratio to its width. A tap opens a web page whose URL is built from the row's message URL, its id
 * and the current customer number. The mark, set from outside, selects which statistics code range
 * a tap on the first five rows reports.
 */
package com.mivaro.mobile.microshop.message.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.message.bean.UnionMessageList;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter<UnionMessageList> {

    /**
     * Compared against "mark_union_notice" and "mark_union_rule", the same strings
     * MessageCategoryAdapter passes to goToMessageList. Any other value logs no click event.
     */
    private String mark;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public MessageListAdapter(List<UnionMessageList> data) {
        super(data, R.layout.item_message_list);
        showNoMoreData();
    }

    @Override
    protected void convert(BaseViewHolder holder, UnionMessageList data) {
        holder.setText2(R.id.tv_item_message_list_title, data.getTitle())
                .setText2(R.id.tv_item_message_list_time, data.getCreateDate());
        ImageView view = (ImageView) holder.findView(R.id.iv_item_message_list);
        // Width is the first element of DensityUtils.getScreenSize, and height is width * 300 /
        // 640 with integer division, so 1080 gives 506. If the view has no layout params, new ones
        // are set; otherwise the existing ones are changed in place.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DensityUtils.getScreenSize(view.getContext())[0], DensityUtils.getScreenSize(view.getContext())[0] * 300 / 640);
            view.setLayoutParams(params1);
        } else {
            params.width = DensityUtils.getScreenSize(view.getContext())[0];
            params.height = DensityUtils.getScreenSize(view.getContext())[0] * 300 / 640;
        }
        Meteor.with(holder.itemView.getContext()).loadImage(data.getBgUrl(), view);
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder) {
        // Only positions 0 to 4 report an event, coded as a base number plus the position. For
        // example, position 2 under the notice mark sends 101001003.
        if (holder.getAdapterPosition() < 5) {
            if ("mark_union_notice".equals(getMark())) {
                StatisticsTools.setClickEvent(String.valueOf(holder.getAdapterPosition() + 101001001));
            } else if ("mark_union_rule".equals(getMark())) {
                StatisticsTools.setClickEvent(String.valueOf(holder.getAdapterPosition() + 102001001));
            }
        }
        // Built by string concatenation: the row's msgUrl, followed by messageId and custNum as
        // query parameters.
        String url = getData().get(holder.getAdapterPosition()).getMsgUrl() + "?messageId=" + getData().get(holder.getAdapterPosition()).getId() + "&custNum=" + SuningApplication.getInstance().getUserService().getCustNum();
        IntentNavigator pagerRouter = new IntentNavigator(holder.itemView.getContext());
        pagerRouter.goToWebView(url);
    }
}
