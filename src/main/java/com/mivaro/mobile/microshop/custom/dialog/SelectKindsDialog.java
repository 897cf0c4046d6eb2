/*
 * Shows a bottom-anchored dialog where the user toggles category tabs in a flow layout and can
 * open a second dialog to create new categories. onCreate inflates the views and wires clicks. It
 * then fills the flow layout with the passed tabs plus a non-draggable create tag, or shows an
 * empty-state add button when there are none. The nested binder styles each tag, toggles selection
 * on click, and keeps selectedCount and the complete button in step; it greys the create tag once
 * the shown item count exceeds maxSelectable. Pressing complete dismisses the dialog and hands the
 * listener the selected shown tabs whose groupId is not 0.
 */
package com.mivaro.mobile.microshop.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.dragtag.DragFlowLayout;
import com.mivaro.mobile.microshop.custom.dragtag.ViewBinder;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分类选择页面
 */

public class SelectKindsDialog extends Dialog implements View.OnClickListener {

    //“新建”控件插入的位置
    private int createTabIndex = 0;
    //允许新建分类时展示的tab数量上限
    private int maxSelectable = 10;
    //首个tab的groupId是否为0
    private boolean hasCreateTab;
    /**
     * Used for inflating, resource lookups and strings; showCreateKindDialog also casts it to the
     * app's base activity class, so it must be one.
     */
    private Context context;
    private TextView cancelView, completeView;
    private TextView maxTipsView;
    private LinearLayout addKindsLayout;
    private DragFlowLayout tagLayout;
    /**
     * Kept in a field so its own button callbacks can dismiss it; each opening replaces it with a
     * new instance.
     */
    private CreateKindDialog createKindDialog;
    private OnCancelClickListener cancelListener;
    private OnConfirmClickListener confirmListener;

    /**
     * 当前已选中数量
     */
    private int selectedCount;

    /**
     * Passed as the shop id to the create dialog and sent as the shop name in click tracking.
     */
    private String sourceTag;
    /**
     * Click tracking runs only when trackEnabled is true; these four values stay at their defaults
     * unless setTrackParams is called.
     */
    private boolean trackEnabled;
    private boolean isPingou;
    private String channel;
    private String subChannel;

    /**
     * 传入的分类tab列表
     */
    private List<TabItemBean> tabItems;

    /**
     * The list is stored as given; its selected flags seed selectedCount when the flow layout is
     * set up.
     */
    public SelectKindsDialog(Context context, String sourceTag, List<TabItemBean> tabItems, OnConfirmClickListener confirmListener) {
        super(context, R.style.dialog_float_up);
        this.context = context;
        this.sourceTag = sourceTag;
        this.tabItems = tabItems;
        this.confirmListener = confirmListener;
    }

    /**
     * The binder reads these values through the dialog reference at click time, so they take
     * effect for any click after this call.
     */
    public void setTrackParams(boolean trackEnabled, boolean isPingou, String channel, String subChannel){
        this.trackEnabled = trackEnabled;
        this.isPingou = isPingou;
        this.channel = channel;
        this.subChannel = subChannel;
    }

