/*
 * Shows a list of promotion details in a sheet with a closing title bar. onCreate builds the
 * adapter from the "promotions" parcelable list in the arguments, and onCreateView inflates the
 * layout and attaches that adapter to the list. Title bar button id 0 pops the fragment off the
 * back stack.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.PromotionTipsAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PromotionTipsDetail;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

import java.util.ArrayList;

/**
 * 促销详情弹层
 */
public class PromotionTipsFragment extends BaseFragment {

    private SheetPayTitleBar titleBar;
    private ListView listView;
    private ArrayList<PromotionTipsDetail> promotions;
    private PromotionTipsAdapter promotionAdapter;

    /**
     * 初始化控件
     *
     */
    private void initViews(View root) {
        if (root != null) {
            titleBar = root.findViewById(R.id.credit_card_install_titlebar);
            listView = root.findViewById(R.id.credit_card_install_lv);
            titleBar.setContent(R.string.sheet_pay_salse_tip2, R.drawable.paysdk2_close, 1001);
            titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
                @Override
                public void onTitleBarClick(int buttonId) {
                    // Only button id 0 pops this fragment off the back stack; other ids are
                    // ignored.
                    if (buttonId == 0) {
                        getFragmentManager().popBackStack();
                    }
                }
            });
        }
        // When there were no arguments, promotionAdapter is still null and the list gets a null
        // adapter.
        listView.setAdapter(promotionAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, no adapter is created.
        if (arguments != null) {
            promotions = arguments.getParcelableArrayList("promotions");
            promotionAdapter = new PromotionTipsAdapter(getActivity(), promotions);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.paysdk2_credit_card_install, null);
        // interceptClicks is applied to the root before initViews wires the title bar and list.
        interceptClicks(root);
        initViews(root);
        return root;
    }
}
