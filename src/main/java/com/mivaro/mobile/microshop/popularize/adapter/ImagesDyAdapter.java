/*
 * Backs a grid of square share thumbnails that the user picks for sharing, with the same pick
 * rules as the numbered image adapter. Images go straight to the activity's image loader with a
 * placeholder, and loading reports nothing back to the caller. checkedItems keeps the picked beans
 * in pick order, and each bean's checked flag is kept in step with it. In round style a tap on the
 * image toggles its pick. Any of the first four picks shows one shared selected badge instead of a
 * number.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.widget.BorderImageView;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagesDyAdapter extends BaseAdapter {
    private SuningActivity activity;
    private OnImageCompleteListener imageCompleteListener;
    public List<ShareInfoBean> shareItems;
    public ArrayList<ShareInfoBean> checkedItems = new ArrayList<ShareInfoBean>();
    private ViewHolder holder;
    private int screenWidth;
    private int itemSize;
    private int mode = 1;
    private boolean roundStyle = false; // 圆角样式
    OnElementClickListener elementClickListener;

    public void setRoundStyle(boolean roundStyle) {
        this.roundStyle = roundStyle;
    }

    public ImagesDyAdapter(SuningActivity activity,
                           List<ShareInfoBean> shareItems) {
        this.activity = activity;
        this.shareItems = shareItems;
        // shareItems must not be null here, since the loop iterates it; checked beans are added in
        // list order.
        for (ShareInfoBean item : shareItems) {
            if (item.isChecked()) {
                checkedItems.add(item);
            }
        }
        screenWidth = DensityUtils.getScreenSize((Context) activity)[0];

        // Example: a 1080 px screen where 12dp is 36 px gives (1080 - 36) / 4.1, about 254.6, cast
        // down to a 254 px cell.
        double imgW = screenWidth - DensityUtils.dip2px(activity, 12f);
        imgW = imgW / 4.1;

        itemSize = (int) imgW;  //指定缩略图尺寸
    }

    @Override
    public int getCount() {
        return shareItems == null ? 0 : shareItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // roundStyle is read only when a cell is inflated, so setRoundStyle must come before the
        // first getView; recycled cells keep the style they were built with.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_create_share_img, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            holder = new ViewHolder();
            holder.numberView = (ImageView) convertView.findViewById(R.id.tv_num);
            if (roundStyle) {
                convertView.findViewById(R.id.iv_menu_one).setVisibility(View.GONE);
                convertView.findViewById(R.id.iv_round).setVisibility(View.VISIBLE);
                holder.roundImage = (RoundRectImageView) convertView.findViewById(R.id.iv_round);
                holder.roundImage.setCornerRadius(activity.getResources().getDimension(R.dimen.android_public_space_6dp));
            } else {
                convertView.findViewById(R.id.iv_menu_one).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.iv_round).setVisibility(View.GONE);
                holder.borderImage = (BorderImageView) convertView.findViewById(R.id.iv_menu_one);
            }
            holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShareInfoBean item = shareItems.get(position);
        final ImageView thumbView = roundStyle ? holder.roundImage : holder.borderImage;
        loadImage5(thumbView, item, position);
        item.setPosition(position);

        // In round style this is the only click listener on the image, since loadImage5 sets none;
        // in the border style no tap handler is attached to the thumbnail here.
        if (holder.roundImage != null) {
            holder.roundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isChecked()) {
                        // The last picked bean cannot be unpicked; a toast is shown instead, so at
                        // least one stays chosen.
                        if (checkedItems.size() == 1) {
                            SuningToast.showMessage(activity, activity.getResources().getString(R.string.share_choose_notice));
                        } else {
                            item.setChecked(false);
                            checkedItems.remove(item);
                        }
                    } else {
                        item.setChecked(true);
                        if (!checkedItems.contains(item)) {
                            checkedItems.add(item);
                        }
                    }
                    // The grid is redrawn only when an element listener is set.
                    if (elementClickListener != null) {
                        elementClickListener.onElementClick(position, v, item);
                        notifyDataSetChanged();
                    }
                }
            });

        }
        holder.checkBox.setSelected(item.isChecked());
        String checkNum = getCheckNumber(item);
        // The first four picks all show the same selected image; a fifth or later pick shows the
        // unselected image even though it is checked.
        if (TextUtils.equals("1", checkNum)) {
            holder.numberView.setImageResource(R.mipmap.dy_share_pic_selected);
        } else if (TextUtils.equals("2", checkNum)) {
            holder.numberView.setImageResource(R.mipmap.dy_share_pic_selected);
        } else if (TextUtils.equals("3", checkNum)) {
            holder.numberView.setImageResource(R.mipmap.dy_share_pic_selected);
        } else if (TextUtils.equals("4", checkNum)) {
            holder.numberView.setImageResource(R.mipmap.dy_share_pic_selected);
        } else {
            holder.numberView.setImageResource(R.mipmap.dy_share_pic_unselected);
        }
        return convertView;
    }

    /**
     * Returns the 1-based place in checkedItems as text, or an empty string when the bean is not
     * picked; contains and indexOf compare with equals.
     */
    private String getCheckNumber(ShareInfoBean item) {
        StringBuilder builder = new StringBuilder("");
        if (checkedItems != null && checkedItems.contains(item)) {
            int index = checkedItems.indexOf(item);
            index++;
            builder.append(index);
            return builder.toString();
        }
        return "";
    }

    private void loadImage5(final ImageView view, final ShareInfoBean item, final int position) {

        if (view == null) {
            return;
        }

        final String url = item.getImageUrl();
        view.setTag(url);
        // url.trim() needs a non-null image url; a blank url paints the cell white instead of
        // loading.
        if (!TextUtils.isEmpty(url.trim())) {
            Meteor.with(activity).loadImage(url, view, R.drawable.default_background_small);
        } else {
            view.setImageResource(R.color.color_ffffff);
        }
    }

    public ArrayList<ShareInfoBean> getCheckedItems() {
        return checkedItems;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    static class ViewHolder {
        public BorderImageView borderImage;
        public ImageView checkBox;
        public ImageView numberView;
        public RoundRectImageView roundImage;
    }

    public void setOnElementClickListener(OnElementClickListener listener) {
        this.elementClickListener = listener;
    }

    public void setOnImageCompleteListener(OnImageCompleteListener listener) {
        this.imageCompleteListener = listener;
    }

    public interface OnElementClickListener {
        void onElementClick(int position, View v, ShareInfoBean item);
    }

    public interface OnImageCompleteListener {
        void onImageComplete(Bitmap bitmap);
    }
}