    /**
     * The three setup calls run in this order because bindListeners and setupFlowLayout use the
     * views that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(context, R.layout.layout_dialog_select_kinds, null);
        setContentView(inflate);

        // The guard skips placement when there is no window; otherwise gravity and height are
        // written onto the window's attributes so the dialog sits at the bottom and wraps its
        // content.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setCanceledOnTouchOutside(true);

        //初始化View
        initViews(inflate);
        //控件点击事件绑定
        bindListeners();
        //流布局参数配置，并动态增加新增Tag
        setupFlowLayout();
    }

    private void initViews(View inflate) {
        cancelView = (TextView) inflate.findViewById(R.id.tv_cancel);
        completeView = (TextView) inflate.findViewById(R.id.tv_complete);
        maxTipsView = (TextView) inflate.findViewById(R.id.tv_kinds_max_tips);
        tagLayout = (DragFlowLayout) inflate.findViewById(R.id.drag_flowLayout);
        addKindsLayout = (LinearLayout) inflate.findViewById(R.id.ll_add_kinds);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        addKindsLayout.setOnClickListener(this);
    }

    /**
     * selectedCount is counted before the empty check, so the complete button starts disabled
     * whenever nothing is preselected or the list is null or empty.
     */
    private void setupFlowLayout() {
        tagLayout.setDragEnabled(false);
        tagLayout.setViewBinder(new KindTagAdapter(this));
        tagLayout.setMode(11);

        //选中数量初始化
        selectedCount = countSelected();
        //确定按钮UI状态调整
        updateConfirmEnabled();

        //如果当前无分类，则展示创建控件
        if (tabItems == null || tabItems.isEmpty()) {
            // With no tabs the flow layout stays hidden and no create tag is added yet; the
            // empty-state layout's click opens the create dialog, whose confirm adds the create
            // tag later.
            setTagsVisible(false);
            return;
        }

        //首个tab的groupId为0时，调整新建控件位置和数量上限
        if (tabItems.get(0).getGroupId() == 0) {
            // Keeps the groupId-0 tab first, puts the create tag after it and raises the limit by
            // one for that extra tab. Example: groups [0, 5, 7] become [0, create, 5, 7] with
            // limit 11, while [5, 7] become [create, 5, 7] with limit 10.
            hasCreateTab = true;
            createTabIndex = 1;
            maxSelectable = 11;
        }

        setTagsVisible(true);
        tagLayout.getItemManager().addItems(tabItems);
        //新增加创建控件
        addCreateTag();
    }

    //在createTabIndex位置插入“新建”控件
    private void addCreateTag() {
        // The create tag is an ordinary TabItemBean marked by setCreate(true); the binder checks
        // isCreated to pick its style and route its clicks.
        TabItemBean createTab = new TabItemBean(context.getString(R.string.tab_create_new_kind));
        createTab.setCreate(true);
        createTab.setDraggable(false);
        tagLayout.getItemManager().addItem(createTabIndex, createTab);
    }

    private void setTagsVisible(boolean isVisible) {
        if (isVisible) {
            maxTipsView.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
            addKindsLayout.setVisibility(View.GONE);
        } else {
            maxTipsView.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
            addKindsLayout.setVisibility(View.VISIBLE);
        }
    }

