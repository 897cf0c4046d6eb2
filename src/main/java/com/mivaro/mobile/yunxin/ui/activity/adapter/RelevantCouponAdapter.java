/*
 * Shows related coupons, each rendered by a CouponView, with the list collapsed to the first
 * maxItem entries until setIsShowAll(true) is called. setData and setIsShowAll both refresh the
 * list. Comparing getDataSize with getMaxItem tells the caller whether any coupons are hidden. A
 * tap on a coupon passes both its view and its bean to ClickCallBackListener.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;

import java.util.List;

/**
 * 功能描述: 相关优惠券布局
 */
public class RelevantCouponAdapter extends RecyclerView.Adapter<RelevantCouponAdapter.ViewHolder> {

    private boolean isShowAll = false;
    private int maxItem = 3;

    private Context mContext;
    /**
     * Created once in the constructor and reused for every row inflation.
     */
    private LayoutInflater mLayoutInflater;
    private List<Template2MsgEntity.CouponObj> mArrays;
    private ClickCallBackListener mClickCallBackListener;

    public RelevantCouponAdapter(Context context, ClickCallBackListener callback) {
        this.mContext = context;
        this.mClickCallBackListener = callback;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<Template2MsgEntity.CouponObj> array) {
        mArrays = array;
        notifyDataSetChanged();
    }

    public int getMaxItem() {
        return maxItem;
    }

    public int getDataSize() {
        if (mArrays == null) {
            return 0;
        }
        return mArrays.size();
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mArrays == null) {
            return 0;
        } else {
            // With 4 coupons and isShowAll false this returns 3, and with 2 coupons it returns 2;
            // when isShowAll is true it returns the full size.
            return isShowAll ? mArrays.size() : (mArrays.size() <= maxItem ? mArrays.size() : maxItem);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_relevant_coupon_view, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.couponView = (CouponView) view.findViewById(R.id.coupon_view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final Template2MsgEntity.CouponObj obj = mArrays.get(i);
        if (obj == null) {
            return;
        }
        // The coupon bean is passed to init on each bind, including for recycled views.
        viewHolder.couponView.init(obj);
        viewHolder.couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBackListener != null) {
                    // The holder's CouponView is passed along so the listener can act on the
                    // tapped view itself.
                    mClickCallBackListener.onClick(viewHolder.couponView, obj);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CouponView couponView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ClickCallBackListener {
        /**
         * 优惠券被点击
         */
        void onClick(CouponView couponView,Template2MsgEntity.CouponObj obj);
    }
}
