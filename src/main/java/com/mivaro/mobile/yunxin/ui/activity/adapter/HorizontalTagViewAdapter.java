/*
 * Binds filter tags into wrapping rows; each tag shows its text and, when images are on for the
 * whole list, an image. setData stores the list together with the hasImg flag and refreshes.
 * onBindViewHolder reads the flag for every row and wires the tag's layout to
 * ClickCallBackListener with that row's filter bean. The constructor takes no data, so the list
 * stays empty until setData is called.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 功能描述: 可换行标签布局Adapter
 */
public class HorizontalTagViewAdapter extends RecyclerView.Adapter<HorizontalTagViewAdapter.ViewHolder> {

    private Context mContext;
    private List<Template2MsgEntity.FilterObj> mArrays;
    private ClickCallBackListener mClickCallBackListener;
    /**
     * Applies to every tag in the current list rather than to single items, and is set only
     * through setData.
     */
    private boolean mHasImg;

    public HorizontalTagViewAdapter(Context context, ClickCallBackListener listener) {
        this.mContext = context;
        this.mClickCallBackListener = listener;
    }

    public void setData(List<Template2MsgEntity.FilterObj> array, boolean hasImg) {
        mArrays = array;
        mHasImg = hasImg;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mArrays == null) {
            return 0;
        }
        return mArrays.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_horizontal_tagview, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tagTv = view.findViewById(R.id.tag_tv);
        holder.tagIv = view.findViewById(R.id.tag_iv);
        holder.tagLayout = view.findViewById(R.id.tag_layout);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Template2MsgEntity.FilterObj obj = mArrays.get(i);
        if (obj == null) {
            return;
        }
        ViewUtils.setViewText(viewHolder.tagTv, obj.getText());

        // The click captures the bean bound now, so a recycled row reports the filter it currently
        // shows.
        viewHolder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBackListener != null) {
                    mClickCallBackListener.onClick(obj);
                }
            }
        });
        //插入图片
        if (mHasImg) {
            // With an image, the text is capped at 60 dp, converted to pixels for the screen
            // density. The image loads from the bean's image value, with a placeholder resource as
            // the default.
            viewHolder.tagTv.setMaxWidth(DimenUtils.dip2px(mContext, 60.0F));
            YXImageUtils.loadImageWithDefault(mContext, viewHolder.tagIv, obj.getImage(), R.drawable.default_background_band_edge_small);
            ViewUtils.setViewVisibility(viewHolder.tagIv, View.VISIBLE);
        } else {
            // Without images, the width cap is lifted and the image is cleared and hidden, undoing
            // what a recycled holder may have kept from an image-bearing list.
            viewHolder.tagTv.setMaxWidth(Integer.MAX_VALUE);
            viewHolder.tagIv.setImageDrawable(null);
            ViewUtils.setViewVisibility(viewHolder.tagIv, View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout tagLayout;
        ImageView tagIv;
        TextView tagTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface ClickCallBackListener {
        /**
         * 点击标签
         */
        void onClick(Template2MsgEntity.FilterObj obj);
    }
}
