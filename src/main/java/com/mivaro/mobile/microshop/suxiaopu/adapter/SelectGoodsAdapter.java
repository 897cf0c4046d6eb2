/*
 * Lists the goods already chosen, each with an image, an unavailable marker and a delete button.
 * setGoods replaces the whole list and redraws it, while getGoods returns the adapter's own list.
 * Deleting does not change the list here: the button only passes the position and bean to the
 * SelectDeleteListener and records a statistics event.
 */
package com.mivaro.mobile.microshop.suxiaopu.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.suxiaopu.viewholder.SelectGoodsViewHolder;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * This list belongs to the adapter. setGoods copies elements into it, but getGoods returns it
     * directly, so changes made through that reference happen without notifyDataSetChanged.
     */
    private List<FloorItemGoodBean> goodsList = new ArrayList<>();
    public SelectGoodsAdapter.SelectDeleteListener deleteListener;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createGoodsViewHolder always returns a SelectGoodsViewHolder,
        // whatever the viewType.
        bindGoodsViewHolder((SelectGoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    public interface SelectDeleteListener {
        void onDelete(int position, FloorItemGoodBean goodBean);
    }

    public SelectGoodsAdapter(Context context, SelectDeleteListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
    }


    public SelectGoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 15463,
                new Class[]{ViewGroup.class, Integer.TYPE}, SelectGoodsViewHolder.class);
        if (result.isSupported) {
            return (SelectGoodsViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_select_goods, parent, false);
        return new SelectGoodsViewHolder(view);
    }

    public void bindGoodsViewHolder(SelectGoodsViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 15464,
                new Class[]{SelectGoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final FloorItemGoodBean goods = goodsList.get(position);
        String bigImgUrl = "";

        if (!TextUtils.isEmpty(goods.getCmmdtyUrl())) {
            bigImgUrl = goods.getCmmdtyUrl();
        } else {
            bigImgUrl = ImageUrlBuilder.buildImgMoreURI(goods.getCommodityCode(), goods.getSupplierCode(), 1, 200, goods.getImgVersion());
        }

        Meteor.with(context).loadImage(bigImgUrl, holder.productImage);
        // Uses the same availability rule as GroupChooseFloor. The sold-out image is hidden only
        // for locally sold goods whose union flag is empty or "true", ignoring case.
        if (goods.getIsLocalSales() && (TextUtils.isEmpty(goods.isUnionCommodity()) || Boolean.valueOf(goods.isUnionCommodity()))) {
            holder.soldOutImage.setVisibility(View.GONE);
        } else {
            holder.soldOutImage.setVisibility(View.VISIBLE);
        }

        // The listener captures the position from this bind. The statistics event is sent after
        // onDelete, and only when a listener is set.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 15468,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (deleteListener != null) {
                    deleteListener.onDelete(position, goods);
                    UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AJ8cnKAAAa").withTitle("gongneng").withSubtitle("shanchu").build(), true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15465,
                new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Equals the list size; an empty list gives 0.
        return goodsList.isEmpty() ? 0 : goodsList.size();
    }

    public void setGoods(List<FloorItemGoodBean> goods) {
        if (PatchProxy.proxy(new Object[]{goods}, this, patchRedirect, false, 15466,
                new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears the list and then copies into it, so the caller's list itself is not kept. A null
        // argument makes addAll throw NullPointerException.
        goodsList.clear();
        goodsList.addAll(goods);
        notifyDataSetChanged();
    }

    public List<FloorItemGoodBean> getGoods() {
        return goodsList;
    }
}
