/*
 * Adapter for the product rows inside a shared-product chat message. Each row shows an image with
 * a default placeholder, a title, a price prefixed with a currency symbol and, for hot lists, a
 * rank badge. Tapping a row opens the product URL through the page router. The list, context and
 * type string are fixed at construction, and at most three rows are shown whatever the list
 * length.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shopproductview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public class ShopProductAdapter extends RecyclerView.Adapter<ShopProductAdapter.ViewHolder> {
    private List<GroupShopProductEntity.ShopProduct> mProductList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Message type string taken from the message; the value "1" enables rank badges in
     * onBindViewHolder.
     */
    private String mProductType;


    public ShopProductAdapter(List<GroupShopProductEntity.ShopProduct> productList, Context context, String productType) {
        mProductList = productList;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mProductType = productType;
    }

    @Override
    public ShopProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_group_shop_product, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ShopProductAdapter.ViewHolder holder, final int position) {
        GroupShopProductEntity.ShopProduct shopProduct = mProductList.get(position);
        YXImageUtils.loadImageWithDefault(mContext, holder.avatar, shopProduct.getPictureUrl(), R.drawable.default_background_small);


        holder.title.setText(shopProduct.getProductTitle());
        // The price view is written only when a price is present; a null or empty price skips the
        // call entirely.
        if (!TextUtils.isEmpty(shopProduct.getProductPrice())) {
            String productPrice = shopProduct.getProductPrice();
            //显示￥符号及价格
            StringUtils.setPriceTextView(mContext, holder.price, 16,mContext.getString(com.mivaro.mobile.yunxin.R.string.prcie_symbol) + productPrice);
        }

        // Rank badges need both the hot type and more than one product. The size checked is the
        // full list, so a five-item list passes even though only three rows are shown.
        if ("1".equals(mProductType)) {
            if (mProductList != null && mProductList.size() > 1) {
                String orderIndex = shopProduct.getOrderIndex();
                // An orderIndex of "1" shows the extra first-place icon along with the first rank
                // image; "2" and "3" hide that icon and set the second or third rank image.
                if (TextUtils.equals("1", orderIndex)) {
                    holder.mIconFirst.setVisibility(View.VISIBLE);
                    holder.mRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_product_first));

                } else if (TextUtils.equals("2", orderIndex)) {
                    holder.mIconFirst.setVisibility(View.GONE);
                    holder.mRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_product_second));

                } else if (TextUtils.equals("3", orderIndex)) {
                    holder.mIconFirst.setVisibility(View.GONE);
                    holder.mRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_product_third));
                }
            } else {
                holder.mIconFirst.setVisibility(View.GONE);
                holder.mRank.setVisibility(View.GONE);
            }
        } else {
            holder.mIconFirst.setVisibility(View.GONE);
            holder.mRank.setVisibility(View.GONE);
        }

        // Captured as final so the anonymous listener can still read it after binding returns.
        final String productUrl = shopProduct.getProductUrl();

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(productUrl)) {
                    // The cast requires the context passed to the constructor to be an Activity.
                    // With an empty URL the tap does nothing.
                    ActivityJumpUtils.jumpPageRouter((Activity) mContext, productUrl);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Caps the count at three: null gives 0, two items give 2 and five items give 3, so
        // onBindViewHolder never receives a position past 2.
        int size=mProductList == null ? 0 : mProductList.size() <= 3 ? mProductList.size() : 3;
        return size;
    }

    /**
     * Holds each row's views, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView title;
        TextView price;
        ImageView mRank;
        ImageView mIconFirst;
        View mLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.cl_layout);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            mRank = (ImageView) itemView.findViewById(R.id.iv_rank);
            mIconFirst = (ImageView) itemView.findViewById(R.id.iv_icon_first);
        }
    }
}
