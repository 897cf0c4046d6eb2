package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.io.File;
import java.util.List;

/**
 * 相册图片网格：每格一张缩略图，点击切换选中，右上角按钮以 selected 状态标出已选
 */
public class AlbumGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ImageItem> mDataList;
    private final List<ImageItem> mSelectedList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 选择开关被点击
     */
    public interface OnItemClickListener {
        void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button photoBtn);
    }

    public AlbumGridViewAdapter(Context context, List<ImageItem> dataList, List<ImageItem> selectedList) {
        mContext = context;
        mDataList = dataList;
        mSelectedList = selectedList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            FrameLayout layout = new FrameLayout(mContext);
            int size = DimenUtils.getScreenWidth(mContext) / 4;
            layout.setLayoutParams(new AbsListView.LayoutParams(size, size));
            holder.imageView = new ImageView(mContext);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(holder.imageView, new FrameLayout.LayoutParams(size, size));
            holder.toggleButton = new ToggleButton(mContext);
            holder.toggleButton.setTextOn("");
            holder.toggleButton.setTextOff("");
            holder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
            layout.addView(holder.toggleButton, new FrameLayout.LayoutParams(size, size));
            holder.photoButton = new Button(mContext);
            holder.photoButton.setBackgroundResource(R.drawable.photo_selected);
            int buttonSize = DimenUtils.dip2px(mContext, 22);
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.RIGHT);
            layout.addView(holder.photoButton, buttonParams);
            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageItem item = mDataList.get(position);
        String path = item.getImagePath() == null ? "" : "file://" + new File(item.getImagePath()).getAbsolutePath();
        YXImageUtils.loadImageWithDefault(mContext, holder.imageView, path, R.drawable.plugin_camera_no_pictures);
        boolean selected = mSelectedList != null && mSelectedList.contains(item);
        holder.toggleButton.setChecked(selected);
        holder.photoButton.setSelected(selected);
        final ViewHolder finalHolder = holder;
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = finalHolder.toggleButton.isChecked();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(finalHolder.toggleButton, position, isChecked, finalHolder.photoButton);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        ToggleButton toggleButton;
        Button photoButton;
    }
}
