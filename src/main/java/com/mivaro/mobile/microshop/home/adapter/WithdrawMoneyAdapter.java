/*
 * Renders a floor with a formatted money amount that can be hidden, a withdraw button and a
 * history link. bindViewHolder reads a cached remote switch, the saved hide preference and the
 * account verification info to set visibility and the button state, and it stores the holder it
 * bound. onClick later works through that stored holder and the same switch to toggle the amount
 * or to open a web page through MicroshopRouter. setWithdrawInfo and postRefresh only store new
 * values, which take effect at the next bind.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.ProceedFragmentNew;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.withdraw.bean.AccountVerifyInfo;
import com.mivaro.mobile.microshop.withdraw.bean.IncomeInfo;
import com.mivaro.mobile.microshop.withdraw.view.MoneyTextView;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.text.DecimalFormat;

public class WithdrawMoneyAdapter extends BaseFloorCell<BaseBean> implements View.OnClickListener {
    private ProceedFragmentNew fragment;
    private int floorIndex;
    private AccountVerifyInfo withdrawInfo;
    /**
     * Set on each bind and read by onClick, so clicks act on the most recently bound holder.
     */
    public MoneyViewHolder holder;
    private IncomeInfo moneyInfo;
    private int position;
    /**
     * Read once from SwitchManager on the first bind, defaulting to "0", and cached for this cell.
     * "1" shows the history link and sends the withdraw button to the adUrlPrefix page.
     */
    private String reportSwitch;

    public WithdrawMoneyAdapter(Activity activity, ProceedFragmentNew fragments,
                                BaseBean data, FloorAdapter<BaseFloorCell> adapters, int floorIndex) {
        super(data);
        this.activity = activity;
        fragment = fragments;
        this.floorIndex = floorIndex;
        this.adapter = adapters;

    }

    @Override
    public void release() {

    }

    @Override
    public int getViewType() {
        // Each floor gets its own view type from its index; for example, floor 3 gives 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new MoneyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_money, parent, false));

    }

    @Override
    public void bindViewHolder(FloorViewHolder holders, int positions) {
        // fragment.getActivity() is only needed on the first bind, while the switch is still null.
        if (reportSwitch == null) {
            reportSwitch = SwitchManager.getInstance(fragment.getActivity()).getSwitchValue("report_cash_switch", "0");
        }
        if(!(holders instanceof MoneyViewHolder)){
            return;
        }

        holder = (MoneyViewHolder) holders;
        if (TextUtils.equals(reportSwitch, "1")) {
            holder.historyView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the link's space in the layout when the switch is off.
            holder.historyView.setVisibility(View.INVISIBLE);
        }
        // The amount is shown unless the saved preference is false, and it defaults to visible
        // when the key was never set. The eye button writes the same key.
        if (SuningSP.getInstance().getPreferencesVal("microshop_withdraw_key_money", true)) {
            holder.eyeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.withdraw_icon_eye_open));
            holder.moneyText.setAmountVisible(true);
        } else {
            holder.eyeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.withdraw_icon_eye_close));
            holder.moneyText.setAmountVisible(false);
        }
        holder.eyeIcon.setOnClickListener(this);
        holder.historyView.setOnClickListener(this);
        holder.getMoneyView.setOnClickListener(this);
        // Withdraw is enabled only when isAuthentication is "0" and validStatus is neither "2" nor
        // "3"; every other state disables it and uses the faded colour. With no info set, the
        // button keeps whatever state it already had.
        if (withdrawInfo != null) {
            if (TextUtils.equals("0",withdrawInfo.getIsAuthentication())) {
                if (TextUtils.equals(withdrawInfo.getValidStatus(), "2") || TextUtils.equals(withdrawInfo.getValidStatus(), "3")) {
                    holder.getMoneyView.setClickable(false);
                    holder.getMoneyView.setTextColor(activity.getResources().getColor(R.color.color_33ff0837));
                } else {
                    holder.getMoneyView.setClickable(true);
                    holder.getMoneyView.setTextColor(activity.getResources().getColor(R.color.color_ff0837));
                }

            } else {
                holder.getMoneyView.setClickable(false);
                holder.getMoneyView.setTextColor(activity.getResources().getColor(R.color.color_33ff0837));
            }
        }
        // Data that is not IncomeInfo leaves the amount untouched. An empty share-holding value
        // skips both the amount and its exposure event, while the history exposure event is sent
        // for any IncomeInfo.
        if (data != null && data instanceof IncomeInfo) {
            position = positions;
            moneyInfo = (IncomeInfo) data;
            if (!TextUtils.isEmpty(moneyInfo.getShareHolding())) {
                String money = formatMoney(moneyInfo.getShareHolding());
                holder.moneyText.setAmount(money);
                UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("tx").withSubtitle("txan").build(), false);
            }
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("tx").withSubtitle("txjl").build(), false);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bt_see:
                // The branch depends on moneyText.isShown(). Each branch saves the matching
                // preference, so the next bind restores the same state.
                if (holder.moneyText.isShown()) {
                    SuningSP.getInstance().putPreferencesVal("microshop_withdraw_key_money", false);
                    holder.eyeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.withdraw_icon_eye_close));
                    holder.moneyText.setAmountVisible(false);
                } else {
                    SuningSP.getInstance().putPreferencesVal("microshop_withdraw_key_money", true);
                    holder.eyeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.withdraw_icon_eye_open));
                    holder.moneyText.setAmountVisible(true);
                }
                break;
            case R.id.tv_get_money:
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("tx").withSubtitle("txan").build());
                // The same cached switch that shows the history link chooses between the two
                // withdraw pages.
                if (TextUtils.equals(reportSwitch, "1")) {
                    MicroshopRouter.getInstance().homeBtnForward(UrlConfig.adUrlPrefix + "=pages%2Fwithdrawal%2Findex");
                } else {
                    MicroshopRouter.getInstance().homeBtnForward(UrlConfig.sumisUrl + "staticRes/web/incomeFund/index.html");
                }
                break;
            case R.id.tv_see_history_money:
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("tx").withSubtitle("txjl").build());
                MicroshopRouter.getInstance().homeBtnForward(UrlConfig.adUrlPrefix + "=pages%2Fwithdrawal%2Frecord%2Findex");
                break;
            default:
                break;
        }

    }

    /**
     * Only stored; the button state follows it on the next bind.
     */
    public void setWithdrawInfo(AccountVerifyInfo info) {
        withdrawInfo = info;
    }

    public class MoneyViewHolder extends FloorViewHolder {
        private final TextView getMoneyView;
        private final TextView historyView;
        private ImageView eyeIcon;
        private MoneyTextView moneyText;

        public MoneyViewHolder(View itemView) {
            super(itemView);
            getMoneyView = itemView.findViewById(R.id.tv_get_money);
            historyView = itemView.findViewById(R.id.tv_see_history_money);
            eyeIcon = itemView.findViewById(R.id.img_bt_see);
            moneyText = itemView.findViewById(R.id.tv_withdraw_value);
            Utils.setPriceTypeface(activity, moneyText);
        }
    }

    /**
     * Groups thousands and always prints two decimals, using the default locale's symbols. For
     * example, "1234.5" gives "1,234.50" in an English locale and "0.5" gives "0.50";
     * DecimalFormat rounds half-even by default.
     */
    public static String formatMoney(String value) {
        DecimalFormat df = new DecimalFormat(",##0.00");
        return df.format(Utils.parseDoubleSafe(value));
    }

    /**
     * Only replaces the cell's data; the new amount appears on the next bindViewHolder.
     */
    public void postRefresh(IncomeInfo moneyInfo) {
        this.data = moneyInfo;
    }
}
