package com.mivaro.mobile.microshop.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.EntryListFragment;

/**
 * The clerk's own page of the store owner's main pager: the store's name over the commissions,
 * orders, ads, account, feedback and settings. The settings page answers request code 1, after
 * which the name is read again when the page comes into view.
 */
public class MineFragment extends EntryListFragment {

    private TextView header;
    private boolean needRefresh;

    @Override
    protected View createHeader(LayoutInflater inflater) {
        header = new TextView(getActivity());
        header.setPadding(30, 30, 30, 30);
        showStoreName();
        return header;
    }

    @Override
    protected void addEntries() {
        entry("我的佣金", "com.mivaro.mobile.microshop.ui.mine.MyCommissionActivity", 0);
        entry("我的订单", "com.mivaro.mobile.microshop.ui.mine.MyOrderActivity", 0);
        entry("我的广告", "com.mivaro.mobile.microshop.ui.advert.MyAdActivity", 0).putExtra("activity", "");
        entry("我的账户", "com.mivaro.mobile.microshop.ui.settings.MyAccountActivity", 0);
        entry("意见反馈", "com.mivaro.mobile.microshop.ui.settings.FeedbackActivity", 0);
        entry("设置", "com.mivaro.mobile.microshop.ui.settings.SettingsActivity", 1);
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void onPageSelected() {
        if (needRefresh) {
            needRefresh = false;
            showStoreName();
        }
    }

    private void showStoreName() {
        StoreInfo store = AccountManager.getStoreInfo();
        if (header != null) {
            header.setText(store != null && store.wdName != null ? store.wdName : "");
        }
    }
}