    //弹出创建新分类的弹框
    private void showCreateKindDialog() {
        // The left button only closes the create dialog; the right button's callback receives the
        // new TabItemBean built by that dialog.
        createKindDialog =
                new CreateKindDialog.CreateKindDialogBuilder()
                        .title((CharSequence) context.getString(R.string.tab_create_new_kind))
                        .leftButton(context.getString(R.string.app_cancel), R.color.color_999999, -1,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        createKindDialog.dismiss();
                                    }
                                })
                        .rightButton(context.getString(R.string.app_confirm_que_ren), R.color.color_ff4c42, -1,
                                new CreateKindDialog.ConfirmClick() {
                                    @Override
                                    public void onConfirm(TabItemBean createdTab) {
                                        createKindDialog.dismiss();
                                        //首次点击新建时，需要将“＋新建”tab展示到流式布局中
                                        if (tagLayout.getChildCount() == 0) {
                                            setTagsVisible(true);
                                            addCreateTag();
                                        }
                                        //新分类插入到“新建”控件之后
                                        tagLayout.getItemManager().addItem((createTabIndex + 1), createdTab);
                                    }
                                })
                        .shopId(sourceTag)
                        .cancelable(true)
                        .build();

        ((SuningActivity) context).showDialog(createKindDialog);
    }

    //计算已选中的tab数量
    private int countSelected(){
        // Counts only the input list, so tabs added later through the create dialog are not
        // included here.
        int selected = 0;
        if (tabItems != null && !tabItems.isEmpty()) {
            for (TabItemBean bean : tabItems) {
                if (bean.isSelected()) {
                    selected ++;
                }
            }
        }
        return selected;
    }

    //依据有被选中的tab来确定完成按钮的UI状态
    private void updateConfirmEnabled() {
        if (selectedCount == 0) {
            completeView.setEnabled(false);
        } else {
            completeView.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == addKindsLayout) {
            showCreateKindDialog();
        } else if (view == completeView) {
            this.dismiss();
            // The result is built from the layout's current items rather than tabItems, so tabs
            // created during this session are included; the listener receives a list even when it
            // is empty.
            if (confirmListener != null) {
                List<TabItemBean> selectedTabs = new ArrayList<>();
                List<TabItemBean> shownTabs = tagLayout.getItemManager().getItems();
                for (TabItemBean bean : shownTabs) {
                    // Tabs with groupId 0 are left out of the result even when their selected flag
                    // is set.
                    if (bean.isSelected() && bean.getGroupId() != 0) {
                        selectedTabs.add(bean);
                    }
                }
                confirmListener.onConfirm(view, selectedTabs);
            }
        } else if (view == cancelView) {
            // Dismisses first, then notifies the cancel listener only when one is set.
            this.dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel(view);
            }
        }
    }


    /**
     * Binds each tag view to its TabItemBean; it is static and reaches the dialog only through a
     * WeakReference, and each entry point returns early once the dialog has been collected.
     */
    private static class KindTagAdapter extends ViewBinder {

        /**
         * Last view bound for the create tag; it is restyled on every bind so its active or greyed
         * look follows the current item count.
         */
        private View createdTagView;
        private WeakReference<SelectKindsDialog> dialogRef;

        private KindTagAdapter(SelectKindsDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public Object createView(View view) {
            return readTag(view);
        }

        @Override
        public int getCount() {
            return R.layout.item_kind_select_tag;
        }

        @Override
        public void bindView(View view, int position, Object object) {
            bindTag(view, position, (TabItemBean) object);
        }

        public void bindTag(final View view, int position, TabItemBean bean) {
            if (dialogRef.get() == null) {
                return;
            }
            // Storing the bean as the view tag lets createView and readTag recover it from the
            // view.
            view.setTag(bean);

            final TextView textView = (TextView) view.findViewById(R.id.tv_text);
            textView.setText(bean.getGroupName());
            if (bean.isCreated()) {
                createdTagView = view;
                textView.setBackground(dialogRef.get().context.getResources().getDrawable(R.drawable.bg_shape_dialog_create_bg));
                textView.setTextColor(dialogRef.get().context.getResources().getColor(R.color.color_888888));

                Drawable drawable = dialogRef.get().context.getResources().getDrawable(R.mipmap.icon_dialog_kind_add_small);
                // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawablePadding(DensityUtils.dp2px(dialogRef.get().context, 3.0F));
                textView.setCompoundDrawables(drawable, null, null, null);
            } else {
                textView.setBackground(dialogRef.get().context.getResources().getDrawable(R.drawable.dialog_selector_kind_bg));
                textView.setTextColor(dialogRef.get().context.getResources().getColor(R.color.color_666666));
                textView.setCompoundDrawables(null, null, null, null);
            }

            // The limit compares total shown items, create tag included. Example: with limit 10,
            // ten items keep the create tag active and an eleventh greys it; the same check gates
            // its clicks below.
            if (createdTagView != null) {
                TextView createdTextView = (TextView) createdTagView.findViewById(R.id.tv_text);
                if (dialogRef.get().tagLayout.getItemManager().getItemCount() <= dialogRef.get().maxSelectable) {
                    createdTextView.setBackground(dialogRef.get().context.getResources().getDrawable(R.drawable.bg_shape_dialog_create_bg));
                    createdTextView.setTextColor(dialogRef.get().context.getResources().getColor(R.color.color_888888));

                    Drawable drawable = dialogRef.get().context.getResources().getDrawable(R.mipmap.icon_dialog_kind_add_small);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    createdTextView.setCompoundDrawablePadding(DensityUtils.dp2px(dialogRef.get().context, 3.0F));
                    createdTextView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    createdTextView.setBackground(dialogRef.get().context.getResources().getDrawable(R.drawable.bg_shape_dialog_create_bg_nor));
                    createdTextView.setTextColor(dialogRef.get().context.getResources().getColor(R.color.color_dddddd));

                    Drawable drawable = dialogRef.get().context.getResources().getDrawable(R.mipmap.icon_dialog_kind_add_small_nor);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    createdTextView.setCompoundDrawablePadding(DensityUtils.dp2px(dialogRef.get().context, 3.0F));
                    createdTextView.setCompoundDrawables(drawable, null, null, null);
                }
            }

            if (bean.isSelected()) {
                textView.setSelected(true);
                textView.setTextColor(dialogRef.get().context.getResources().getColor(R.color.color_ff0837));
            } else {
                // An unselected create tag is left as styled above, so its active or greyed colour
                // is kept.
                if (!bean.isCreated()) {
                    textView.setSelected(false);
                    textView.setTextColor(dialogRef.get().context.getResources().getColor(R.color.color_666666));
                }
            }

            // A new listener is set on every bind, capturing this bean and position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogRef.get() == null) {
                        return;
                    }
                    // Create-tag clicks recount the shown items at click time and open the create
                    // dialog only while the count is within maxSelectable; otherwise the click
                    // does nothing.
                    if (bean.isCreated()) {
                        //实时获取当前展示的tab数量
                        int showSize = dialogRef.get().tagLayout.getItemManager().getItemCount();
                        //若展示的分类数量超过最大限制，则屏蔽新建分类的点击功能
                        if (showSize <= dialogRef.get().maxSelectable) {
                            if (dialogRef.get().trackEnabled) {
                                if (dialogRef.get().isPingou) {
                                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("hH7K").withTitle("pingou")
                                            .withSubtitle("xinjianfenlei").withCategory(dialogRef.get().channel).withShopName(dialogRef.get().sourceTag).withShopId(dialogRef.get().subChannel).build());
                                } else {
                                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("hH7K").withTitle("yigou")
                                            .withSubtitle("xinjianfenlei").withCategory(dialogRef.get().channel).withShopName(dialogRef.get().sourceTag).withShopId(dialogRef.get().subChannel).build());
                                }
                            }
                            dialogRef.get().showCreateKindDialog();
                        }
                    } else {
                        //groupId为0的tab不可选
                        if (bean.getGroupId() == 0) {
                            return;
                        }

                        //实时获取当前展示的tab列表
                        final List<TabItemBean> tabItemBeans = dialogRef.get().tagLayout.getItemManager().getItems();
                        //当前点击的tab位置
                        int tabIndex;
                        // The tracked index skips the leading groupId-0 tab. Example: in [0,
                        // create, 5, 7] tapping 5 gives indexOf 2 minus 1 = 1, the same index it
                        // gets in [create, 5, 7].
                        if (dialogRef.get().hasCreateTab) {
                            tabIndex = tabItemBeans.indexOf(bean) - 1;
                        } else {
                            tabIndex = tabItemBeans.indexOf(bean);
                        }
                        if (dialogRef.get().trackEnabled) {
                            if (dialogRef.get().isPingou) {
                                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("hH7K").withTitle("pingou")
                                        .withSubtitle("fenlei" + tabIndex).withCategory(dialogRef.get().channel).withShopName(dialogRef.get().sourceTag).withShopId(dialogRef.get().subChannel).build());
                            } else {
                                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("hH7K").withTitle("yigou")
                                        .withSubtitle("fenlei" + tabIndex).withCategory(dialogRef.get().channel).withShopName(dialogRef.get().sourceTag).withShopId(dialogRef.get().subChannel).build());
                            }
                        }
                        // Toggles the bean's flag in place and moves selectedCount by one, so the
                        // count follows the flags without a recount.
                        if (!bean.isSelected()) {
                            bean.setSelected(true);
                            dialogRef.get().selectedCount ++;
                        } else {
                            bean.setSelected(false);
                            dialogRef.get().selectedCount --;
                        }
                        //更新UI
                        dialogRef.get().updateConfirmEnabled();
                        // Rebinding the same view reapplies the selected colours and a fresh click
                        // listener.
                        bindTag(view, position, bean);
                    }
                }
            });
        }

        /**
         * Casts the view's tag, which is null for a view that was never bound.
         */
        public TabItemBean readTag(View view) {
            return (TabItemBean) view.getTag();
        }
    }


    public interface OnCancelClickListener {
        void onCancel(View view);
    }

    /**
     * Receives the complete button and the selected shown tabs whose groupId is not 0, in display
     * order.
     */
    public interface OnConfirmClickListener {
        void onConfirm(View view, List<TabItemBean> tabItemBeans);
    }
}
