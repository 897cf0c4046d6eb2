/*
 * Shows a list of return reasons as single-choice rows and reports the tapped reason to a
 * listener. The adapter keeps one selected index in currentCause. A tap on a row stores its
 * position and redraws every row, so only that row shows the check image and the highlight text
 * color; it then hands the reason bean to CallBackListener. Replacing the list through setData
 * clears the selection, because the old index would point at a different reason.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;

import java.util.List;

/**
 * 功能描述: 原因返回Adapter
 */
public class AlterationCauseAdapter extends RecyclerView.Adapter<AlterationCauseAdapter.ViewHolder> {

    private Context mContext;
    private List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> mArrays;
    private CallBackListener callBackListener;
    /**
     * Position of the selected reason, or -1 when nothing is selected; onBindViewHolder compares
     * it against each bound position.
     */
    private int currentCause = -1;

    public AlterationCauseAdapter(Context context, List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> arrays, CallBackListener callBack) {
        this.mArrays = arrays;
        this.mContext = context;
        this.callBackListener = callBack;
    }

    @Override
    public int getItemCount() {
        if (mArrays == null) {
            return 0;
        }
        return mArrays.size();
    }

    public void setData(List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> array) {
        this.mArrays = array;
        // Resetting also calls notifyDataSetChanged, so the new list is drawn without the old
        // selection; a selection at index 2 would otherwise mark the third row of the new list.
        resetCurrentCause();
    }

    /**
     * 重置当前原因
     */
    public void resetCurrentCause() {
        currentCause = -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_alteration_cause_view, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.checkLayout = view.findViewById(R.id.check_layout);
        holder.checkIv = view.findViewById(R.id.check);
        holder.contentTv = view.findViewById(R.id.content);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Template2MsgEntity.EventCardObj.ReturnReasonsBean obj = mArrays.get(i);
        if (obj == null) {
            return;
        }
        final int position = i;
        String content = obj.getReturnDesc();
        viewHolder.contentTv.setText(content);

        // Both branches set the image and the color, because a recycled holder may still show the
        // selected look from another row.
        if (currentCause == position) {
            viewHolder.checkIv.setImageResource(R.drawable.select_robot_alteration);
            viewHolder.contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF5500));
        } else {
            viewHolder.checkIv.setImageDrawable(null);
            viewHolder.contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_222222));
        }
        viewHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentCause = position;
                // A full refresh is used so the previously selected row loses its check mark while
                // the new row gains it.
                notifyDataSetChanged();
                if (callBackListener != null) {
                    callBackListener.checkCause(obj);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout checkLayout;//条目点击布局
        ImageView checkIv;//条目选中样式
        TextView contentTv;//条目文案

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface CallBackListener {
        /**
         * 选择原因
         *
         * @param alterationCause 原因内容
         */
        void checkCause(Template2MsgEntity.EventCardObj.ReturnReasonsBean alterationCause);
    }
}
