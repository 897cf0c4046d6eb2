/*
 * Shows a selectable list of installment plans with the entry at the passed index highlighted,
 * plus an optional disclaimer footer under the list. Tapping a plan pops this fragment off the
 * back stack and reports the chosen position to the listener; the title bar's back action only
 * pops. Page analytics are sent on resume and pause, and click analytics on both actions, all
 * sharing one base pageid. The listener lives only in a field, so a callback happens only if the
 * host has called setInstallmentListener.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.InstallmentAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QPayInstallmentFragment extends BaseFragment {
    private InstallmentListener listener;
    private SheetPayTitleBar titleBar;
    private ListView listView;
    private ArrayList<InstallmentItem> installments;
    /**
     * Starts as the passed "index" and is overwritten by the tapped position before the listener
     * is told.
     */
    private int selectedIndex;
    private String disclaimer;
    private InstallmentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the adapter stays null, and setupListView then skips list setup
        // entirely.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            installments = bundle.getParcelableArrayList("installments");
            selectedIndex = bundle.getInt("index");
            disclaimer = bundle.getString("disclaimer");
            adapter = new InstallmentAdapter(getActivity(), false, installments, selectedIndex, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied by a
        // container here.
        View rootView = inflate.inflate(R.layout.paysdk2_credit_card_install, null);
        interceptClicks(rootView);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        if (rootView != null) {
            titleBar = rootView.findViewById(R.id.credit_card_install_titlebar);
            listView = rootView.findViewById(R.id.credit_card_install_lv);
            titleBar.setContent(R.string.paysdk2_installment_title, R.drawable.paysdk2_back, 1001);
            titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
                @Override
                public void onTitleBarClick(int type) {
                    // Only click type 0 is handled; it logs the title event and pops this
                    // fragment.
                    if (type == 0) {
                        AnalyticsHelper.initStatistics(buildTitleTrackParams());
                        getFragmentManager().popBackStack();
                    }

                }
            });
        }
        setupListView();
    }

    private void setupListView() {
        if (listView != null && adapter != null) {
            // The footer is added before setAdapter, the order that older ListView versions
            // require for footers.
            if (!TextUtils.isEmpty(disclaimer)) {
                listView.setFooterDividersEnabled(false);
                addDisclaimerFooter();
            }
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // 点击的是免责声明的 footer
                    if (position == installments.size()) {
                        return;
                    }
                    AnalyticsHelper.initStatistics(buildItemTrackParams());
                    selectedIndex = position;
                    adapter.setSelectedPosition(selectedIndex);
                    // The fragment is popped before the listener is called, so the host sees the
                    // selection after this screen has been removed.
                    getFragmentManager().popBackStack();
                    if (listener != null) {
                        listener.onInstallmentSelected(selectedIndex);
                    }
                }
            });
        }
    }

    private void addDisclaimerFooter() {
        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setOrientation(LinearLayout.VERTICAL);
        View lineView = new View(getContext());
        lineView.setBackgroundColor(getActivity().getResources().getColor(R.color.paysdk_color_DCDCDC));
        // A full-width 0.5dp divider drawn above the disclaimer text.
        ViewGroup.LayoutParams lineLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PayResourceUtils.dpToPx(getContext(), 0.5f));
        lineView.setLayoutParams(lineLayoutParams);
        wrapper.addView(lineView);
        int left = PayResourceUtils.dpToPx(getContext(), 14f);
        int top = PayResourceUtils.dpToPx(getContext(), 10f);
        int right = PayResourceUtils.dpToPx(getContext(), 20f);
        int bottom = PayResourceUtils.dpToPx(getContext(), 14f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        TextView footer = new TextView(getContext());
        footer.setText(disclaimer);
        footer.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_little_gray));
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        footer.setLayoutParams(layoutParams);
        wrapper.addView(footer);
        listView.addFooterView(wrapper);
    }

    @Override
    public void onPause() {
        // The detail event is sent before super.onPause, while the page event in onResume is sent
        // after super.onResume.
        AnalyticsHelper.trackFragmentPageDetail(this, buildBaseTrackParams());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this, buildBaseTrackParams());
    }

    private Map<String, String> buildBaseTrackParams() {
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("pageid", "JR010101003100050005");
        trackParams.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_signinfo_installment));
        return trackParams;
    }

    /**
     * The title and item events reuse the base pageid and pageName and differ only in modid and
     * eleid.
     */
    private Map<String, String> buildTitleTrackParams() {
        Map<String, String> trackParams = buildBaseTrackParams();
        trackParams.put("modid", "div20200810114213928");
        trackParams.put("eleid", "pit20200810114348283");
        return trackParams;
    }

    private Map<String, String> buildItemTrackParams() {
        Map<String, String> trackParams = buildBaseTrackParams();
        trackParams.put("modid", "div20200810114423944");
        trackParams.put("eleid", "pit20200810114457407");
        return trackParams;
    }

    /**
     * Must be called by the host for a selection to be delivered; a null listener just skips the
     * callback.
     */
    public void setInstallmentListener(InstallmentListener listener) {
        this.listener = listener;
    }

    public interface InstallmentListener {
        void onInstallmentSelected(int position);
    }
}
