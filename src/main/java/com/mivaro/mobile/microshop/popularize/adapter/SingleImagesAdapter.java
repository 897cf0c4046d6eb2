/*
 * Shows up to three share images in square grid cells, each with a check mark that mirrors the
 * item's checked flag, and keeps a list of checked items in step with taps. getView inflates or
 * reuses a cell, choosing a bordered image or a rounded image from the red-packet flags, then
 * loadImage6 loads the picture, saves downloaded bitmaps through ShareImageUtil and reports
 * completion. Outside red-packet mode a tap on the rounded image toggles the item's checked state,
 * and taps go to OnElementClickListener. setRedpacket must be called before cells are inflated,
 * since the flag only shapes a cell at creation time.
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

/**
 * 带有选择按钮的图片展示类
 */

public class SingleImagesAdapter extends BaseAdapter {


    private List<ShareInfoBean> shareInfos;

    /**
     * Static, so one index is shared by every instance of this adapter; getSelected reads it.
     */
    public static int selectedIndex;
    private SuningActivity activity;
    private int screenWidth;
    private int itemSize;
    private ImageViewHolder holder;
    /**
     * Seeded in the constructor from items already checked, then changed by taps on the round
     * image or rebuilt by refreshChecked.
     */
    private ArrayList<ShareInfoBean> checkedItems;

    private int columnCount;
    //红包样式
    private boolean redpacket;
    /**
     * Set to true once a cell is inflated while redpacket is on and never reset, so every later
     * new cell also takes the rounded-image path even if redpacket is turned off.
     */
    private boolean redpacketShown;
    private OnImageCompleteListener imageCompleteListener;
    private ImageLoader imageLoader;
    private boolean fitImages;
    OnElementClickListener elementClickListener;

    public SingleImagesAdapter(SuningActivity activity, ImageLoader loader, List<ShareInfoBean> shareInfos, boolean fitImages) {
        columnCount = 1;
        checkedItems = new ArrayList<>();
        this.fitImages = false;
        redpacketShown = false;
        redpacket = false;
        this.activity = activity;
        imageLoader = loader;
        this.shareInfos = shareInfos;

        for (ShareInfoBean item : shareInfos) {
            if (item.isChecked())
                checkedItems.add(item);
        }

        screenWidth = DensityUtils.getScreenSize((Context) activity)[0];
        // Splits the screen width minus 12 dp into three square cells: if 12 dp is 36 px on a 1080
        // px screen, each cell is (1080 - 36) / 3 = 348 px.
        itemSize = (screenWidth - DensityUtils.dip2px(activity, 12.0f)) / 3;
        this.fitImages = fitImages;
    }

    public void setRedpacket(boolean redpacket) {
        this.redpacket = redpacket;
    }


    @Override
    public int getCount() {
        // Caps the grid at three cells: five items show the first three, and a null list shows
        // none.
        return shareInfos == null ? 0 : Math.min(shareInfos.size(), 3);
    }

