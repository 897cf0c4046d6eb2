/*
 * Shows a horizontal row of product-review cards inside a robot appraisal message, each with an
 * avatar, a nickname and the review text. The owning view passes in a list through setData, which
 * redraws the whole row. Each cell is bound from the review at its position.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.appraise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.List;

/**
 * @title: 新机器人评价商品列表Adapter
 */
public class NewRobotAppraiseCommodityAdapter extends RecyclerView.Adapter<NewRobotAppraiseCommodityAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Review entries for the row. Null means the row has no items, and getItemCount returns 0
     * instead of failing.
     */
    private List<Template2MsgEntity.CommodityReview> mArrays;

    public NewRobotAppraiseCommodityAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible cell is rebound. Passing
     * null or an empty list leaves the row empty.
     */
    public void setData(List<Template2MsgEntity.CommodityReview> arrays) {
        this.mArrays = arrays;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mArrays == null ? 0 : mArrays.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with parent and attachToRoot set to false. The RecyclerView then
        // supplies layout params but attaches the cell itself, as the adapter contract requires.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_robot_appraise_commodity_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.nameTv = view.findViewById(R.id.name_tv);
        viewHolder.contentTv = view.findViewById(R.id.content_tv);
        viewHolder.headIv = view.findViewById(R.id.head_iv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Null entries inside the list are allowed and fall through to the else branch.
        Template2MsgEntity.CommodityReview appraiseBean = mArrays.get(position);
        if (appraiseBean != null) {
            // Loads the avatar from the review's URL, with the default contact head as the
            // fallback drawable.
            YXImageUtils.loadImageWithDefault(mContext, viewHolder.headIv, appraiseBean.getImgUrl(), R.drawable.icon_default_contact_head);
            ViewUtils.setViewText(viewHolder.nameTv, appraiseBean.getNickName());
            ViewUtils.setViewText(viewHolder.contentTv, appraiseBean.getContent());
        } else {
            // A null review puts the default head on as the background and blanks both texts. A
            // recycled holder would otherwise keep the previous review's content.
            viewHolder.headIv.setBackgroundResource(R.drawable.icon_default_contact_head);
            ViewUtils.setViewText(viewHolder.nameTv, "");
            ViewUtils.setViewText(viewHolder.contentTv, "");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView headIv;
        TextView nameTv;
        TextView contentTv;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
