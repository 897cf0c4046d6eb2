package com.mivaro.mobile.yunxin.ui.view.message.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ProductEntity;

import java.util.List;

/**
 * 商品投影消息的商品行：图片、名称、价格；点击、长按交给 OnCommodityItemClickListener
 */
public class CommodityProjectionAdapter extends BaseAdapter {

    public interface OnCommodityItemClickListener {
        void onClick(int position);

        boolean onLongClick(View v, int position);
    }

    private final Context mContext;
    private final List<ProductEntity> mList;
    private final boolean mIsServerMsg;
    private OnCommodityItemClickListener mItemClickListener;

    public CommodityProjectionAdapter(SuningBaseActivity activity, Context context, List<ProductEntity> list, boolean isServerMsg) {
        mContext = context;
        mList = list;
        mIsServerMsg = isServerMsg;
    }

    public void setItemClickListener(OnCommodityItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ProductEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductEntity product = getItem(position);
        holder.nameTV.setText(product == null ? "" : product.getGName());
        String price = product == null ? null : product.getPrice();
        holder.priceTV.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
        holder.imageIV.setImageResource(R.drawable.default_background_band_edge_small);
        if (product != null && !TextUtils.isEmpty(product.getImageUrl())) {
            Meteor.with(mContext).loadImage(product.getImageUrl(), holder.imageIV, R.drawable.default_background_band_edge_small);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mItemClickListener != null && mItemClickListener.onLongClick(v, position);
            }
        });
        return convertView;
    }

    /**
     * 一行：左边商品图，右边名称与价格；对方消息靠左，自己的消息靠右
     */
    private View createItemView(ViewHolder holder) {
        int padding = dp(8);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity((mIsServerMsg ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);

        holder.imageIV = new ImageView(mContext);
        holder.imageIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(holder.imageIV, new LinearLayout.LayoutParams(dp(64), dp(64)));

        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        holder.nameTV = new TextView(mContext);
        holder.nameTV.setMaxLines(2);
        holder.nameTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.nameTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_222222));
        texts.addView(holder.nameTV);
        holder.priceTV = new TextView(mContext);
        holder.priceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.priceTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF4400));
        texts.addView(holder.priceTV);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private static class ViewHolder {
        ImageView imageIV;
        TextView nameTV;
        TextView priceTV;
    }
}
