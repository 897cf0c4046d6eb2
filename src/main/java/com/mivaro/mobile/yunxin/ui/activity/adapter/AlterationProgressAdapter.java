/*
 * Lists progress log events as a timeline, collapsed to the first few entries until the caller
 * asks for all. getItemCount limits the visible rows to maxItem while isShowAll is false. The
 * caller can compare getDataSize with getMaxItem to decide whether to offer expansion, then call
 * setIsShowAll, which refreshes the list. The first row is drawn in the highlight color with a
 * distinct circle, and every other row in grey.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

import java.util.List;

/**
 * 功能描述: 进度列表Adapter
 */
public class AlterationProgressAdapter extends RecyclerView.Adapter<AlterationProgressAdapter.ViewHolder> {


    private Context mContext;
    private List<Template2MsgEntity.LogEventObj> mArrays;
    /**
     * False shows at most maxItem rows; true shows the whole list.
     */
    private boolean isShowAll = false;
    private int maxItem = 3;

    public AlterationProgressAdapter(Context context, List<Template2MsgEntity.LogEventObj> arrays) {
        this.mArrays = arrays;
        this.mContext = context;
    }

    public void setData(List<Template2MsgEntity.LogEventObj> array) {
        mArrays = array;
        notifyDataSetChanged();
    }

    public int getMaxItem() {
        return maxItem;
    }

    /**
     * Size of the full list, not of the visible rows, so it can exceed getItemCount while the list
     * is collapsed.
     */
    public int getDataSize() {
        if (mArrays == null) {
            return 0;
        }
        return mArrays.size();
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mArrays == null) {
            return 0;
        } else {
            // The collapsed count is the smaller of the list size and maxItem, so 5 events show 3
            // rows and 2 events show 2; expanded, 5 events show all 5.
            return isShowAll ? mArrays.size() : (mArrays.size() <= maxItem ? mArrays.size() : maxItem);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_alteration_progress_view, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.progLineV = view.findViewById(R.id.prog_line);
        holder.progCircleV = view.findViewById(R.id.prog_circle);
        holder.progTimeTv = view.findViewById(R.id.prog_time);
        holder.progContentTv = view.findViewById(R.id.prog_content);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Template2MsgEntity.LogEventObj obj = mArrays.get(i);
        if (obj == null) {
            return;
        }
        // Only index 0 gets the highlighted circle and the FF5500 text color. The other branch
        // resets both, so recycled rows do not keep the highlight.
        if (i == 0) {
            viewHolder.progCircleV.setBackgroundResource(R.drawable.icon_logistics_circle_p);
            viewHolder.progTimeTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF5500));
            viewHolder.progContentTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF5500));
        } else {
            viewHolder.progCircleV.setBackgroundResource(R.drawable.icon_logistics_circle_n);
            viewHolder.progTimeTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_999999));
            viewHolder.progContentTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_999999));
        }
        viewHolder.progTimeTv.setText(obj.getEventTime());
        viewHolder.progContentTv.setClickText(obj.getEventDesc());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View progLineV;//进度线
        View progCircleV;//进度圈
        TextView progTimeTv;//进度时间
        EmojiTextView progContentTv;//进度详情

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
