/*
 * Lets the user edit a product's recommendation text and submit it. onCreate reads the product
 * codes, the current text and a list position from the launching intent. initViews then prefills
 * the editor and adds a watcher that keeps the character count, the clear icon and the complete
 * button in step with the text. Tapping complete sends an EditRecommendMessageTask. On success,
 * onNetResult posts the new text and its position on the EventBus under reasonEventId and closes
 * the screen; on failure it reports the error by toast or exception report.
 */
package com.mivaro.mobile.microshop.suxiaopu.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChangeShopReasonBean;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.suxiaopu.request.EditRecommendMessageTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

public class RecommendedReasonActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Patch hook checked at the top of most methods: when it holds a patch that supports the
     * method, PatchProxy.proxy reports isSupported and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private EditText reasonEdit;
    private TextView numLeftView;
    private ImageView deleteView;
    private String supplierCode;
    private String commodityCode;
    private String sellingPoint;
    /**
     * Echoed back in the success event so the receiver can tell which item changed; stays 0 when
     * the extra is missing, as Bundle.getInt does.
     */
    private int position;
    private TextView completeView;
    /**
     * Id carried by the CommonEvent posted after a successful save, so subscribers can tell this
     * event from other CommonEvents.
     */
    public final int reasonEventId = 886886;
    private StatisticsPageBean statisticsPageBean = new StatisticsPageBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 15646, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_reason);
        StatusBarUtils.initStatusBar(this, true);
        StatusBarUtil2.setDarkStatusBar(this, true);
        // Extras must be read before initViews, because initViews prefills the editor from
        // sellingPoint. With no extras every code stays null, and tapping complete later shows the
        // invalid-code toast instead of sending.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.commodityCode = bundle.getString("commodityCode");
            this.supplierCode = bundle.getString("supplierCode");
            this.sellingPoint = bundle.getString("sellingPoint");
            this.position = bundle.getInt("position");
        }
        initViews();
        // Page values read back in onPause when the page is reported.
        statisticsPageBean.setPgcate("10009");
        statisticsPageBean.setPgtitle("编辑推荐理由页");
        statisticsPageBean.setPageid("Aj89mmAAAa");
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 15647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        findViewById(R.id.iv_back_reason).setOnClickListener(this);
        completeView = (TextView) findViewById(R.id.tv_complete_reason);
        completeView.setOnClickListener(this);
        findViewById(R.id.iv_reason_delete).setOnClickListener(this);
        numLeftView = (TextView) findViewById(R.id.tv_reason_num_left);
        deleteView = (ImageView) findViewById(R.id.iv_reason_delete);
        // The text is set before the watcher is added, so afterTextChanged does not run for the
        // prefill and each branch sets the count and button state itself. setClickable(false)
        // comes after setOnClickListener, which switches clickability on, so the disabled state
        // holds.
        if (sellingPoint == null || TextUtils.isEmpty(sellingPoint)) {
            completeView.setClickable(false);
            completeView.setTextColor(getResources().getColor(R.color.color_cccccc));
            numLeftView.setText("0/");
        } else {
            reasonEdit.setText(sellingPoint);
            // Puts the cursor at the end; a prefill of "good value" (10 chars) places it at index
            // 10, and the count reads "10/".
            reasonEdit.setSelection(sellingPoint.length());
            completeView.setClickable(true);
            completeView.setTextColor(getResources().getColor(R.color.black_222222));
            numLeftView.setText(reasonEdit.getText().length() + "/");
        }
        reasonEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 15654, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs after every edit, including the clear done by the delete icon. The count
                // becomes the length plus "/", and an empty field hides the delete icon and greys
                // out and disables complete; clearing "abc" shows "0/".
                numLeftView.setText(reasonEdit.getText().length() + "/");
                if (reasonEdit.getText().length() > 0) {
                    deleteView.setVisibility(View.VISIBLE);
                    completeView.setClickable(true);
                    completeView.setTextColor(getResources().getColor(R.color.black_222222));
                } else {
                    deleteView.setVisibility(View.GONE);
                    completeView.setClickable(false);
                    completeView.setTextColor(getResources().getColor(R.color.color_cccccc));
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 15648, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        UnionStatisticsUtil.pagerOnResume(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 15649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        UnionStatisticsUtil.pagerOnPause(this, "编辑推荐理由页", "", statisticsPageBean.getPageValue(), "");
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 15650, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getClass().getSimpleName();
    }

    /**
     * Automatic page statistics are off; onResume and onPause report the page through
     * UnionStatisticsUtil instead.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 15651, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back_reason:
                finish();
                break;
            case R.id.tv_complete_reason:
                // Only null codes are rejected here; empty strings still go into the request.
                if (commodityCode == null || supplierCode == null) {
                    Toast.makeText(this, "商品编码或供应商编码有误!", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditRecommendMessageTask stSResubmitRecommendReasonRequest = new EditRecommendMessageTask();
                // Sends the shop code from ShopCodeManager, both product codes and the editor's
                // current text. The response comes back through onNetResult.
                stSResubmitRecommendReasonRequest.setParams(ShopCodeManager.getShopCode2(), commodityCode, supplierCode, reasonEdit.getText().toString());
                stSResubmitRecommendReasonRequest.setLoadingType(1);
                executeNetTask(stSResubmitRecommendReasonRequest);
                break;
            case R.id.iv_reason_delete:
                reasonEdit.setText("");
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 15652, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (result.isSuccess()) {
            // The event carries the editor text at the time of the response, then the screen
            // closes.
            EventBus.getDefault().post(new CommonEvent<>(reasonEventId, new ChangeShopReasonBean(position, reasonEdit.getText().toString())));
            finish();
        } else {
            // A failure without a String payload is only reported through BusiExceptionUtil with
            // this class and the task URL; the user sees no message.
            if (result.getData() == null || !(result.getData() instanceof String)) {
                BusiExceptionUtil.reportBusiExceptionForClass(RecommendedReasonActivity.class, task.getUrl(), "tk_sxp_sy_editprodrecmes_fail", "苏小铺店铺首页_编辑商品分享理由_失败");
                return;
            }
            // A String payload is shown as a toast: with the success icon when it contains "成功",
            // the error icon otherwise. An empty string falls back to the edit_reason_fail dialog.
            String message = (String) result.getData();
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("成功")) {
                    ToastHelper.showIconTextToast(this, message, R.mipmap.icon_toast_tip_success);
                } else {
                    ToastHelper.showIconTextToast(this, message, R.mipmap.error_toast);
                }
            } else {
                ToastHelper.showIconDialog(this, R.string.edit_reason_fail, R.mipmap.error_toast);
            }
        }
    }
}
