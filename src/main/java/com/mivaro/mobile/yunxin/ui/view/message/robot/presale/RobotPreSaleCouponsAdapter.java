/*
 * Shows a template message's coupon list as one CouponView per entry and passes taps to an
 * optional listener. Each coupon view is filled from its entry every time a holder is bound. A tap
 * reports the view, the coupon and its position. The list must be non-null because the item count
 * reads its size directly.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.presale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;

import java.util.List;

public class RobotPreSaleCouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Template2MsgEntity.CouponObj> mList;
    private OnClickListener mOnClickListener;

    public RobotPreSaleCouponsAdapter(Context context, List<Template2MsgEntity.CouponObj> list, RobotPreSaleMsgView view, SuningBaseActivity activity) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_robot_pre_sale_coupon, parent, false);
        ItemHolder holder = new ItemHolder(view);
        holder.couponView = view.findViewById(R.id.coupon_view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = ((ItemHolder) holder);
            // init refills the custom coupon view from this entry, so a recycled holder shows the
            // new coupon.
            itemHolder.couponView.init(mList.get(position));
            itemHolder.couponView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is dropped when no listener is set or when the configured app code
                    // equals "SNLM".
                    if (mOnClickListener != null && !"SNLM".equals(YunXinConfig.getInstance().getAppCode())) {
                        mOnClickListener.onCouponClicked(itemHolder.couponView, mList.get(position), position);
                    }
                }
            });
        }


    }


    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per coupon, with no header slot.
        return mList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }

        CouponView couponView;
    }

    /**
     * Receives the tapped coupon's view, data and adapter position.
     */
    public interface OnClickListener {
        void onCouponClicked(CouponView view, Template2MsgEntity.CouponObj couponObj, int position);
    }

}
