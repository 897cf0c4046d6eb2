/*
 * Provides a bottom bar for bulk actions on selected shop goods: share, pin to top, move to a
 * category or delete, and take off shelf, plus a select-all toggle. The owner must call
 * setFragment before any click arrives, because onClick reads the fragment's presenter and its
 * selectedList. It must also call setShopInfo before sharing, because the share screen is launched
 * with that bean. The presenter does the real selecting and item operations. This view only tracks
 * whether everything is selected and switches each button's color, background and clickability.
 * Outside code reports selection changes through updateButtonsForList, setGroupList and
 * setMultiSelectEnabled, while the select-all icon calls selectAll or unselectAll on the
 * presenter.
 */
package com.mivaro.mobile.microshop.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.dialog.ConfirmDialog;
import com.mivaro.mobile.microshop.home.SuWeiShopFragment;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.popularize.ShopBatchShareActivity;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;

/**
 * 批量操作商品
 */
public class ShopBatchOperateView extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    /**
     * Kept from the constructor. Share launches from it, and both dialogs cast it to
     * SuningActivity.
     */
    private Context context;
    private SuWeiShopFragment fragment;
    private ShopInfoBean shopInfo;
    private ImageView selectAllImage;
    private TextView toppingButton;
    private TextView modifyButton;
    private TextView obtainedButton;
    private TextView shareButton;
    public ShopBatchOperateView(Context context) {
        super(context);
        init(context);
    }

    public ShopBatchOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopBatchOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and points all five controls at this listener. Field
     * initializers have already run at this point, so categoryMode is true and the bar starts in
     * move-to-category mode with every button disabled.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.shop_batch_operate_layout, this);
        selectAllImage = (ImageView) rootView.findViewById(R.id.img_select_all);
        obtainedButton = (TextView) rootView.findViewById(R.id.tv_obatained);
        toppingButton = (TextView) rootView.findViewById(R.id.tv_topping);
        modifyButton = (TextView) rootView.findViewById(R.id.tv_modify);
        shareButton = (TextView) rootView.findViewById(R.id.tv_share);
        setCategoryMode(categoryMode);
        disableButtons();
        shareButton.setOnClickListener(this);
        toppingButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        obtainedButton.setOnClickListener(this);
        selectAllImage.setOnClickListener(this);
    }

    /**
     * Becomes true only through the select-all icon or setAllSelected(true). It also lifts the
     * 40-item limit on moving to a category in updateButtons.
     */
    private boolean allSelected = false;
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        updateSelectAllIcon(this.allSelected);
    }

    /**
     * Greys out off-shelf, top and modify, gives share its idle background, makes all four buttons
     * unclickable and resets the select-all image. It leaves allSelected alone, so callers clear
     * that flag themselves.
     */
    public void disableButtons() {
        Drawable bgDrawable = getResources().getDrawable(R.drawable.shop_batch_btn_bg);
        int color = getResources().getColor(R.color.color_cccccc);
        obtainedButton.setTextColor(color);
        obtainedButton.setBackground(bgDrawable);
        toppingButton.setTextColor(color);
        toppingButton.setBackground(bgDrawable);
        modifyButton.setTextColor(color);
        modifyButton.setBackground(bgDrawable);
        shareButton.setBackground(getResources().getDrawable(R.drawable.shop_batch_btn_share_bg));
        obtainedButton.setClickable(false);
        toppingButton.setClickable(false);
        modifyButton.setClickable(false);
        shareButton.setClickable(false);
        selectAllImage.setImageDrawable(getResources().getDrawable(R.mipmap.shopt_radio_unselect));
    }

    /**
     * Enables off-shelf and top for any selection it is given, then decides modify and share
     * separately.
     */
    private void updateButtons(int selectNumber, boolean isSupportShare) {
        Drawable bgDrawable = getResources().getDrawable(R.drawable.shop_batch_btn_bg_selected);
        int color = getResources().getColor(R.color.color_666666);
        obtainedButton.setTextColor(color);
        obtainedButton.setBackground(bgDrawable);
        toppingButton.setTextColor(color);
        toppingButton.setBackground(bgDrawable);
        obtainedButton.setClickable(true);
        toppingButton.setClickable(true);
        // The test reads the button text, so the limit applies only in category mode and delete is
        // never limited. Example: 41 goods picked one by one leave modify disabled, but 41 reached
        // through select-all keep it clickable.
        if ("移入分类".equals(modifyButton.getText().toString()) && allSelected == false && selectNumber > 40) {
            //选中商品数量大于40个，移入分类不可用点击
            modifyButton.setTextColor(getResources().getColor(R.color.color_cccccc));
            modifyButton.setBackground(getResources().getDrawable(R.drawable.shop_batch_btn_bg));
            modifyButton.setClickable(false);
        } else {
            modifyButton.setTextColor(color);
            modifyButton.setBackground(bgDrawable);
            modifyButton.setClickable(true);
        }
        // Share needs 2 to 9 items and isSupportShare true. A selection of 1 or 10 leaves it
        // disabled, while 9 enables it.
        if (selectNumber >= 2 && selectNumber < 10 && isSupportShare) {
            shareButton.setBackground(getResources().getDrawable(R.drawable.shop_batch_btn_share_bg_selected));
            shareButton.setClickable(true);
        } else {
            shareButton.setBackground(getResources().getDrawable(R.drawable.shop_batch_btn_share_bg));
            shareButton.setClickable(false);
        }
    }

    private void updateSelectAllIcon(boolean allSelected) {
        if (allSelected) {
            Drawable bg = getResources().getDrawable(R.mipmap.sxp_choice);
            selectAllImage.setImageDrawable(bg);
        } else {
            Drawable bg = getResources().getDrawable(R.mipmap.sxp_default);
            selectAllImage.setImageDrawable(bg);
        }
    }

    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setFragment(SuWeiShopFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * True shows the move-to-category action and the off-shelf button. False turns modify into
     * delete and hides off-shelf.
     */
    private boolean categoryMode = true;

    public void setCategoryMode(boolean categoryMode) {
        this.categoryMode = categoryMode;
        if (this.categoryMode) {
            modifyButton.setText("移入分类");
            obtainedButton.setVisibility(View.VISIBLE);
        } else {
            modifyButton.setText("删除");
            obtainedButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share) {//分享
            // Stays empty when the selection is null or empty, and the share screen is then opened
            // with no goods in mode 1.
            String commodityInfoList = "";
            List<MicroCommodityGroupInfoBean> list = fragment.getPresenter().selectedList;
            if (!CollectionUtils2.isEmpty(list)) {

                //商品批量分享 限制9个以内
                if (list.size() > 9) {
                    // Returns before tracking or launching, so a selection of 10 or more opens
                    // nothing.
                    fragment.showMessage("所选商品不能超过9个");
                    return;
                }
                Gson gson = new Gson();
                commodityInfoList = gson.toJson(list);
            }
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA").withTitle("huojia").withSubtitle("fenxiang").build());
            ShopBatchShareActivity.launch(context, shopInfo, commodityInfoList, 1);
        } else if (id == R.id.tv_modify) {//移动分类或者删除
            // Moving to a category runs at once, while delete first asks for confirmation.
            if (categoryMode) {
                fragment.getPresenter().moveToCategory();
            } else {
                showDeleteDialog();
            }
        } else if (id == R.id.tv_obatained) {//下架
            showOffShelfDialog();
        } else if (id == R.id.tv_topping) {//置顶
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA").withTitle("huojia").withSubtitle("zhiding").build());
            fragment.getPresenter().topCommodities(fragment.getPresenter().selectedList);
        } else if (id == R.id.img_select_all) {//全选
            // Turning selection on lets the presenter select everything, then works out whether
            // sharing is allowed for the new selection.
            if (allSelected == false) {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA").withTitle("huojia").withSubtitle("quanxuan").build());
                fragment.getPresenter().selectAll();
                boolean isSupportShare = true;
                // Any selected item whose isLocalSales equals the string "false" blocks sharing,
                // while null or other values do not.
                for (MicroCommodityGroupInfoBean bean : fragment.getPresenter().selectedList) {
                    if (("false").equals(bean.getIsLocalSales())) {
                        isSupportShare = false;
                        break;
                    }
                }
                // Set before updateButtons so that the 40-item limit on moving to a category is
                // skipped for a select-all.
                allSelected = true;
                updateButtons(fragment.getPresenter().selectedList.size(), isSupportShare);
            } else {
                // Turning selection off disables the buttons before the presenter clears its
                // selection.
                disableButtons();
                allSelected = false;
                fragment.getPresenter().unselectAll();
            }
            // Runs after either branch. After disableButtons it replaces the image that call set
            // with the default one.
            updateSelectAllIcon(allSelected);
        }
    }

    /**
     * Shared by both confirm dialogs. The button listeners read this field when clicked, so they
     * dismiss whichever dialog was built most recently.
     */
    private ConfirmDialog dialog;

    /**
     * 下架提示框
     */
    private void showOffShelfDialog() {
        // Cancel only closes the dialog. Confirm closes it, asks the presenter to take the goods
        // off shelf, then records tracking. The cast below throws ClassCastException unless
        // context is a SuningActivity.
        dialog = new ConfirmDialog.ConfirmDialogBuilder()
                .setTitle((CharSequence) null)
                .setMessage("确定要下架所选商品？")
                .setLeftButton("取消",
                        R.color.color_999999, -1, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                .setRightButton("确认",
                        R.color.color_ff4c42, -1, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                fragment.getPresenter().offShelf(null, -1);
                                UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA").withTitle("huojia").withSubtitle("xiajia").build(), true);
                            }
                        }).setCancelable(true).create();
        ((SuningActivity) context).showDialog(dialog);
    }

    /**
     * 删除提示框
     */
    private void showDeleteDialog() {
        // Confirm deletes the presenter's selectedList as it stands at click time, not at the time
        // the dialog opened.
        dialog = new ConfirmDialog.ConfirmDialogBuilder()
                .setTitle((CharSequence) null)
                .setMessage("确定删除所选商品？")
                .setLeftButton("取消",
                        R.color.color_999999, -1, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                .setRightButton("确认",
                        R.color.color_ff4c42, -1, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                fragment.getPresenter().deleteCommodities(fragment.getPresenter().selectedList);
                            }
                        }).setCancelable(true).create();
        ((SuningActivity) context).showDialog(dialog);
    }

    /**
     * A null list and an empty list both disable everything. allSelected is left unchanged, so a
     * caller that needs it cleared uses setGroupList or setMultiSelectEnabled.
     */
    public void updateButtonsForList(List<MicroCommodityGroupInfoBean> selectedList,boolean isSupportShare){
        if (selectedList != null) {
            if (selectedList.size() > 0) {
                updateButtons(selectedList.size(), isSupportShare);
            } else {
                disableButtons();
            }
        } else {
            disableButtons();
        }
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * The goods list of the selected group changed: a cleared list (reload) ends any selection;
     * a list that is not complete yet (more pages) is no longer wholly selected.
     */
    public void setGroupList(List<MicroCommodityGroupInfoBean> groupList, boolean end) {
        // This path clears the flag directly and relies on disableButtons to reset the icon.
        if (groupList == null || groupList.isEmpty()) {
            allSelected = false;
            disableButtons();
        } else if (!end) {
            // Only the flag and icon change here, and the buttons keep their state. A complete
            // non-empty list changes nothing at all.
            setAllSelected(false);
        }
    }

    /**
     * Entering or leaving multi-select starts with nothing selected.
     */
    public void setMultiSelectEnabled(boolean multiEnable) {
        // Only this view's state is reset, and the presenter's selection is not cleared here.
        allSelected = false;
        disableButtons();
    }
}
