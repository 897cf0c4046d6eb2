/*
 * Shows a dialog listing coupons in a recycler view, with one tab for product coupons and one for
 * the member's own coupons. showView picks the tab from the message's store and product ids.
 * setTab restyles the tabs and asks the coupon processor for data, and the processor's callback
 * fills the adapter. Tapping a coupon either opens its use page or hands the coupon as JSON to the
 * caller's callback, and both paths close the dialog.
 */
package com.mivaro.mobile.yunxin.ui.helper.coupon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.SelectCouponsAdapter;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;
import com.mivaro.mobile.yunxin.ui.network.logical.CouponsProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;
import com.mivaro.mobile.yunxin.ui.view.template.ListCouponView;

import java.util.List;

/**
 * Description:弹出可用优惠券和个人优惠券弹出页面
 */
public class SelectCouponsDialogHelper extends BaseDialogHelper {
    private static final String TAG = "SelectCouponsDialogHelper";
    private View mContentView;
    private ImageView mCloseIv;
    private RecyclerView couponRecyclerView;
    private CouponsProcessor mCouponsProcessor;
    private LinearLayout mTabLayout;
    /**
     * Tab positions in the tab layout: child 0 requests product coupons and child 1 the member's
     * own coupons.
     */
    private final int COMMODITY_INDEX = 0;
    private final int INDIVIDUAL_INDEX = 1;
    /**
     * Index of the selected tab; it stays -1 until setTab first runs, so the first click on any
     * tab goes through.
     */
    private int currentClickIndex = -1;
    private String memberId;

    private String mStoreId;
    private String mProductId;

    private SelectCouponsAdapter mSelectCouponsAdapter;
    /**
     * Every result reloads the adapter in the same display mode. On failure the list is emptied
     * before the message is toasted, so coupons from the other tab are not left showing.
     */
    private CouponsProcessor.CouponsProcessorBack listener = new CouponsProcessor.CouponsProcessorBack() {
        @Override
        public void success(List<Template2MsgEntity.CouponObj> couponObjs, boolean success) {
            if (mSelectCouponsAdapter != null) {
                mSelectCouponsAdapter.setData(couponObjs, "show_use_send");
            }
        }

        @Override
        public void failure(String msg, boolean success) {
            if (mSelectCouponsAdapter != null) {
                mSelectCouponsAdapter.setData(null, "show_use_send");
            }
            ToastUtils.showToast(mThat, msg);
        }
    };

    private ListCouponView.CouponSelectCallBack callBackLisener = new ListCouponView.CouponSelectCallBack() {


        @Override
        public void onUseCoupon(Template2MsgEntity.CouponObj couponObj) {
            // A null coupon is ignored and the dialog stays open.
            if (couponObj != null) {
                CouponUtils.goCouponUsePage(mThat, couponObj.getCouponRulesId());
                closeDialog();
            }
        }

        @Override
        public void onSendCoupon(Template2MsgEntity.CouponObj couponObj) {
            if (mCouponsDialogCallBack != null) {
                String couponsObjJson = "";
                try {
                    // If Gson serialization throws, the error is only logged, the caller's
                    // callback is not invoked and the dialog stays open.
                    couponsObjJson = new Gson().toJson(couponObj);
                    mCouponsDialogCallBack.onSendCoupon(couponsObjJson);
                    closeDialog();
                } catch (Exception e) {
                    SuningLog.e(TAG, "#fun_encodeOrderCheckContent : toJson error = " + e);
                }
            }
        }

        @Override
        public void onReceiveCoupon(Template2MsgEntity.CouponObj couponObj) {

        }
    };

    private CouponsDialogCallBack mCouponsDialogCallBack;
    private String mChatId;

    public SelectCouponsDialogHelper(Activity that, String chatId, CouponsDialogCallBack couponsDialogCallBack) {
        super(that);
        this.mChatId = chatId;
        this.mCouponsDialogCallBack = couponsDialogCallBack;
        // The login id is read once here and used for every personal-coupon request while this
        // helper lives.
        memberId = DataBaseManager.getLoginId(that);
        // The order matters: initView finds mTabLayout, which initTab then walks, and it only
        // works once setContentView has stored mContentView. The processor must exist before
        // showView reaches refreshData, or no request is sent.
        initView();
        initTab();
        initProcessor();
    }

