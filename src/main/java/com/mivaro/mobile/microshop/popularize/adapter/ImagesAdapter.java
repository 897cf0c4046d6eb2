/*
 * Backs a grid of square share thumbnails that the user picks for sharing, numbering the chosen
 * ones in the order they were picked. The caller's ShareInfoBean list is used as given;
 * checkedItems holds the picked beans in pick order, and each bean's checked flag is kept in step
 * with it. getView builds or reuses a cell, loads its image through loadImage4 and, in round
 * style, attaches the pick toggle, then draws a badge from the bean's place in checkedItems. Image
 * loads report finished urls to an OnImageCompleteListener and save each loaded bitmap to a file
 * recorded on the bean.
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

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.widget.BorderImageView;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends BaseAdapter {
    private SuningActivity activity;
    private ImageLoader imageLoader;
    private OnImageCompleteListener imageCompleteListener;
    public List<ShareInfoBean> shareItems;
    /**
     * Picked beans in pick order; a bean's index plus one is the number on its badge.
     */
    public ArrayList<ShareInfoBean> checkedItems = new ArrayList<ShareInfoBean>();
    private ViewHolder holder;
    private int screenWidth;
    private int itemSize;
    private int mode = 1;
    /**
     * Static, so every instance of this adapter reads and writes the same selected index.
     */
    public static int selectedPosition = 0;
    private boolean roundStyle = false; // 圆角样式
    OnElementClickListener elementClickListener;

    public void setRoundStyle(boolean roundStyle) {
        this.roundStyle = roundStyle;
    }

    public ImagesAdapter(SuningActivity activity, ImageLoader imageLoader,
                         List<ShareInfoBean> shareItems) {
        this.activity = activity;
        this.imageLoader = imageLoader;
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
        // In the non-round style roundImage stays null, so the border image gets only the listener
        // set in loadImage4.
        final ImageView thumbView = roundStyle ? holder.roundImage : holder.borderImage;
        loadImage4(thumbView, item, position);
        item.setPosition(position);

        // This listener replaces the one loadImage4 just set on the same round image, so in round
        // style a tap toggles the pick before notifying.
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
        // Only the first four picks get a numbered badge; a fifth or later pick shows the same
        // image as an unpicked cell.
        if (TextUtils.equals("1", checkNum)) {
            holder.numberView.setImageResource(R.mipmap.check_num_one);
        } else if (TextUtils.equals("2", checkNum)) {
            holder.numberView.setImageResource(R.mipmap.check_num_two);
        } else if (TextUtils.equals("3", checkNum)) {
            holder.numberView.setImageResource(R.mipmap.check_num_three);
        } else if (TextUtils.equals("4", checkNum)) {
            holder.numberView.setImageResource(R.mipmap.check_num_four);
        } else {
            holder.numberView.setImageResource(R.mipmap.check_none);
        }
        return convertView;
    }

    /**
     * Returns the 1-based place in checkedItems as text, e.g. "3" for the third pick, or an empty
     * string when not picked; contains and indexOf compare with equals.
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

    /**
     * Share type 99 shows the red packet grid picture and reports completion at once with the
     * item's image url.
     */
    private void loadImage4(final ImageView view, final ShareInfoBean item, final int position) {

        if (view == null) {
            return;
        }

        final String url = item.getImageUrl();
        if (99 == item.getShareType()) {
            Meteor.with(activity).loadImage(item.getRedpacketGrideviewPic(), view);
            if (imageCompleteListener != null) {
                imageCompleteListener.onImageComplete(url);
            }
        } else {
            // The url tag lets the callback drop results that arrive after the cell was reused for
            // another bean.
            view.setTag(url);
            // url.trim() needs a non-null image url; a blank url paints the cell white instead of
            // loading.
            if (!TextUtils.isEmpty(url.trim())) {
                imageLoader.loadImage(url, view, R.drawable.default_background_small, new ImageLoader.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view,
                                               String imageUrl, ImageLoadedParams loadedParams) {

                        // Drops the bitmap when the view's tag no longer matches the url this
                        // request was started for.
                        if (view.getTag() == null
                                || !view.getTag().toString().equals(url)) {
                            return;
                        }
                        if (bitmap != null) {
                            ((ImageView) view).setImageBitmap(bitmap);
                            // The value returned by saveShareImage is stored on the bean, and the
                            // listener hears of the url only after a bitmap arrives; a null bitmap
                            // reports nothing.
                            item.fileInSDCard = ShareImageUtil.getInstance()
                                    .saveShareImage(activity, bitmap, url,
                                            false);
                            if (imageCompleteListener != null) {
                                imageCompleteListener.onImageComplete(url);
                            }
                        }
                    }
                });
            } else {
                view.setImageResource(R.color.color_ffffff);
            }
        }

        // This listener only forwards the tap; in round style getView replaces it with the
        // toggling one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (elementClickListener != null) {
                    elementClickListener.onElementClick(position, v, item);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns null when the shared selectedPosition is outside the current list.
     */
    public ShareInfoBean getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < shareItems.size()) {
            return shareItems.get(selectedPosition);
        }
        return null;
    }

    public ArrayList<ShareInfoBean> getCheckedItems() {
        return checkedItems;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 刷新选择项
     */
    public void refreshCheckedItems() {
        // Rebuilds from the beans' flags in list order, so badge numbers follow list order
        // afterwards instead of pick order.
        checkedItems.clear();
        for (ShareInfoBean item : shareItems) {
            if (item.isChecked()) {
                checkedItems.add(item);
            }
        }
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
        void onImageComplete(String url);
    }
}
