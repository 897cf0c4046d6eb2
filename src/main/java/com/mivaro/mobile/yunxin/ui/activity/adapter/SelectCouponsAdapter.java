/*
 * Shows coupons in a RecyclerView, each drawn by a ListCouponView, or a single placeholder row
 * when there are no coupons. setData swaps in the list together with one button-status string and
 * redraws every row. Each bound coupon row gets the same select callback and the same status.
 * getItemCount and getItemViewType apply the same null-or-empty test, so they always agree: no
 * data means one row of the empty type.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.template.ListCouponView;

import java.util.List;

public class SelectCouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Template2MsgEntity.CouponObj> mList;
    /**
     * getItemViewType picks VIEW_TYPE_EMPTY only when the list is null or empty, and
     * VIEW_TYPE_ITEM otherwise.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;



    private ListCouponView.CouponSelectCallBack mCouponSelectCallBack;
    private String mButtonStyleStatus ;

    public SelectCouponsAdapter(Context context, ListCouponView.CouponSelectCallBack couponSelectCallBack) {
        mContext = context;
        mCouponSelectCallBack = couponSelectCallBack;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list and the status are replaced together, and the full refresh means rows already on
     * screen also pick up the new status.
     */
    public void setData( List<Template2MsgEntity.CouponObj> data ,String buttonStyleStatus) {
        mList = data;
        mButtonStyleStatus = buttonStyleStatus ;
      notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_EMPTY){
            View view = mInflater.inflate(R.layout.empty_coupons_list_view, parent, false);
            // RecyclerView.ViewHolder is abstract, so the empty trailing body is what lets the
            // placeholder row get a holder at all.
            return new RecyclerView.ViewHolder(view){
            };
        }
        View view = mInflater.inflate(R.layout.item_select_coupons, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        // The coupon view is looked up once here and cached on the holder, so binding never
        // searches the view tree again.
        itemHolder.couponView = (ListCouponView) view.findViewById(R.id.coupon_view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
          // The placeholder row is left as inflated. mList.get is reached only for item rows,
          // which exist only when the list is non-empty.
          if(viewHolder instanceof ItemHolder ){
              ItemHolder ItemHolder =( (ItemHolder) viewHolder );
              ItemHolder.couponView.setData(mList.get(position));
              ItemHolder.couponView.setBtnCallBack(mCouponSelectCallBack);
              ItemHolder.couponView.setBtnStatus(mButtonStyleStatus);
          }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row so the placeholder can show. For example, an
        // empty list gives a count of 1, and position 0 gets the empty type.
        if (mList==null   ||mList.size() ==0) {
            return 1;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mList==null   ||mList.size() ==0){
            return VIEW_TYPE_EMPTY ;
        }
        return VIEW_TYPE_ITEM ;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ListCouponView couponView;
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
