/*
 * Result screen shown after a cash gift is created, offering three ways on: create another, go
 * back to the cash gift home, or view the created gifts. Each choice sends a tracking event and
 * then moves the user on. Page statistics are reported whenever the fragment pauses.
 */
package com.mivaro.mobile.microshop.sulijin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.sulijin.activity.CapitalDetailsActivity;
import com.mivaro.mobile.microshop.sulijin.activity.CashGiftActivity;
import com.mivaro.mobile.microshop.sulijin.activity.CreateCashGiftActivity;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

/**
 * 添加结果界面
 */
public class CreateResultFragment extends WidgetBaseFragment implements View.OnClickListener {
    private LinearLayout resultLayout;
    private TextView createAgainView;
    private TextView returnHomeView;
    private TextView showListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_cash_gift__result_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        resultLayout = (LinearLayout) view.findViewById(R.id.ll_create_success);
        createAgainView = (TextView) view.findViewById(R.id.tv_create_cash_gift_again);
        createAgainView.setOnClickListener(this);
        returnHomeView = (TextView) view.findViewById(R.id.tv_return_to_giftmain);
        returnHomeView.setOnClickListener(this);
        showListView = (TextView) view.findViewById(R.id.tv_show_create_cash_gift_list);
        showListView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //继续创建
            case R.id.tv_create_cash_gift_again:
                Activity activity = getActivity();
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4YDBEaAaA", "cjjgmk", "jxcjlj").build(), true);
                // Only a CreateCashGiftActivity host can show its default form again. Under any
                // other host this button only sends the tracking event.
                if(activity instanceof CreateCashGiftActivity){
                    ((CreateCashGiftActivity) activity).showDefaultFragment();
                }
                break;
            //返回苏礼金首页
            case R.id.tv_return_to_giftmain:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4YDBEaAaA", "cjjgmk", "fhsljsy").build(), true);
                // Opens the cash gift home and finishes the current activity, so back does not
                // return to this result.
                startActivity(new Intent(getActivity(), CashGiftActivity.class));
                getActivity().finish();
                break;
            //查看推客苏礼金
            case R.id.tv_show_create_cash_gift_list:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4YDBEaAaA", "cjjgmk", "ckljcjjl").build(), true);
                // Unlike the home button, this keeps the current activity, so back returns to this
                // result page.
                startActivity(new Intent(getActivity(), CapitalDetailsActivity.class));
                break;
        }
    }
    @Override
    public void onPause() {
        // Reports a resume and then a pause for the result page with the given title and value,
        // counting the visit when the fragment leaves the screen.
        super.onPause();
        StatisticsPageBean address = new StatisticsPageBean("a4YDBEaAaA", "苏礼金创建结果页","10009");
        UnionStatisticsUtil.pagerOnResume(getActivity());
        UnionStatisticsUtil.pagerOnPause(getActivity(), address.getPageTitle(), "", address.getPageValue(), "");
    }
}
