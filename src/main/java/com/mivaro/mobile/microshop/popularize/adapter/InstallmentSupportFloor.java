/*
 * Shows an installment notice from a SupportInInstallmentBean, with a rule link that routes to a
 * fixed page. On every bind, bindViewHolder looks up its views from holder.itemView, sets the
 * message text, makes the rule text and right icon visible, and attaches the click handler.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.bean.SupportInInstallmentBean;

public class InstallmentSupportFloor extends BaseFloorCell<SupportInInstallmentBean> {

    private int position;

    public InstallmentSupportFloor(Activity activity, SupportInInstallmentBean supportInInstallmentBean, int position) {
        super(supportInInstallmentBean);
        this.activity = activity;
        this.position = position;
    }

    /**
     * Puts the floor 150 below its position's base; for example, position 2 gives 1850.
     */
    @Override
    public int getViewType() {
        return this.position * 1000 - 150;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(this.activity).inflate(R.layout.item_commodity_installment, parent, false);
        FloorViewHolder floorViewHolder = new FloorViewHolder(view);
        return floorViewHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        TextView installmentText = (TextView) holder.itemView.findViewById(R.id.message);
        // The message is the abate message from the bean given to the constructor.
        installmentText.setText(data.getAbateMsg());
        TextView ruleText = (TextView) holder.itemView.findViewById(R.id.rule);
        ruleText.setVisibility(View.VISIBLE);
        holder.itemView.findViewById(R.id.icon_right).setVisibility(View.VISIBLE);
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built at click time by appending a fixed path to the host held in
                // UrlConfig, and is then handed to AdRouter for navigation.
                String ruleUrl = UrlConfig.jinrongHost + "/scms/waprxf_tuike.html";
                AdRouter.getInstance().route(ruleUrl);
            }
        });
    }

    @Override
    public void release() {

    }
}