    @Override
    public Object getItem(int position) {
        return shareInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {


        if (null == convertView){
            convertView = LayoutInflater.from(activity).inflate(R.layout.single_item_create_share_img,
                    parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize,itemSize));
            holder = new ImageViewHolder();

            // Plain mode uses the bordered image; red-packet mode, current or already shown, uses
            // the rounded image, with a special background and the 3dp radius dimension when
            // redpacket is on, otherwise the 6dp one.
            if (!redpacket && !redpacketShown) {
                convertView.findViewById(R.id.iv_menu_one).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.iv_round).setVisibility(View.GONE);
                holder.menuImage = (BorderImageView) convertView.findViewById(R.id.iv_menu_one);
            } else {
                convertView.findViewById(R.id.iv_menu_one).setVisibility(View.GONE);
                convertView.findViewById(R.id.iv_round).setVisibility(View.VISIBLE);
                holder.roundImage = (RoundRectImageView) convertView.findViewById(R.id.iv_round);

                if (redpacket) {
                    redpacketShown = true;
                    convertView.setBackground(activity.getResources().getDrawable(R.drawable.action_share_redpacket_bg));
                    holder.roundImage.setRadius(activity.getResources().getDimension(R.dimen.android_public_space_3dp));
                } else {
                    holder.roundImage.setRadius(activity.getResources().getDimension(R.dimen.android_public_space_6dp));
                }
            }

            // With fitImages, the bordered image is fitted inside the cell while the rounded image
            // is cropped to fill it.
            if (fitImages) {
                if (!redpacketShown) {
                    holder.menuImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    holder.roundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_checked);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        //设置显示图片
        final ShareInfoBean shareInfo = shareInfos.get(pos);
        // The choice follows the current redpacketShown flag; if it changed after this cell was
        // inflated, the chosen holder field may be null and loadImage6 returns without loading.
        loadImage6(redpacketShown ? holder.roundImage : holder.menuImage, shareInfo, pos);

        shareInfo.setPosition(pos);

        // Set after loadImage6, so on the round image this listener replaces the one loadImage6
        // attached; it applies only when redpacket is off.
        if (holder.roundImage != null && !redpacket) {
            holder.roundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (shareInfo.isChecked()) {
                        // Unchecking the last checked item is refused with a notice, so at least
                        // one item stays checked; the element listener is still notified either
                        // way.
                        if (checkedItems.size() == 1) {
                            SuningToast.showMessage(activity, activity.getResources().getString(R.string.share_choose_notice));
                        } else {
                            shareInfo.setChecked(false);
                            checkedItems.remove(shareInfo);
                        }
                    } else {
                        shareInfo.setChecked(true);
                        if (!checkedItems.contains(shareInfo)) {
                            checkedItems.add(shareInfo);
                        }
                    }

                    if (elementClickListener != null) {
                        elementClickListener.onElementClick(pos, v, shareInfo);
                    }
                }
            });
        }

        // The check mark only mirrors the flag at bind time; the tap handler does not update it,
        // so it changes when the cell is bound again.
        holder.checkBox.setSelected(shareInfo.isChecked());

        return convertView;
    }

    private void loadImage6(final ImageView imageView, final ShareInfoBean shareInfo, final int position) {
        if (imageView == null) {
            return;
        }

        final String imageUrl = shareInfo.getImageUrl();

        // Type 99 loads a separate grid picture and reports completion with the item's image URL
        // at once, before that load has finished.
        if (99 ==  shareInfo.getShareType()) {
            Meteor.with(activity).loadImage(shareInfo.getRedpacketGrideviewPic(), imageView);
            if (imageCompleteListener != null) {
                imageCompleteListener.onImageComplete(imageUrl);
            }
        } else {

            // The tag records the URL this view was last asked to show; the callback compares it
            // so a reused view that has since been given another URL ignores a late bitmap.
            imageView.setTag(imageUrl);
            if (!TextUtils.isEmpty(imageUrl.trim())) {
                imageLoader.loadImage(imageUrl, imageView, R.drawable.default_background_small, new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap loadedBitmap, View view, String failReason, ImageLoadedParams params) {
                        if (view.getTag() != null && view.getTag().toString().equals(imageUrl)) {
                            if (loadedBitmap != null) {
                                ((ImageView) view).setImageBitmap(loadedBitmap);
                                // Each loaded bitmap is also saved and the result kept on the item
                                // as fileInSDCard; a null bitmap neither saves nor reports
                                // completion.
                                shareInfo.fileInSDCard = ShareImageUtil.getInstance().saveShareImage(activity, loadedBitmap, imageUrl,false);
                                if (imageCompleteListener != null){
                                    imageCompleteListener.onImageComplete(imageUrl);
                                }
                            }
                        }
                    }
                });
            } else {
                // An empty or blank URL shows a plain white fill and reports no completion.
                imageView.setImageResource(R.color.color_ffffff);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (elementClickListener != null) {
                    elementClickListener.onElementClick(position, v, shareInfo);
                }
            }
        });
    }

    public ShareInfoBean getSelected() {
        // Returns null when the shared index is out of range, such as -1 or past the end of the
        // list.
        if (selectedIndex >= 0 && selectedIndex < shareInfos.size())
            return shareInfos.get(selectedIndex);
        return null;
    }

    public ArrayList<ShareInfoBean> getCheckedItems() {
        return checkedItems;
    }

    /**
     * Rebuilds the checked list from each item's flag; call it after flags are changed outside
     * this adapter so the list matches again.
     */
    public void refreshChecked() {
        checkedItems.clear();
        for (ShareInfoBean item : shareInfos) {
            if (item.isChecked())
                checkedItems.add(item);
        }
    }

    public void setOnElementClickListener(OnElementClickListener listener) {
        elementClickListener = listener;
    }

    class ImageViewHolder {
        public ImageView checkBox;
        public BorderImageView menuImage;
        public RoundRectImageView roundImage;
    }

    public void setOnImageCompleteListener(OnImageCompleteListener listener){
        this.imageCompleteListener = listener;
    }

    public interface OnImageCompleteListener {
        void onImageComplete(String downLoadUrl);
    }

    public interface OnElementClickListener {
        void onElementClick(int position, View item, ShareInfoBean shareInfo);
    }

}
