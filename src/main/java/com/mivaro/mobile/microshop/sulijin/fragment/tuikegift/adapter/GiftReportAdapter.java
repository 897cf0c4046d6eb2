/*
 * A list cell for a performance report row. bindViewHolder takes a TuikeGiftBean and fills a
 * status label, a date range, a metric label with amount and unit, and a formatted money value. It
 * also picks a top, center or bottom background from the row index and the list size passed in.
 * Tapping the row sends a tracking event numbered by the row and routes to the bean's remark.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter;

import android.app.FragmentManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.TuikeGiftBean;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 推客礼包业绩报表列表adapter
 */
public class GiftReportAdapter extends BaseFloorCell<BaseBean> {

    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView stateView;
    private TextView timeView;
    private TextView typeView;
    private TextView countView;
    private TextView unitView;
    private TextView moneyView;
    private LinearLayout bottomLayout;
    private FragmentManager fragmentManager;
    /**
     * count is the total number of rows in the list and is used only to find the last row for the
     * bottom background.
     */
    private int count,position;


    public GiftReportAdapter(BaseBean data, SuningActivity context, int count,FragmentManager fragmentManager) {
        super(data);
        this.activity = context;
        this.fragmentManager = fragmentManager;
        this.count = count;
    }

    public void setPosition(int position){
        this.position = position;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_gift_report_list_item, parent, false));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, final int index) {
        // If the data is not a TuikeGiftBean, nothing is bound and a refresh is posted for this
        // cell instead.
        if (!(data instanceof TuikeGiftBean)) {
            postRefresh(this);
            return;
        }
        final TuikeGiftBean bean = (TuikeGiftBean) data;
        // Views are looked up on every bind, not cached per holder. The title id comes from the
        // login module's R class, not this module's.
        rootLayout = (RelativeLayout) holder.itemView.findViewById(R.id.rl_root);
        titleView = (TextView) holder.itemView.findViewById(com.mivaro.mobile.login.R.id.tv_title);
        stateView = (TextView) holder.itemView.findViewById(R.id.tv_state);
        timeView = (TextView) holder.itemView.findViewById(R.id.tv_time);
        typeView = (TextView) holder.itemView.findViewById(R.id.tv_type);
        countView = (TextView) holder.itemView.findViewById(R.id.tv_count);
        unitView = (TextView) holder.itemView.findViewById(R.id.tv_danwei);
        moneyView = (TextView) holder.itemView.findViewById(R.id.tv_money);
        bottomLayout = (LinearLayout) holder.itemView.findViewById(R.id.ll_bottom);

        titleView.setText(bean.getCode());
        // The status comes from the string in getImageUrl, which holds "0" to "3". Any other value
        // leaves the status text and color as they were on the reused view.
        if(TextUtils.equals("0",bean.getImageUrl())){
            stateView.setText("未开始");
            stateView.setTextColor(Color.parseColor("#999999"));
        }else if(TextUtils.equals("1",bean.getImageUrl())){
            stateView.setText("进行中");
            stateView.setTextColor(Color.parseColor("#54A100"));
        }else if(TextUtils.equals("2",bean.getImageUrl())){
            stateView.setText("待结算");
            stateView.setTextColor(Color.parseColor("#999999"));
        }else if(TextUtils.equals("3",bean.getImageUrl())){
            stateView.setText("已结算");
            stateView.setTextColor(Color.parseColor("#999999"));
        }
        // Both getName and getType must be longer than ten characters. The first ten characters of
        // each are shown with dashes turned into dots and joined by " - ". Otherwise the time text
        // is left unchanged.
        if(!TextUtils.isEmpty(bean.getName()) && bean.getName().length()>10 
                && !TextUtils.isEmpty(bean.getType()) && bean.getType().length()>10){
            timeView.setText(bean.getName().substring(0,10).replace("-",".")+" - "+bean.getType().substring(0,10).replace("-","."));
        }
        // The metric row is shown only for count types 1–3. For any other type it is hidden, and
        // the default label and unit below are set but never visible.
        if(bean.getCount() == 1 || bean.getCount() == 2 || bean.getCount() == 3){
            bottomLayout.setVisibility(View.VISIBLE);
        }else{
            bottomLayout.setVisibility(View.GONE);
        }

        String type = "奖励订单数";
        String unit = "单";
        if(bean.getCount() == 1){
            type = "奖励订单数";
            unit = "单";
        }else if(bean.getCount() == 2){
            type = "奖励件数";
            unit = "件";
        }else if(bean.getCount() == 3){
            type = "销售总额";
            unit = "元";
        }
        typeView.setText(type);
        countView.setText(bean.getAmount()+"");
        unitView.setText(unit);
        String money = bean.getUrl();
        try {
            // A whole value is shown without decimals. For example, "12.0" parses to 12.0, its int
            // cast 12 compares equal, and "12" is shown.
            if(!TextUtils.isEmpty(money) && (int)Double.parseDouble(money) == Double.parseDouble(money)){
                moneyView.setText((int)Double.parseDouble(money)+"");
            }else if(!TextUtils.isEmpty(money) && money.contains(".") && money.length()-money.indexOf(".")>3){
                BigDecimal bd = new BigDecimal(money);
                BigDecimal bd1 = bd.setScale(2, RoundingMode.HALF_UP);
                moneyView.setText(bd1+"");
            }else{
                moneyView.setText(money);
            }

        }catch (Exception e){}

        // A single-row list gets the top background, because index 0 is checked before count - 1.
        if (index == 0) {
            rootLayout.setBackgroundResource(R.drawable.bg_tuike_gift_list_item_top);
        } else if (index == count - 1) {
            rootLayout.setBackgroundResource(R.drawable.bg_tuike_gift_list_item_bottom);
        } else {
            rootLayout.setBackgroundResource(R.drawable.bg_tuike_gift_list_item_center);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subtitle carries the 1-based row number. For example, index 2 sends "jlhd3".
                // The final index parameter is captured by this listener.
                CommodityDetail2 builder = new CommodityDetail2.Builder()
                        .withPrimaryKey("bAgmlbAaAa")
                        .withTitle("jlsr")
                        .withSubtitle("jlhd" + (index+1))
                        .build();
                UnionStatisticsUtil.track(builder,true);
                // Navigation target is whatever string getRemark holds and is handed to the app
                // router unchanged, after the tracking call.
                AdRouter.getRouter().route(bean.getRemark());
            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public int getViewType() {
        return 5;
    }

}
