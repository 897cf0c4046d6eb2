package com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponListEntity;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.network.CouponListProcessor;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群管理员发券（群聊"更多"里的优惠券）：按群查可发的券（CouponListProcessor），点选一张即以 act_info（券的 JSON）
 * 带回群聊页，作为券消息发出
 */
public class GroupCouponListActivity extends SuningBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_coupon_list, true);
        setPageTitle("优惠券");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String groupId = getIntent().getStringExtra("group_id");
        if (TextUtils.isEmpty(groupId) || !NetworkUtil.isNetworkAvailable(that)) {
            showEmpty();
            return;
        }
        displayInnerLoadView();
        new CouponListProcessor(that, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                hideInnerLoadView();
                if (result == null || !result.isSuccess() || !(result.getData() instanceof CouponListEntity)) {
                    displayToast("优惠券查询失败");
                    showEmpty();
                    return;
                }
                showCoupons(((CouponListEntity) result.getData()).getCouponList());
            }
        }).post(groupId);
    }

    private void showCoupons(final List<CouponActInfoEntity> coupons) {
        if (coupons == null || coupons.isEmpty()) {
            showEmpty();
            return;
        }
        List<String> names = new ArrayList<>();
        for (CouponActInfoEntity coupon : coupons) {
            names.add(coupon.getCouponValue() + "元 " + (TextUtils.isEmpty(coupon.getCouponRuleName())
                    ? coupon.getActivityName() : coupon.getCouponRuleName()));
        }
        ListView listView = findViewById(R.id.group_coupon_list_lv);
        listView.setAdapter(new ArrayAdapter<>(that, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("act_info", new Gson().toJson(coupons.get(position)));
                setPluginResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void showEmpty() {
        findViewById(R.id.group_coupon_list_empty_tv).setVisibility(View.VISIBLE);
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息中心/群优惠券列表页";
    }
}
