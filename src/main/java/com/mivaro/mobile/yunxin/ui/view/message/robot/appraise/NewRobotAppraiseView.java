/*
 * Shows the appraisal block of a robot message: a wrapping set of tag labels with their counts and
 * a horizontal list of product reviews. initView inflates the layout into this LinearLayout and
 * attaches a NewRobotAppraiseCommodityAdapter to the review list. setData reads an AppraiseBean
 * and decides which parts are visible. It hides the whole view when the bean is null or has
 * neither labels nor reviews. It then gives the reviews to the adapter and rebuilds the label tags
 * from scratch.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.appraise;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.textview.CustomTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * @title: 新机器人评价view
 */
public class NewRobotAppraiseView extends LinearLayout {
    private static final String TAG = NewRobotAppraiseView.class.getSimpleName();

    private RecyclerView mRecyclerCommodityView;
    private LinearLayout mLabelLayout;
    private CustomTagView mLabelView;
    /**
     * Created once in initView and reused for every setData call. A new bean only swaps its data.
     */
    private NewRobotAppraiseCommodityAdapter mCommodityAdapter;

    public NewRobotAppraiseView(Context context) {
        this(context, null);
    }

    public NewRobotAppraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRobotAppraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as root and attaches to it. The child lookups below therefore
        // search the merged layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_new_robot_appraise, this);
        mRecyclerCommodityView = view.findViewById(R.id.recycler_commodity_view);
        mLabelLayout = view.findViewById(R.id.label_layout);
        mLabelView = view.findViewById(R.id.label_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Reviews scroll sideways, one card after another.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCommodityAdapter = new NewRobotAppraiseCommodityAdapter(context);
        mRecyclerCommodityView.setLayoutManager(layoutManager);
        mRecyclerCommodityView.setAdapter(mCommodityAdapter);
    }

    public void setData(Template2MsgEntity.AppraiseBean appraiseBean) {

        // Old tags are cleared first, before any branch. Even a bean that hides the view leaves no
        // stale labels behind.
        mLabelView.clear();

        if (appraiseBean != null) {
            List<Template2MsgEntity.AppraiseLabelObj> labelList = appraiseBean.getLabelList();
            List<Template2MsgEntity.CommodityReview> commodityReviewList = appraiseBean.getCommodityReviewList();
            // With both lists empty, the view is hidden and the method returns early. The review
            // adapter keeps whatever data it had before.
            if (ListUtil.isEmpty(labelList) && ListUtil.isEmpty(commodityReviewList)) {
                ViewUtils.setViewVisibility(this, GONE);
                return;
            }

            // Each list's section is shown only when that list has content. The outer view is made
            // visible in every branch.
            if (ListUtil.isEmpty(labelList)) {
                ViewUtils.setViewVisibility(this, VISIBLE);
                ViewUtils.setViewVisibility(mLabelLayout, GONE);
                ViewUtils.setViewVisibility(mRecyclerCommodityView, VISIBLE);
            } else if (ListUtil.isEmpty(commodityReviewList)) {
                ViewUtils.setViewVisibility(this, VISIBLE);
                ViewUtils.setViewVisibility(mLabelLayout, VISIBLE);
                ViewUtils.setViewVisibility(mRecyclerCommodityView, GONE);
            } else {
                ViewUtils.setViewVisibility(this, VISIBLE);
                ViewUtils.setViewVisibility(mLabelLayout, VISIBLE);
                ViewUtils.setViewVisibility(mRecyclerCommodityView, VISIBLE);
            }

            if (mCommodityAdapter != null) {
                // This is called even when the review list is empty or null. The adapter then
                // reports zero items.
                mCommodityAdapter.setData(commodityReviewList);
            }

            List<String> labelStrList = new ArrayList<>();
            if (labelList != null) {
                for (Template2MsgEntity.AppraiseLabelObj labelObj : labelList) {
                    // Null label entries are skipped and produce no tag.
                    if (labelObj == null) {
                        continue;
                    }

                    String labelName = labelObj.getLabelName();
                    String labelCnt = labelObj.getLabelCnt();
                    // The count is added in brackets after the name. Name "Fast" with count "12"
                    // gives "Fast(12)". With an empty count it gives "Fast(0)". An empty name
                    // gives "" whatever the count, and that empty string is still added as a tag.
                    String s =  TextUtils.isEmpty(labelName) ? "" : labelName + (TextUtils.isEmpty(labelCnt) ? "(0)" : "(" + labelCnt + ")");
                    labelStrList.add(s);
                }
            }
            // The tags are inflated from the label item layout, and the text goes into its
            // label_tv.
            mLabelView.addItemList(labelStrList, R.layout.item_new_robot_appraise_label_view, R.id.label_tv, null);
            ViewUtils.setViewVisibility(this, VISIBLE);
        } else {
            ViewUtils.setViewVisibility(this, GONE);
        }

    }

}
