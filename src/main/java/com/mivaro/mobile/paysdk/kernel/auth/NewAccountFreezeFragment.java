/*
 * Shows a prompt screen for a new-account freeze step. It fills one text view from five string
 * resources, each in its own font colour, and wires a confirm button plus, unless the "isPre"
 * argument is true, a cancel link. Confirm hands the current activity to
 * SNNewAccountFreezeManager.startFreezeH5. Cancel reports KernelConfig.CashierResult.SUCCESS to
 * the same manager and finishes the activity. Each click, resume and pause sends an analytics map
 * built from buildPageParams; the click maps also carry a module id and an element id.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

public class NewAccountFreezeFragment extends BaseFragment {
    /**
     * Read from the arguments in onCreateView before initViews runs, because initViews uses it to
     * decide whether the cancel link is set up.
     */
    private boolean isPre;

    private ImageView image;
    private TextView tripsText;
    private Button confirmButton;
    private TextView cancelText;

    public NewAccountFreezeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the returned view is not attached here; the fragment manager attaches
        // it to the container after onCreateView returns.
        View view = inflater.inflate(R.layout.pay_kernel_fragment_new_account_freeze, null);
        // A missing key yields false, so the cancel link is shown by default.
        isPre = getArguments().getBoolean("isPre", false);
        initViews(view);
        return view;
    }
    private void initViews(View view) {
        image = (ImageView)view.findViewById(R.id.paysdk_new_account_freeze_image);
        tripsText = (TextView)view.findViewById(R.id.paysdk_new_account_freeze_trips);

        // 信息提示
        String trips1 = ResourceUtil.getStringResource(R.string.paysdk_kernel_new_account_freeze_trips1);
        String trips2 = ResourceUtil.getStringResource(R.string.paysdk_kernel_new_account_freeze_trips2);
        String trips3 = ResourceUtil.getStringResource(R.string.paysdk_kernel_new_account_freeze_trips3);
        String trips4 = ResourceUtil.getStringResource(R.string.paysdk_kernel_new_account_freeze_trips4);
        String trips5 = ResourceUtil.getStringResource(R.string.paysdk_kernel_new_account_freeze_trips5);
        // Parts one, three and five share one colour, while parts two and four each get their own.
        // The resource texts are inserted unescaped, so any HTML inside them is parsed by
        // Html.fromHtml as well.
        String tripsHtml = String.format("<font color=\"#666666\">%s</font>" +
                "<font color=\"#151515\">%s</font>" +
                "<font color=\"#666666\">%s</font>" +
                "<font color=\"#007BF8\">%s</font>" +
                "<font color=\"#666666\">%s</font>", trips1, trips2, trips3, trips4, trips5);
        tripsText.setText(Html.fromHtml(tripsHtml));

        // 确认按钮
        confirmButton = (Button)view.findViewById(R.id.paysdk_new_account_freeze_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click event is recorded before onConfirm, so it is sent even when
                // startFreezeH5 moves away from this screen.
                AnalyticsHelper.initStatistics(buildConfirmParams());
                onConfirm();
            }
        });

        // When isPre is true the cancel view is never looked up, so cancelText stays null and the
        // view keeps its layout-defined visibility.
        if(!isPre) {
            // 取消
            cancelText = (TextView)view.findViewById(R.id.paysdk_new_account_freeze_cancel);
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.initStatistics(buildCancelParams());
                    onCancel();
                }
            });
        }
    }

    private void onConfirm(){
        SNNewAccountFreezeManager.getInstance().startFreezeH5(getActivity());
    }

    private void onCancel(){
        // The result goes to the manager before the host activity is finished, so it is delivered
        // while the activity still exists.
        SNNewAccountFreezeManager.getInstance().onResult(KernelConfig.CashierResult.SUCCESS);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this,buildPageParams());
    }

    @Override
    public void onPause() {
        // The page detail is tracked before super.onPause, while the fragment still counts as
        // resumed.
        AnalyticsHelper.trackFragmentPageDetail(this,buildPageParams());
        super.onPause();
    }

    /**
     * Builds a new map on each call, so the click builders can add keys without changing the maps
     * used for page tracking.
     */
    private Map<String, String> buildPageParams() {
        Map<String, String> pageParams = new HashMap<>();
        pageParams.put("pageid", "JR01010100310009001F");
        pageParams.put("pageName", "SDK收银台-反洗钱补全信息提示页面");
        return pageParams;
    }

    private Map<String, String> buildConfirmParams() {
        // The confirm and cancel maps share the module id and differ only in the element id.
        Map<String, String> params = buildPageParams();
        params.put("modid", "div20210107120251786");
        params.put("eleid", "pit20210107120922534");
        return params;
    }

    private Map<String, String> buildCancelParams() {
        Map<String, String> params = buildPageParams();
        params.put("modid", "div20210107120251786");
        params.put("eleid", "pit20210107120940557");
        return params;
    }
}