    @Override
    public View setContentView() {
        // The inflated root is kept so initView can look up the close button, the tab layout and
        // the list inside it.
        mContentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_select_coupons, null);
        return mContentView;
    }

    private void initView() {
        if (mContentView == null) {
            return;
        }

        mCloseIv = (ImageView) mContentView.findViewById(R.id.close);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        mTabLayout = (LinearLayout) mContentView.findViewById(R.id.tab_layout);

        couponRecyclerView = (RecyclerView) mContentView.findViewById(R.id.coupon_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mThat);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponRecyclerView.setLayoutManager(linearLayoutManager);
        mSelectCouponsAdapter = new SelectCouponsAdapter(mThat, callBackLisener);
        couponRecyclerView.setAdapter(mSelectCouponsAdapter);
    }

    private void initTab() {
        // Gives each tab child a click handler bound to its position. Clicking the tab that is
        // already selected does nothing, so it neither restyles nor fetches again.
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View tabChildView = mTabLayout.getChildAt(i);
            if (tabChildView != null) {
                final int index = i;
                tabChildView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (currentClickIndex != index) {
                            setTab(index);
                        }
                    }
                });
            }
        }
    }

    /**
     * Expects each tab child to be a RelativeLayout with its title TextView at position 0 and an
     * underline view at position 1. The chosen tab gets the highlight colour and a visible
     * underline, the others the plain colour with the underline gone. The data for the chosen tab
     * is then fetched.
     */
    private void setTab(int index) {
        currentClickIndex = index;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final RelativeLayout tabChildView = (RelativeLayout) mTabLayout.getChildAt(i);
            if (tabChildView != null) {
                final TextView textView = (TextView) tabChildView.getChildAt(0);
                final View emptyLineView = tabChildView.getChildAt(1);
                if (index == i) {
                    textView.setTextColor(ContextCompat.getColor(mThat, R.color.yx_robot_goods_evaluate_color));
                    ViewUtils.setViewVisibility(emptyLineView, View.VISIBLE);
                } else {
                    textView.setTextColor(ContextCompat.getColor(mThat, R.color.yx_color_222222));
                    ViewUtils.setViewVisibility(emptyLineView, View.GONE);
                }
            }
        }
        refreshData(index);
    }

    private void initProcessor() {
        mCouponsProcessor = new CouponsProcessor(mThat, listener);

    }

    /**
     * Product coupons are requested with the chat, store and product ids, personal coupons with
     * the member id only. Any other index, or a missing processor, fetches nothing.
     */
    private void refreshData(int index) {
        if (mCouponsProcessor == null) {
            return;
        }

        if(index == COMMODITY_INDEX){
            mCouponsProcessor.post(mChatId, mStoreId, mProductId);
        }else if(index == INDIVIDUAL_INDEX){
            mCouponsProcessor.post(memberId);
        }
    }

    public void showView(Template2MsgEntity msgEntity) {
        // Both ids are reset first so that a message without extension data does not reuse ids
        // from an earlier call.
        mStoreId = "";
        mProductId = "";
        if (msgEntity != null && msgEntity.getDialog() != null && msgEntity.getDialog().getExtendObj() != null) {
                mStoreId = msgEntity.getDialog().getExtendObj().getStoreId();
                mProductId = msgEntity.getDialog().getExtendObj().getProductId();
        }

        // The product tab needs both ids. A store id with an empty product id, for example, hides
        // the tabs and shows only personal coupons.
        if (!TextUtils.isEmpty(mStoreId) && !TextUtils.isEmpty(mProductId)) {
            ViewUtils.setViewVisibility(mTabLayout, View.VISIBLE);
            setTab(COMMODITY_INDEX);
        } else {
            ViewUtils.setViewVisibility(mTabLayout, View.GONE);
            setTab(INDIVIDUAL_INDEX);
        }

        showDialog();
    }

    /**
     * Receives the chosen coupon as a JSON string built from the coupon object.
     */
    public interface CouponsDialogCallBack {
        void onSendCoupon(String couponsObjJson);
    }
}
