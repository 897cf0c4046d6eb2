/*
 * Binds a list of product-and-coupon pairs into fixed-width cards for a RecyclerView. Each card
 * shows the product's title, a price with an enlarged span, an optional description and an image,
 * plus a CouponView filled from the paired coupon. Taps on the coupon or the product area go to
 * one OnClickListener, which is read at tap time, so it may be set before or after binding. The
 * list can be replaced through updateDate, which rebinds every item.
 */
package com.mivaro.mobile.yunxin.ui.view.message.marketing;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;
import com.mivaro.mobile.yunxin.ui.view.template.GoodsRatingView;

import java.util.List;

public class TemplateGoodsWithCouponAdapter extends RecyclerView.Adapter<TemplateGoodsWithCouponAdapter.ViewHolder> {

    /**
     * Rows to show; may be null, in which case getItemCount reports zero and nothing is bound.
     */
    private List<TemplateGoodsWithCouponEntity> mEntities;
    private Context mContext;
    /**
     * Card width in pixels, fixed at construction as screen width less 95dp; if dip2px turns 95dp
     * into 285px, a 1080px screen gives 795px cards.
     */
    private int mRootWidth;
    private SuningBaseActivity mActivity;
    private OnClickListener mOnClickListener;

    /**
     * The list stays null, so nothing shows until updateDate; the activity is left unset and the
     * card width is worked out from the display width.
     */
    public TemplateGoodsWithCouponAdapter(Context context) {
        mContext = context;
        mRootWidth = context.getResources().getDisplayMetrics().widthPixels - DimenUtils.dip2px(mContext, 95);
    }

    /**
     * Unlike the one-argument constructor, this one takes its width from
     * YXSystemUIUtils.getRealWidth on the activity, so act must not be null.
     */
    public TemplateGoodsWithCouponAdapter(Context context, List<TemplateGoodsWithCouponEntity> entities, SuningBaseActivity act) {
        mContext = context;
        mEntities = entities;
        mActivity = act;
        mRootWidth = YXSystemUIUtils.getRealWidth(mActivity.that) - DimenUtils.dip2px(mContext, 95);
    }

    /**
     * Stores the given list reference as it is and calls notifyDataSetChanged, so all visible
     * cards rebind; passing null empties the list.
     */
    public void updateDate(List<TemplateGoodsWithCouponEntity> entities) {
        mEntities = entities;
        notifyDataSetChanged();
    }

    /**
     * Every card gets the same fixed width and a 12dp right margin in place of the layout's own
     * width; inflating with the RecyclerView as parent yields RecyclerView.LayoutParams, which is
     * what lets the cast hold.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.template_goods_with_coupon_view, parent, false);
        view.setBackgroundResource(R.drawable.bg_top_conversation);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.width = mRootWidth;
        params.rightMargin = DimenUtils.dip2px(mContext, 12);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        TemplateGoodsWithCouponEntity entity = mEntities.get(position);

        // The row's product must be non-null, since its fields are read directly below.
        final Template2MsgEntity.ProductObj productObj = entity.getProductObj();

        viewHolder.goodsName.setText(productObj.getTitle());
        String price = StringUtils.formateNormalPrice(productObj.getPrice(), true);
        String content = mContext.getString(R.string.order_check_total_price, price);
        SpannableString spanString = new SpannableString(content);
        // The span starts after the first character and stops two characters before the end of the
        // formatted text, so only that middle part is drawn at 16sp.
        AbsoluteSizeSpan priceSpan = new AbsoluteSizeSpan(DimenUtils.sp2px(mContext, 16));
        spanString.setSpan(priceSpan, 1, content.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.goodsPrice.setText(spanString);
        viewHolder.goodsDesc.setText(productObj.getDescription());
        // INVISIBLE rather than GONE keeps the description's space, so cards with and without text
        // keep the same layout.
        if (!TextUtils.isEmpty(productObj.getDescription())) {
            viewHolder.goodsDesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.goodsDesc.setVisibility(View.INVISIBLE);
        }
        YXImageUtils.loadImageWithDefault(mContext, viewHolder.goodsImg, productObj.getImgUrl(), R.drawable.default_background_small);

        final Template2MsgEntity.CouponObj couponObj = entity.getCouponObj();

        viewHolder.goodsCoupon.init(couponObj);
        viewHolder.goodsCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when tapped, and the position passed is the one given
                // to this bind call, not a fresh adapter position.
                if (mOnClickListener != null) {
                    mOnClickListener.onCouponClicked(viewHolder.goodsCoupon, couponObj, position);
                }

            }
        });
        viewHolder.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onGoodsClicked(productObj);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which covers the one-argument constructor before updateDate
        // is called.
        return mEntities == null ? 0 : mEntities.size();
    }

    /**
     * Looks up the card's child views once per inflated card; an id missing from
     * template_goods_with_coupon_view leaves that field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsDesc;
        GoodsRatingView goodsRating;
        ViewGroup goodsLayout;
        CouponView goodsCoupon;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            goodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            goodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            goodsDesc = (TextView) itemView.findViewById(R.id.tv_goods_desc);
            goodsRating = (GoodsRatingView) itemView.findViewById(R.id.grv_goods_rating);
            goodsLayout = (ViewGroup) itemView.findViewById(R.id.goods_layout);
            goodsCoupon = (CouponView) itemView.findViewById(R.id.goods_coupon);
        }
    }

    /**
     * Callbacks for the two tap targets; onCouponClicked also receives the tapped CouponView and
     * the bound position.
     */
    public interface OnClickListener {
        void onGoodsClicked(Template2MsgEntity.ProductObj obj);

        void onCouponClicked(CouponView view, Template2MsgEntity.CouponObj obj, int position);

    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }
}
